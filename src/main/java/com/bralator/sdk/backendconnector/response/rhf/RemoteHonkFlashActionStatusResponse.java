package com.bralator.sdk.backendconnector.response.rhf;

import com.google.gson.annotations.SerializedName;
import com.bralator.sdk.backendconnector.vehicle.rhf.RemoteHonkFlashAction;

/**
 * Response that holds information about status of the remote honk and flash action.
 * <p>
 * The status can change over time since honk and flash request is processed by the vehicle.
 */
public class RemoteHonkFlashActionStatusResponse {

    /**
     * HonkAndFlashRequest inherits this field, so the same status key is also read inside the
     * honkAndFlashRequest object.
     */
    @SerializedName("status")
    private Status mStatus;

    /**
     * Gets the status of the remote honk and flash action
     *
     * @return The status of the remote honk and flash action. Can be null.
     */
    public Status getStatus() {
        return mStatus;
    }

    /**
     * Holds the information about the status of the remote honk and flash action.
     */
    public static class Status {

        /**
         * Gson stores the raw string, and the annotation does not restrict values at runtime. An
         * absent key leaves null.
         */
        @SerializedName("statusCode")
        private
        @RemoteHonkFlashAction.StatusCode
        String mStatusCode;

        /**
         * The field initializer runs because Gson uses the implicit no-argument constructor. A
         * response without statusReason therefore keeps -1 instead of 0.
         */
        @SerializedName("statusReason")
        private
        @RemoteHonkFlashAction.StatusReason
        int mStatusReason = -1;

        /**
         * Gets the status code of the action wrapped into {@link RemoteHonkFlashAction
         * .StatusCode} annotation wrapper.
         *
         * @return The status code of the action wrapped into {@link RemoteHonkFlashAction.StatusCode} annotation wrapper.
         */
        @RemoteHonkFlashAction.StatusCode
        public String getStatusCode() {
            return mStatusCode;
        }

        /**
         * Gets the status reason wrapped into {@link RemoteHonkFlashAction
         * .StatusReason} annotation wrapper if available.
         *
         * @return The status reason wrapped into {@link RemoteHonkFlashAction.StatusReason} annotation wrapper if available or {@code -1} if there is no reason.
         */
        @RemoteHonkFlashAction.StatusReason
        public int getStatusReason() {
            return mStatusReason;
        }
    }
}
