package com.bralator.sdk.backendconnector.request;

/**
 * Request to start/stop the charging of the vehicle's battery remotely.
 */
public class BatteryChargeActionRequest {
    // Constants
    public static final String ACTION_TYPE_START = "start";
    public static final String ACTION_TYPE_STOP = "stop";

    // Member variables
    private Action action;

    // Factory method
    public static BatteryChargeActionRequest create(final String pType) {
        // pType is stored unchecked; pass ACTION_TYPE_START or ACTION_TYPE_STOP.
        final Action action = new Action();
        action.type = pType;
        final BatteryChargeActionRequest batteryChargeActionRequest = new BatteryChargeActionRequest();
        batteryChargeActionRequest.action = action;
        return batteryChargeActionRequest;
    }

    /**
     * Holds only the action type; no other charge settings are sent.
     */
    private static class Action {
        private String type;
    }
}
