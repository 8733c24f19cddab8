/*
 * Builds the body that starts climatization at once: an active quickstart block with a duration,
 * nested under performAction.
 */
package com.bralator.sdk.backendconnector.request;

import com.google.gson.annotations.SerializedName;

/**
 * Request to start climatization immediately.
 */
public class QuickStartClimateActionRequest implements ClimateActionRequest {
    // Members
    @SerializedName("performAction")
    private PerformAction mPerformAction;

    // Private constructor
    private QuickStartClimateActionRequest() {
        // Nothing to do
    }

    // Factory method
    public static QuickStartClimateActionRequest create(final int pDuration) {
        // active is always true here. The duration is passed on unchecked, so zero or negative
        // values reach the body. With Gson and a duration of 10 the body is
        // {"performAction":{"quickstart":{"active":true,"climatisationDuration":10}}}.
        final QuickStart quickStart = new QuickStart();
        quickStart.mActive = true;
        quickStart.mClimatisationDuration = pDuration;

        final PerformAction performAction = new PerformAction();
        performAction.mQuickstart = quickStart;

        final QuickStartClimateActionRequest quickStartClimateActionRequest = new QuickStartClimateActionRequest();
        quickStartClimateActionRequest.mPerformAction = performAction;
        return quickStartClimateActionRequest;
    }

    // Inner classes
    private static class PerformAction {

        @SerializedName("quickstart")
        private QuickStart mQuickstart;
    }

    private static class QuickStart {
        @SerializedName("active")
        private boolean mActive;

        @SerializedName("climatisationDuration")
        private int mClimatisationDuration;
    }
}
