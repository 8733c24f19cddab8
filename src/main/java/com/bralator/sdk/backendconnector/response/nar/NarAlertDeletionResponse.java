package com.bralator.sdk.backendconnector.response.nar;

import com.bralator.sdk.backendconnector.error.exception.DataNotFoundForCurrentVehicleException;

public class NarAlertDeletionResponse {

    public final String mId;

    public final Boolean mSuccess;

    public final Throwable mThrowable;

    private static final String NOT_FOUND_404 = "404";

    /**
     * mSuccess is a Boolean, so this constructor can store null.
     */
    public NarAlertDeletionResponse(String pId, Boolean pSuccess) {
        mId = pId;
        mSuccess = pSuccess;
        mThrowable = null;
    }

    /**
     * A DataNotFoundForCurrentVehicleException counts as success with no throwable kept. A null
     * throwable yields failure without a cause.
     */
    public NarAlertDeletionResponse(String pId, Throwable pThrowable) {
        mId = pId;

        // It's no error, when the NAR alert is not in the remote system anymore. The response is interpreted as success
        if(pThrowable != null && pThrowable instanceof DataNotFoundForCurrentVehicleException) {
            mSuccess = true;
            mThrowable = null;
        } else {
            mSuccess = false;
            mThrowable = pThrowable;
        }
    }

}
