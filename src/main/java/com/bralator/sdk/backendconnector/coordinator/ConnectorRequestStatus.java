package com.bralator.sdk.backendconnector.coordinator;

/**
 * This enum is used to indicate if the connector is currently requesting data or not.
 */
public enum ConnectorRequestStatus {

    /**
     * Coordinators start COMPLETE. REQUESTING lasts from setRequesting() until
     * setRequestComplete().
     */
    REQUESTING,
    COMPLETE
}
