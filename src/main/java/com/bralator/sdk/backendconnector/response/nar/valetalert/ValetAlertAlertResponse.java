package com.bralator.sdk.backendconnector.response.nar.valetalert;

import com.google.gson.annotations.SerializedName;
import com.bralator.sdk.backendconnector.response.nar.AbstractNarAlertResponse;
import com.bralator.sdk.backendconnector.vehicle.nar.valetalert.ValetAlertAlert;

/**
 * Response that holds information about triggered valet alerts.
 */
public class ValetAlertAlertResponse extends AbstractNarAlertResponse {

    /**
     * The speed limit and the other alert fields are inherited, and Gson fills them together with
     * the alert type.
     */
    @SerializedName("valetAlerts")
    private ValetAlerts mValetAlerts;

    /**
     * Gets the valet alerts.
     *
     * @return The valet alerts. Can be null.
     */
    public ValetAlerts getValetAlerts() {
        return mValetAlerts;
    }

    /**
     * Holds the information about valet alerts.
     */
    public static class ValetAlerts {

        /**
         * Alerts arrive under valetAlerts.valetAlert[]. A missing key at either level reads as
         * null, not as an empty array.
         */
        @SerializedName("valetAlert")
        private ValetAlert[] mValetAlerts;

        /**
         * Gets the collection of valet alerts.
         *
         * @return A collection of valet alerts. Can be null.
         */
        public ValetAlert[] getValetAlerts() {
            return mValetAlerts;
        }

        /**
         * Represents a valet mode alert.
         * <p>
         * A valet mode alert is triggered for the first time, the speed limit set in valet mode is
         * exceeded.
         * <p>
         * The same alert is triggered for the last time as soon as the parking brake is set, then
         * valet mode is switched off automatically.
         */
        public static class ValetAlert extends AbstractNarAlertWithSpeedLimit {

            /**
             * Gson stores whatever string the server sends, and the AlertType annotation does not
             * restrict it at runtime. An absent key leaves null.
             */
            @SerializedName("alertType")
            private
            @ValetAlertAlert.AlertType String mAlertType;

            /**
             * Gets the alert type reported by this alert wrapped into {@link AlertType}
             * annotation wrapper.
             *
             * @return The alert type wrapped into {@link AlertType} annotation wrapper.
             */
            @ValetAlertAlert.AlertType
            public String getAlertType() {
                return mAlertType;
            }
        }
    }
}
