/*
 * Builds the body that stops climatization at once: performAction holds a quickstop block whose
 * active flag is false.
 */
package com.bralator.sdk.backendconnector.request;

import com.google.gson.annotations.SerializedName;

/**
 * Request to immediately stop climatization.
 */
public class QuickStopClimateActionRequest implements ClimateActionRequest {
    // Members
    @SerializedName("performAction")
    private PerformAction mPerformAction;

    // Private constructor
    private QuickStopClimateActionRequest() {
        // Nothing to do
    }

    // Factory method
    public static QuickStopClimateActionRequest create() {
        // Unlike the start request there is no duration. With Gson the body is
        // {"performAction":{"quickstop":{"active":false}}}.
        final QuickStop quickStop = new QuickStop();
        quickStop.mActive = false;

        final PerformAction performAction = new PerformAction();
        performAction.mQuickstop = quickStop;

        final QuickStopClimateActionRequest quickStartClimateActionRequest = new QuickStopClimateActionRequest();
        quickStartClimateActionRequest.mPerformAction = performAction;
        return quickStartClimateActionRequest;
    }

    // Inner classes
    private static class PerformAction {

        @SerializedName("quickstop")
        private QuickStop mQuickstop;
    }

    private static class QuickStop {
        @SerializedName("active")
        private boolean mActive;
    }
}
