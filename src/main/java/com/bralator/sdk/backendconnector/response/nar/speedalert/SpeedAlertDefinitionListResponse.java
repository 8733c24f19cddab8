package com.bralator.sdk.backendconnector.response.nar.speedalert;

import com.google.gson.annotations.SerializedName;
import com.bralator.sdk.backendconnector.response.nar.AbstractNarDefinitionListResponse;

/**
 * Response that holds information about existing speed alert definitions.
 */
public class SpeedAlertDefinitionListResponse extends AbstractNarDefinitionListResponse {

    @SerializedName("speedAlertDefinitionList")
    private
    SpeedAlertDefinitionList mSpeedAlertDefinitionList;

    /**
     * Gets the speed alert definition list.
     *
     * @return The speed alert definition list. Can be null.
     */
    public SpeedAlertDefinitionList getSpeedAlertDefinitionList() {
        return mSpeedAlertDefinitionList;
    }

    /**
     * Represents a collection of speed alert definitions.
     */
    public static class SpeedAlertDefinitionList extends AbstractNarDefinitionList {

        /**
         * Fields of AbstractNarDefinitionList are filled alongside this one, because Gson also
         * deserializes superclass fields.
         */
        @SerializedName("speedAlertDefinitions")
        private
        SpeedAlertDefinitions mSpeedAlertDefinitions;

        /**
         * Gets the collection of speed alert definitions.
         *
         * @return A collection of speed alert definitions. Can be null.
         */
        public SpeedAlertDefinitions getSpeedAlertDefinitions() {
            return mSpeedAlertDefinitions;
        }

        /**
         * Holds the collection of speed alert definitions.
         */
        public static class SpeedAlertDefinitions {

            /**
             * The path is speedAlertDefinitionList.speedAlertDefinitions.speedAlertDefinition[],
             * and each missing level reads as null. The getter returns the array Gson built, not a
             * copy.
             */
            @SerializedName("speedAlertDefinition")
            private
            SpeedAlertDefinition[] mSpeedAlertDefinitions;

            /**
             * Gets the collection of speed alert definitions.
             *
             * @return A collection of speed alert definitions. Can be null.
             */
            public SpeedAlertDefinition[] getSpeedAlertDefinitions() {
                return mSpeedAlertDefinitions;
            }

            /**
             * Represents a speed alert definition speed limit identifiable by unique ID.
             */
            public static class SpeedAlertDefinition extends AbstractNarDefinition {

                /**
                 * The limit is in kilometres per hour as a whole number. An absent key leaves 0,
                 * which cannot be told apart from a definition with a limit of 0.
                 */
                @SerializedName("speedLimit")
                private
                int mSpeedLimitInKmh;

                /**
                 * Gets the speed limit defined by this definition.
                 *
                 * @return Speed limit in kilometers per hour.
                 */
                public int getSpeedLimitInKmh() {
                    return mSpeedLimitInKmh;
                }
            }
        }
    }
}
