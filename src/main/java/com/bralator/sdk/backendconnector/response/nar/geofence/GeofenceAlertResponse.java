package com.bralator.sdk.backendconnector.response.nar.geofence;

import com.google.gson.annotations.SerializedName;
import com.bralator.sdk.backendconnector.response.nar.AbstractNarAlertResponse;

/**
 * Response that holds information about triggered geofence alerts.
 */
public class GeofenceAlertResponse extends AbstractNarAlertResponse {

    /**
     * Renaming the Java field is harmless, but changing this serialized name stops the server's
     * JSON from mapping to it.
     */
    @SerializedName("geofencingAlerts")
    private GeofenceAlerts mGeofenceAlerts;

    /**
     * Gets the geofence alerts.
     *
     * @return The geofence alerts. Can be null.
     */
    public GeofenceAlerts getGeofenceAlerts() {
        return mGeofenceAlerts;
    }

    /**
     * Holds the information about geofence alerts.
     */
    public static class GeofenceAlerts {

        @SerializedName("geofencingAlert")
        private GeofenceAlert[] mGeofenceAlerts;

        /**
         * Gets the collection of geofence alerts.
         *
         * @return A collection of geofence alerts. Can be null.
         */
        public GeofenceAlert[] getGeofenceAlerts() {
            return mGeofenceAlerts;
        }

        /**
         * Represents a geofence alert.
         * <p>
         * A geofence alert is triggered, when the user exits or enters the defined geofence area.
         */
        public static class GeofenceAlert extends AbstractNarAlert {

            /**
             * This annotation is fully qualified because this nested class is itself named
             * GeofenceAlert, so importing the vehicle-side GeofenceAlert would clash. Gson stores
             * whatever string the server sends, and the annotation does not restrict it at
             * runtime. An absent key leaves null.
             */
            @SerializedName("alertType")
            private
            @com.bralator.sdk.backendconnector.vehicle.nar.geofence.GeofenceAlert.AlertType String mAlertType;

            /**
             * Gets the alert type reported by this alert wrapped into {@link AlertType}
             * annotation wrapper.
             *
             * @return The alert type wrapped into {@link AlertType} annotation wrapper.
             */
            @com.bralator.sdk.backendconnector.vehicle.nar.geofence.GeofenceAlert.AlertType
            public String getAlertType() {
                return mAlertType;
            }
        }
    }
}
