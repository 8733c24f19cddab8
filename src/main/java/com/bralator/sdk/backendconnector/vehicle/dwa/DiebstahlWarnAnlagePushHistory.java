/*
 * Serializable holder pairing one push history entry with the timestamp of its last update. Both
 * fields start null, and each is set on its own by its setter.
 */
package com.bralator.sdk.backendconnector.vehicle.dwa;

import com.bralator.sdk.utility.util.Timestamp;

import java.io.Serializable;

/**
 * History of push notifications client for the 'Diebstahlwarnanlage'.
 *
 * 
 */
public class DiebstahlWarnAnlagePushHistory implements Serializable {

    /**
     * Fixed so that stored histories keep deserializing after compatible class changes.
     */
    private static final long serialVersionUID = 2287452487593120189L;

    private DiebstahlWarnAnlagePushHistoryEntry mEntry;
    private Timestamp mLastUpdateTimestamp;


    public void setEntry(DiebstahlWarnAnlagePushHistoryEntry pEntry) {
        mEntry = pEntry;
    }

    public DiebstahlWarnAnlagePushHistoryEntry getEntry() {
        return mEntry;
    }

    public void setLastUpdateTimestamp(Timestamp pLastUpdateTimestamp) {
        mLastUpdateTimestamp = pLastUpdateTimestamp;
    }

    public Timestamp getLastUpdateTimestamp() {
        return mLastUpdateTimestamp;
    }
}
