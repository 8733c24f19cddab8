/*
 * Declares the shapes shared by NAR definition list responses. AbstractNarDefinitionResponse
 * carries the id, last-updated time and status, and AbstractNarDefinitionList adds the list type.
 * The nested AbstractNarDefinition describes one definition with an active flag and an optional
 * simple or periodic schedule. Because these classes are abstract, Gson fills them only through
 * concrete subclasses, which inherit every key declared here; a subclass that reuses one of these
 * serialized names makes Gson reject the class.
 */
package com.bralator.sdk.backendconnector.response.nar;

import com.google.gson.annotations.SerializedName;

public abstract class AbstractNarDefinitionListResponse {

    public abstract static class AbstractNarDefinitionResponse {

        @SerializedName("id")
        private String mId;

        @SerializedName("lastUpdated")
        private String mLastUpdatedTimestamp;

        /**
         * Status and type carry annotations from the vehicle.nar package that mark their allowed
         * values; Gson ignores those annotations and stores any string it receives.
         */
        @SerializedName("status")
        @com.bralator.sdk.backendconnector.vehicle.nar.AbstractNarDefinitionList.DefinitionListStatus
        private String mStatus;

        public String getId() {
            return mId;
        }

        @com.bralator.sdk.backendconnector.vehicle.nar.AbstractNarDefinitionList.DefinitionListStatus
        public String getStatus() {
            return mStatus;
        }

        public String getLastUpdatedTimestampUtc() {
            return mLastUpdatedTimestamp;
        }
    }

    public abstract static class AbstractNarDefinitionList extends AbstractNarDefinitionResponse {

        @SerializedName("type")
        @com.bralator.sdk.backendconnector.vehicle.nar.AbstractNarDefinitionList.DefinitionListType
        private String mType;

        @com.bralator.sdk.backendconnector.vehicle.nar.AbstractNarDefinitionList.DefinitionListType
        public String getType() {
            return mType;
        }

        /**
         * A static nested class, not a subclass of the list, so its own id key doesn't clash with
         * the id the list inherits.
         */
        public abstract static class AbstractNarDefinition {

            @SerializedName("id")
            private String mId;

            @SerializedName("definitionName")
            private String mDefinitionName;

            /**
             * A missing isActive key reads as false, so a definition sent without it looks
             * inactive.
             */
            @SerializedName("isActive")
            private boolean mActive;

            /**
             * Each schedule object is null when its key is absent; nothing here stops both or
             * neither from being present, so callers check both.
             */
            @SerializedName("simpleSchedule")
            private SimpleSchedule mSimpleSchedule;

            @SerializedName("periodicSchedule")
            private PeriodicSchedule mPeriodicSchedule;

            public String getId() {
                return mId;
            }

            public String getDefinitionName() {
                return mDefinitionName;
            }

            public boolean isActive() {
                return mActive;
            }

            public SimpleSchedule getSimpleSchedule() {
                return mSimpleSchedule;
            }

            public PeriodicSchedule getPeriodicSchedule() {
                return mPeriodicSchedule;
            }

            public static class SimpleSchedule {

                @SerializedName("startTime")
                private String mStartTimeTimestampUtc;

                @SerializedName("endTime")
                private String mEndTimeTimestampUtc;

                public String getStartTimeTimestampUtc() {
                    return mStartTimeTimestampUtc;
                }

                public String getEndTimeTimestampUtc() {
                    return mEndTimeTimestampUtc;
                }
            }

            /**
             * Start and end come as full timestamps plus separate times of day, all raw strings;
             * the intervals are ints that read as 0 when their keys are missing.
             */
            public static class PeriodicSchedule {

                @SerializedName("startTime")
                private String mStartTimeTimestampUtc;

                @SerializedName("startTimeOfDay")
                private String mStartTimeOfDayUtc;

                @SerializedName("endTime")
                private String mEndTimeTimestampUtc;

                @SerializedName("endTimeOfDay")
                private String mEndTimeOfDayUtc;

                @SerializedName("dayInterval")
                private int mDayInterval;

                @SerializedName("weekInterval")
                private int mWeekInterval;

                @SerializedName("days")
                private Day mDay;

                public String getStartTimeTimestampUtc() {
                    return mStartTimeTimestampUtc;
                }

                public String getStartTimeOfDayUtc() {
                    return mStartTimeOfDayUtc;
                }

                public String getEndTimeTimestampUtc() {
                    return mEndTimeTimestampUtc;
                }

                public String getEndTimeOfDayUtc() {
                    return mEndTimeOfDayUtc;
                }

                public int getDayInterval() {
                    return mDayInterval;
                }

                public int getWeekInterval() {
                    return mWeekInterval;
                }

                public Day getDay() {
                    return mDay;
                }

                /**
                 * Matches the nesting days: {day: [...]}. For example, days: {day: ["a", "b"]}
                 * makes getDay().getDays() return a two-element array, while a missing days key
                 * makes getDay() itself return null.
                 */
                public static class Day {

                    @SerializedName("day")
                    private String[] mDays;

                    public String[] getDays() {
                        return mDays;
                    }
                }
            }
        }
    }
}
