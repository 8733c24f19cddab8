/*
 * Message keys that GeofencePushNotificationReceiver matches incoming geofence pushes against:
 * activation and deactivation results, and zone entry and exit alerts.
 */
package de.evrirel.mmiapp.grauedienste.geofence.notification;

public class GeofenceMessageConstants {

    /**
     * These must stay compile-time String constants because the receiver uses them as switch case
     * labels; changing a value changes which push it matches.
     */
    public static final String GEOFENCE_V1_ACTIVATION_OK = "geofence_v1_activation_ok";
    public static final String GEOFENCE_V1_ACTIVATION_NOK = "geofence_v1_activation_nok";
    public static final String GEOFENCE_V1_DEACTIVATION_OK = "geofence_v1_deactivation_ok";
    public static final String GEOFENCE_V1_DEACTIVATION_NOK = "geofence_v1_deactivation_nok";
    public static final String GEOFENCE_V1_VEHICLE_ENTERS_GREEN_ZONE = "geofence_v1_vehicle_enters_green_zone";
    public static final String GEOFENCE_V1_VEHICLE_ENTERS_RED_ZONE = "geofence_v1_vehicle_enters_red_zone";
    public static final String GEOFENCE_V1_VEHICLE_EXITS_GREEN_ZONE = "geofence_v1_vehicle_exits_green_zone";
    public static final String GEOFENCE_V1_VEHICLE_EXITS_RED_ZONE = "geofence_v1_vehicle_exits_red_zone";

}
