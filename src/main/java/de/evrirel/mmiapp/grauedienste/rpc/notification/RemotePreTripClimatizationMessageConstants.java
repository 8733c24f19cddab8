/*
 * Holds the keys of "rclima_v1" climatization push messages; the outcome keys carry an "_A_" part
 * before the result, and the vehicle error key does not.
 */
package de.evrirel.mmiapp.grauedienste.rpc.notification;

public class RemotePreTripClimatizationMessageConstants {

    public static final String RCLIMA_V1_A_SUCCEEDED = "rclima_v1_A_succeeded";
    public static final String RCLIMA_V1_A_FAILED = "rclima_v1_A_failed";
    public static final String RCLIMA_V1_A_DELAYED = "rclima_v1_A_delayed";
    public static final String RCLIMA_V1_A_ERROR = "rclima_v1_A_error";
    public static final String RCLIMA_V1_A_UNFETCHED = "rclima_v1_A_unfetched";
    public static final String RCLIMA_V1_A_SUCCEEDEDDELAYED = "rclima_v1_A_succeededDelayed";
    public static final String RCLIMA_V1_VEHICLE_ERROR_REQUEST = "rclima_v1_vehicleErrorRequest";

    /**
     * Private so that this holder of constants is never instantiated.
     */
    private RemotePreTripClimatizationMessageConstants() {
        // Nothing to do here!
    }
}
