/*
 * Holds the push task names of the battery charge service as string constants, each starting with
 * "rbatterycharge_v1", the prefix the push receiver passes to its base class.
 */
package de.evrirel.mmiapp.grauedienste.rbc.notification;

public class RemoteBatteryChargeMessageConstants {
    public static final String RBATTERYCHARGE_V1_A_DELAYED = "rbatterycharge_v1_A_delayed";
    public static final String RBATTERYCHARGE_V1_A_ERROR = "rbatterycharge_v1_A_error";
    public static final String RBATTERYCHARGE_V1_A_FAILED = "rbatterycharge_v1_A_failed";
    public static final String RBATTERYCHARGE_V1_A_SUCCEEDED = "rbatterycharge_v1_A_succeeded";
    public static final String RBATTERYCHARGE_V1_A_SUCCEEDEDDELAYED = "rbatterycharge_v1_A_succeededDelayed";
    public static final String RBATTERYCHARGE_V1_A_UNFETCHED = "rbatterycharge_v1_A_unfetched";
    public static final String RBATTERYCHARGE_V1_VEHICLE_ERROR_REQUEST = "rbatterycharge_v1_vehicleErrorRequest";

    /**
     * Private constructor, so the class is used only for its static constants.
     */
    private RemoteBatteryChargeMessageConstants() {
    }
}
