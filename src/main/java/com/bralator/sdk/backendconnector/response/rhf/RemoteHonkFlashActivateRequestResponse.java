package com.bralator.sdk.backendconnector.response.rhf;

import com.google.gson.annotations.SerializedName;
import com.bralator.sdk.backendconnector.vehicle.rhf.RemoteHonkFlashSetting;

/**
 * Response that holds a unique identifier of a newly issued remote honk and flash action.
 */
public class RemoteHonkFlashActivateRequestResponse {

    /**
     * The request object also carries the inherited status fields. Status and statusReason, which
     * defaults to -1, are read from inside honkAndFlashRequest.
     */
    @SerializedName("honkAndFlashRequest")
    private HonkAndFlashRequest mHonkAndFlashRequest;

    /**
     * Gets the honk and flash request.
     *
     * @return The honk and flash request. Can be null.
     */
    public HonkAndFlashRequest getHonkAndFlashRequest() {
        return mHonkAndFlashRequest;
    }

    /**
     * Holds the information about the honk and flash request.
     */
    public static class HonkAndFlashRequest extends RemoteHonkFlashActionStatusResponse {

        @SerializedName("id")
        private String mId;

        /**
         * The response does not state a unit. An absent key leaves 0.
         */
        @SerializedName("serviceDuration")
        private int mServiceDuration;

        /**
         * This is the raw string from the JSON. The annotation does not restrict it at runtime,
         * and an absent key leaves null.
         */
        @SerializedName("serviceOperationCode")
        private
        @RemoteHonkFlashSetting.ServiceOperationCode
        String mServiceOperationCode;

        /**
         * The value is kept as the raw string from the JSON, and no date parsing happens here. A
         * malformed value only fails wherever it is later parsed.
         */
        @SerializedName("lastUpdated")
        private String mLastUpdatedUtc;

        @SerializedName("userPosition")
        private UserPosition mUserPosition;

        /**
         * Gets the unique identifier of the honk and flash request.
         *
         * @return The unique identifier of the honk and flash request.
         */
        public String getId() {
            return mId;
        }

        /**
         * Gets the duration of the requested action.
         *
         * @return Duration of the requested action.
         */
        public int getServiceDuration() {
            return mServiceDuration;
        }

        /**
         * Gets the service operation code of the requested action.
         *
         * @return The service operation code of the requested action, one of the values of
         * {@link RemoteHonkFlashSetting.ServiceOperationCode}.
         */
        public String getServiceOperationCode() {
            return mServiceOperationCode;
        }

        /**
         * Gets the time at which this requested action was last time updated in UTC.
         *
         * @return The time at which this requested action was last time updated, as a string.
         */
        public String getLastUpdatedUtc() {
            return mLastUpdatedUtc;
        }

        /**
         * Gets position of the smartphone user.
         *
         * @return Position of the smartphone user. Can be null.
         */
        public UserPosition getUserPosition() {
            return mUserPosition;
        }

        /**
         * Holds the information about position of the smartphone user.
         */
        public static class UserPosition {

            /**
             * Coordinates are micro degrees, so 52.520008 degrees arrives as 52520008. Absent keys
             * leave 0, which is a valid coordinate, so 0 does not mean unknown.
             */
            @SerializedName("latitude")
            private int mLatitudeE6;

            @SerializedName("longitude")
            private int mLongitudeE6;

            /**
             * Gets the latitude of the smartphone user.
             *
             * @return Latitude in micro degrees (degrees * 1e6).
             */
            public int getLatitudeE6() {
                return mLatitudeE6;
            }

            /**
             * Gets the longitude of the smartphone user.
             *
             * @return Longitude in micro degrees (degrees * 1e6).
             */
            public int getLongitudeE6() {
                return mLongitudeE6;
            }
        }
    }
}
