/*
 * Wraps the updated OperationList it is given; the reference is stored and returned as is, without
 * copying.
 */
package com.bralator.sdk.backendconnector.event;

import com.bralator.sdk.backendconnector.vehicle.operation.OperationList;

public class OperationListUpdatedEvent {
    private OperationList mOperationList;
    public OperationListUpdatedEvent(final OperationList pUpdatedOperationList){
        mOperationList = pUpdatedOperationList;
    }

    public OperationList getOperationList(){
        return mOperationList;
    }
}
