/*
 * The base class for connectors backed by one service. getService resolves the subclass's id
 * through the BackendManager on each call, so the connector never keeps a service reference of its
 * own.
 */
package com.bralator.sdk.backendconnector.connector;

import com.bralator.sdk.backendconnector.config.BackendManager;

public abstract class AbstractSingleServiceConnector<BS> {

    private BackendManager mBackendManager;

    public AbstractSingleServiceConnector(BackendManager pBackendManager) {
        mBackendManager = pBackendManager;
    }

    @BackendManager.Service
    protected abstract String getServiceId();

    protected final BS getService() {
        return (BS) mBackendManager.getService(getServiceId());
    }
}
