package com.bralator.sdk.backendconnector.response.nar.valetalert;

import com.google.gson.annotations.SerializedName;
import com.bralator.sdk.backendconnector.response.nar.AbstractNarDefinitionListResponse;

/**
 * Response that holds information about a valet alert definition.
 */
public class ValetAlertDefinitionResponse extends AbstractNarDefinitionListResponse {

    /**
     * The single definition sits directly under valetAlertDefinition, not inside a list, even
     * though the class extends the list response base.
     */
    @SerializedName("valetAlertDefinition")
    private ValetAlertDefinition mValetAlertDefinition;

    /**
     * Gets the valet alert definition.
     *
     * @return The valet alert definition. Can be null.
     */
    public ValetAlertDefinition getValetAlertDefinition() {
        return mValetAlertDefinition;
    }

    /**
     * Represents a valet mode definition that defines speed limit and area.
     * <p>
     * When a vehicle with valet mode switched on exceeds the defined speed limit or leaves
     * specified area within the geofence, valet mode alerts (valet alerts) are triggered in order
     * to inform the user in case the vehicle is in unauthorised use.
     * <p>
     * A valet mode definition consists of the following parts:
     * <ul>
     * <li>Speed limit - defines by how many kilometers per hour a user must not exceed for the
     * vehicle speed.
     * <li>Area - defines by which geographical boundaries a user must not exceed with his vehicle.
     * Only circular area is supported.
     * </ul>
     */
    public static class ValetAlertDefinition extends AbstractNarDefinitionResponse {

        /**
         * An absent key leaves 0, which cannot be told apart from a limit of 0 km/h.
         */
        @SerializedName("speedLimit")
        private int mSpeedLimitInKmh;

        /**
         * This is null when the JSON has no area object, and then the definition carries no
         * geofence part.
         */
        @SerializedName("area")
        private Area mArea;

        /**
         * Gets the speed limit defined by this definition.
         *
         * @return Speed limit in kilometers per hour.
         */
        public int getSpeedLimitInKmh() {
            return mSpeedLimitInKmh;
        }

        /**
         * Gets the area defined by this definition.
         *
         * @return The area defined by this definition. Can be null.
         */
        public Area getArea() {
            return mArea;
        }

        /**
         * Represents the definition of an area defined by a valet mode definition.
         * <p>
         * Only circular area is supported.
         */
        public static class Area {

            /**
             * Only the circle key is mapped. Any other shape in the JSON is ignored and leaves
             * this null.
             */
            @SerializedName("circle")
            private CircleArea mCircleArea;

            /**
             * Gets the geofence area definition of the valet mode definition.
             *
             * @return The geofence area definition. Can be null.
             */
            public CircleArea getCircleArea() {
                return mCircleArea;
            }

            /**
             * Represents a geofence area definition shaped as a circle.
             */
            public static class CircleArea {

                /**
                 * Coordinates are micro degrees held in an int, so 40.712776 degrees arrives as
                 * 40712776. An absent key leaves 0, which is also a valid point on the equator or
                 * prime meridian.
                 */
                @SerializedName("latitude")
                private int mLatitudeE6;

                @SerializedName("longitude")
                private int mLongitudeE6;

                /**
                 * The radius is in whole metres. An absent key leaves 0, a circle with no extent.
                 */
                @SerializedName("radius")
                private int mRadiusInMeters;

                /**
                 * Gets the center of the circle - latitude.
                 *
                 * @return Latitude in micro degrees (degrees * 1e6).
                 */
                public int getLatitudeE6() {
                    return mLatitudeE6;
                }

                /**
                 * Gets the center of the circle - longitude.
                 *
                 * @return Longitude in micro degrees (degrees * 1e6).
                 */
                public int getLongitudeE6() {
                    return mLongitudeE6;
                }

                /**
                 * Gets the radius of the circle.
                 *
                 * @return Radius of the circle in meters.
                 */
                public int getRadiusInMeters() {
                    return mRadiusInMeters;
                }
            }
        }
    }
}
