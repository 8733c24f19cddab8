package com.bralator.sdk.backendconnector.response.nar.speedalert;

import com.google.gson.annotations.SerializedName;
import com.bralator.sdk.backendconnector.response.nar.AbstractNarAlertResponse;
import com.bralator.sdk.backendconnector.vehicle.nar.speedalert.SpeedAlertAlert;

/**
 * Response that holds information about triggered speed alerts.
 */
public class SpeedAlertAlertResponse extends AbstractNarAlertResponse {

    @SerializedName("speedAlerts")
    private SpeedAlerts mSpeedAlerts;

    /**
     * Gets the speed alerts.
     *
     * @return The speed alerts. Can be null.
     */
    public SpeedAlerts getSpeedAlerts() {
        return mSpeedAlerts;
    }

    /**
     * Holds the information about speed alerts.
     */
    public static class SpeedAlerts {

        /**
         * Alerts arrive under speedAlerts.speedAlert[]. If either key is absent, the corresponding
         * getter returns null rather than an empty array.
         */
        @SerializedName("speedAlert")
        private SpeedAlert[] mSpeedAlerts;

        /**
         * Gets the collection of speed alerts.
         *
         * @return A collection of speed alerts. Can be null.
         */
        public SpeedAlert[] getSpeedAlerts() {
            return mSpeedAlerts;
        }

        /**
         * Represents a speed alert.
         * <p>
         * A speed alert is triggered for the first time, the given speed limits is exceeded. A last
         * alert is triggered when the user does no longer exceed the speed limit.
         */
        public static class SpeedAlert extends AbstractNarAlertWithSpeedLimit {

            /**
             * Gson stores whatever string the server sends, and the AlertType annotation does not
             * restrict it at runtime. An absent key leaves null. The speed limit is inherited, and
             * Gson fills superclass fields too.
             */
            @SerializedName("alertType")
            private
            @SpeedAlertAlert.AlertType String mAlertType;

            /**
             * Gets the alert type reported by this alert wrapped into {@link AlertType}
             * annotation wrapper.
             *
             * @return The alert type wrapped into {@link AlertType} annotation wrapper.
             */
            @SpeedAlertAlert.AlertType
            public String getAlertType() {
                return mAlertType;
            }
        }
    }
}
