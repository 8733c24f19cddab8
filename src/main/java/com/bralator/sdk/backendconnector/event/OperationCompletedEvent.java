/*
 * Carries only the name of the finished operation as a string, with no error or result.
 */
package com.bralator.sdk.backendconnector.event;

public class OperationCompletedEvent {
    private String mOperation;

    public OperationCompletedEvent(final String pOperation) {
        mOperation = pOperation;
    }

    public String getOperation() {
        return mOperation;
    }
}
