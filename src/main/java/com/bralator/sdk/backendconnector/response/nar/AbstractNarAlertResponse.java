/*
 * Declares the alert shapes shared by NAR alert responses: a base alert with id, definition name,
 * occurrence time and a nested location, and a speed-limit variant that adds the limit, peak speed
 * and exceeding duration. The outer class holds no fields of its own and only groups the nested
 * types. Gson cannot instantiate abstract classes, so AbstractNarAlert is filled only through a
 * concrete subclass such as AbstractNarAlertWithSpeedLimit, which inherits its keys.
 */
package com.bralator.sdk.backendconnector.response.nar;

import com.google.gson.annotations.SerializedName;

public abstract class AbstractNarAlertResponse {

    public abstract static class AbstractNarAlert {

        @SerializedName("id")
        private String mId;

        @SerializedName("definitionName")
        private String mDefinitionName;

        @SerializedName("locationOfAlert")
        private LocationOfAlert mLocationOfAlert;

        /**
         * Kept as the raw string; the key must stay spelled exactly as the backend sends it for
         * the value to bind.
         */
        @SerializedName("occurenceDateTime")
        private String mOccurrenceDateTimeInUtc;

        public String getId() {
            return mId;
        }

        public String getDefinitionName() {
            return mDefinitionName;
        }

        public LocationOfAlert getLocationOfAlert() {
            return mLocationOfAlert;
        }

        public String getOccurrenceDateTimeInUtc() {
            return mOccurrenceDateTimeInUtc;
        }

        public static class LocationOfAlert {

            /**
             * Coordinates, altitude, precision and direction are ints: a missing key reads as 0,
             * which can't be told apart from a real 0, and a fractional JSON number fails the
             * parse.
             */
            @SerializedName("latitude")
            private int mLatitudeE6;

            @SerializedName("longitude")
            private int mLongitudeE6;

            @SerializedName("altitude")
            private int mAltitude;

            @SerializedName("precision")
            private int mPrecision;

            /**
             * The annotation only documents the allowed values; Gson ignores it and stores
             * whatever string the JSON carries.
             */
            @SerializedName("trueness")
            @com.bralator.sdk.backendconnector.vehicle.nar.AbstractNarAlert.LocationOfAlert.Trueness
            private String mTrueness;

            @SerializedName("direction")
            private int mDirectionInDegrees;

            public int getLatitudeE6() {
                return mLatitudeE6;
            }

            public int getLongitudeE6() {
                return mLongitudeE6;
            }

            public int getAltitude() {
                return mAltitude;
            }

            public int getPrecision() {
                return mPrecision;
            }

            @com.bralator.sdk.backendconnector.vehicle.nar.AbstractNarAlert.LocationOfAlert.Trueness
            public String getTrueness() {
                return mTrueness;
            }

            public int getDirectionInDegrees() {
                return mDirectionInDegrees;
            }
        }
    }

    public static class AbstractNarAlertWithSpeedLimit extends AbstractNarAlert {

        @SerializedName("speedLimit")
        private int mSpeedLimitInKmh;

        @SerializedName("maximumSpeed")
        private int mMaximumSpeedInKmh;

        @SerializedName("durationOfExceeding")
        private int mDurationOfExceedingInSeconds;

        public int getSpeedLimitInKmh() {
            return mSpeedLimitInKmh;
        }

        public int getMaximumSpeedInKmh() {
            return mMaximumSpeedInKmh;
        }

        public int getDurationOfExceedingInSeconds() {
            return mDurationOfExceedingInSeconds;
        }
    }
}
