package com.bralator.sdk.backendconnector.response.nar.geofence;

import com.google.gson.annotations.SerializedName;
import com.bralator.sdk.backendconnector.response.nar.AbstractNarDefinitionListResponse;

/**
 * Response that holds information about existing geofence definitions.
 */
public class GeofenceDefinitionListResponse extends AbstractNarDefinitionListResponse {

    /**
     * Each nesting level mirrors one JSON object, so the path is
     * geofencingDefinitionList.geofencingDefinitions.geofencingDefinition[]. Any level may be
     * absent, and then its getter returns null.
     */
    @SerializedName("geofencingDefinitionList")
    private GeofenceDefinitionList mGeofenceDefinitionList;

    /**
     * Gets the geofence definition list.
     *
     * @return The geofence definition list. Can be null.
     */
    public GeofenceDefinitionList getGeofenceDefinitionList() {
        return mGeofenceDefinitionList;
    }

    /**
     * Represents a collection of geofence definitions.
     */
    public static class GeofenceDefinitionList extends AbstractNarDefinitionList {

        @SerializedName("geofencingDefinitions")
        private GeofenceDefinitions mGeofenceDefinitions;

        /**
         * Gets the collection of geofence definitions.
         *
         * @return A collection of geofence definitions. Can be null.
         */
        public GeofenceDefinitions getGeofenceDefinitions() {
            return mGeofenceDefinitions;
        }

        /**
         * Holds the collection of geofence definitions.
         */
        public static class GeofenceDefinitions {

            /**
             * Gson builds this array per response. The getter hands out the array itself, so a
             * change made by one caller is seen by every later caller.
             */
            @SerializedName("geofencingDefinition")
            private
            GeofenceDefinition[] mGeofenceDefinition;

            /**
             * Gets geofence definitions stored for this vehicle.
             *
             * @return A collection of geofence definitions. Can be null.
             */
            public GeofenceDefinition[] getGeofenceDefinition() {
                return mGeofenceDefinition;
            }

            /**
             * Represents a geofence definition describing a geofence area identifiable by unique
             * ID.
             */
            public static class GeofenceDefinition extends AbstractNarDefinition {

                @SerializedName("area")
                private Area mArea;

                /**
                 * Gets the area defined by this geofence.
                 *
                 * @return The area defined by this geofence. Can be null.
                 */
                public Area getArea() {
                    return mArea;
                }

                /**
                 * Represents the definition of an area defined by a geofence.
                 * <p>
                 * Only elliptical geofence area is supported.
                 */
                public static class Area {

                    /**
                     * Only the ellipse key is mapped. Gson ignores any other shape in the JSON,
                     * which leaves this null.
                     */
                    @SerializedName("ellipse")
                    private EllipseArea mEllipseArea;

                    /**
                     * This annotation is fully qualified because the enclosing nested class is
                     * also named GeofenceDefinition, so an import of the vehicle-side type would
                     * clash. The raw string is stored as sent, and an absent key leaves null.
                     */
                    @SerializedName("zoneType")
                    private
                    @com.bralator.sdk.backendconnector.vehicle.nar.geofence.GeofenceDefinition.Area.AreaZoneType
                    String mZoneType;

                    /**
                     * Gets the defined zone type of the geofence wrapped into {@link AreaZoneType}
                     * annotation wrapper.
                     *
                     * @return Zone type of the geofence wrapped into {@link AreaZoneType}
                     * annotation wrapper.
                     */
                    @com.bralator.sdk.backendconnector.vehicle.nar.geofence.GeofenceDefinition.Area.AreaZoneType
                    public String getZoneType() {
                        return mZoneType;
                    }

                    /**
                     * Gets the geofence area definition.
                     *
                     * @return The geofence area definition. Can be null.
                     */
                    public EllipseArea getEllipseArea() {
                        return mEllipseArea;
                    }

                    /**
                     * Represents a geofence area definition shaped as an ellipse.
                     * <ul>
                     * <li>{@code firstRadius} equal to {@code secondRadius} defines a circle.</li>
                     * <li>{@code firstRadius} not equal to {@code secondRadius} defines an ellipse.</li>
                     * <li>{@code rotationAngle} equal to {@code 0} defines an ellipse with major
                     * axis parallel to equator.</li>
                     * </ul>
                     */
                    public static class EllipseArea {

                        /**
                         * Coordinates are integer micro degrees, so 48.137154 degrees arrives as
                         * 48137154. The full range of plus or minus 180 degrees is 180000000, well
                         * within int. An absent key leaves 0, which cannot be told apart from a
                         * real centre on the equator or prime meridian.
                         */
                        @SerializedName("latitude")
                        private int mLatitudeE6;

                        @SerializedName("longitude")
                        private int mLongitudeE6;

                        /**
                         * Absent radii read as 0. Equal radii give a circle, so 500 and 500
                         * describe a circle of 500 m around the centre.
                         */
                        @SerializedName("firstRadius")
                        private int mFirstRadiusInMeters;

                        @SerializedName("secondRadius")
                        private int mSecondRadiusInMeters;

                        /**
                         * This holds whole degrees only, since the field is an int. An absent key
                         * leaves 0, the unrotated orientation described above.
                         */
                        @SerializedName("rotationAngle")
                        private int mRotationAngleInDegrees;

                        /**
                         * Gets the center of the geofence area - latitude.
                         *
                         * @return Latitude in micro degrees (degrees * 1e6).
                         */
                        public int getLatitudeE6() {
                            return mLatitudeE6;
                        }

                        /**
                         * Gets the center of the geofence area - longitude.
                         *
                         * @return Longitude in micro degrees (degrees * 1e6).
                         */
                        public int getLongitudeE6() {
                            return mLongitudeE6;
                        }

                        /**
                         * Gets the rotation angle of the geofence area ellipse.
                         *
                         * @return Rotation angle of the geofence area ellipse in degrees.
                         */
                        public int getRotationAngleInDegrees() {
                            return mRotationAngleInDegrees;
                        }

                        /**
                         * Gets the first radius of the geofence area ellipse.
                         *
                         * @return Length of the parallel axis of the ellipse in meters.
                         */
                        public int getFirstRadiusInMeters() {
                            return mFirstRadiusInMeters;
                        }

                        /**
                         * Gets the second radius of the geofence area ellipse.
                         *
                         * @return Length of the orthogonal axis of the ellipse in meters
                         */
                        public int getSecondRadiusInMeters() {
                            return mSecondRadiusInMeters;
                        }
                    }
                }
            }
        }
    }
}
