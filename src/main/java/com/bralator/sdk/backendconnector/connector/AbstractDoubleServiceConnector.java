/*
 * Extends the single-service connector with a second service. Each call to getService2 looks up
 * the subclass's second id in the shared BackendManager and casts the result to BS2 without a type
 * check.
 */
package com.bralator.sdk.backendconnector.connector;

import com.bralator.sdk.backendconnector.config.BackendManager;

public abstract class AbstractDoubleServiceConnector<BS1, BS2> extends AbstractSingleServiceConnector<BS1> {

    private BackendManager mBackendManager;

    public AbstractDoubleServiceConnector(BackendManager pBackendManager) {
        super(pBackendManager);
        mBackendManager = pBackendManager;
    }

    @BackendManager.Service
    public abstract String getService2Id();

    public final BS2 getService2() {
        return (BS2) mBackendManager.getService(getService2Id());
    }
}
