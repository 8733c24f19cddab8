/*
 * Holds one definition: an id, a name, an active flag, at most one of two schedule kinds and a
 * location string, and builds both schedule kinds from the matching server response types. The
 * name is stored with the six characters < > ( ) { } replaced by numeric references, done in both
 * constructors and the setter, and getDefinitionName decodes it back. The schedule in force is
 * read from which of the two schedule fields is non-null. Periodic schedules also turn their
 * three-letter day codes into a weekday map ordered by the current first day of the week, and into
 * a localized, comma-separated string. Ordering uses only the id, while equality and hashing use
 * every field.
 */
package com.bralator.sdk.backendconnector.vehicle.nar;

import com.bralator.sdk.backendconnector.response.nar.AbstractNarDefinitionListResponse;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.DateUtils;
import com.bralator.sdk.utility.util.Timestamp;

import java.io.Serializable;
import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Because compareTo looks only at the id while equals compares all six fields, two definitions
 * with the same id compare as 0 yet can be unequal, so sorted sets would treat them as duplicates.
 */
public abstract class AbstractNarDefinition implements Serializable, Comparable<AbstractNarDefinition> {
    private static final long serialVersionUID = 2971365829607828049L;

    private String mId;
    private String mDefinitionName;
    private boolean mActive;
    /**
     * The has-methods treat these two fields as exclusive: if both are non-null,
     * hasSimpleSchedule, hasPeriodicSchedule and isAlwaysEnabled all return false.
     */
    private SimpleSchedule mSimpleSchedule;
    private PeriodicSchedule mPeriodicSchedule;
    /**
     * The five-argument constructor never sets this, so it stays null until setParsedLocation or
     * the copy constructor assigns it.
     */
    private String mParsedLocation;

    public AbstractNarDefinition(String pId, String pDefinitionName, boolean pActive, SimpleSchedule pSimpleSchedule, PeriodicSchedule pPeriodicSchedule) {
        mId = pId;
        // Encoded on the way in, so mDefinitionName never holds the raw characters, e.g. "Home
        // (main)" is stored as "Home &#40;main&#41;".
        mDefinitionName = encodeCssCharacters(pDefinitionName);
        mActive = pActive;
        mSimpleSchedule = pSimpleSchedule;
        mPeriodicSchedule = pPeriodicSchedule;
    }

    /**
     * Schedule objects are shared with the source rather than copied, so a setter called on a
     * schedule taken from either definition changes both.
     */
    public AbstractNarDefinition(AbstractNarDefinition pAbstractNarDefinition) {
        mId = pAbstractNarDefinition.getId();
        // The getter returns the decoded name, so it is encoded again to keep the stored form consistent
        mDefinitionName = encodeCssCharacters(pAbstractNarDefinition.getDefinitionName());
        mActive = pAbstractNarDefinition.isActive();
        mSimpleSchedule = pAbstractNarDefinition.getSimpleSchedule();
        mPeriodicSchedule = pAbstractNarDefinition.getPeriodicSchedule();
        // Unlike the other constructor, this copies the location too; going through the getter
        // also writes a verbose log line.
        mParsedLocation = pAbstractNarDefinition.getParsedLocation();
    }

    public String getId() {
        return mId;
    }

    public void setId(String pId) {
        mId = pId;
    }

    /**
     * Returns the decoded name. For example, a stored "Home &#40;main&#41;" is returned as "Home
     * (main)".
     */
    public String getDefinitionName() {
        return decodeCssCharacters(mDefinitionName);
    }

    /**
     * Text that already contains a reference such as "&#40;" is stored unchanged, so
     * getDefinitionName later returns "(" for it.
     */
    public void setDefinitionName(String pDefinitionName) {
        mDefinitionName = encodeCssCharacters(pDefinitionName);
    }

    public boolean isActive() {
        return mActive;
    }

    public void setActive(boolean pActive) {
        mActive = pActive;
    }

    public SimpleSchedule getSimpleSchedule() {
        return mSimpleSchedule;
    }

    public void setSimpleSchedule(SimpleSchedule pSimpleSchedule) {
        mSimpleSchedule = pSimpleSchedule;
    }

    /**
     * True only when the simple schedule is set and the periodic one is null.
     */
    public boolean hasSimpleSchedule() {
        return ((mSimpleSchedule != null) && (mPeriodicSchedule == null));
    }

    public boolean hasPeriodicSchedule() {
        return ((mPeriodicSchedule != null) && (mSimpleSchedule == null));
    }

    /**
     * No schedule of either kind means the definition is not restricted in time.
     */
    public boolean isAlwaysEnabled() {
        return ((mPeriodicSchedule == null) && (mSimpleSchedule == null));
    }

    public PeriodicSchedule getPeriodicSchedule() {
        return mPeriodicSchedule;
    }

    public void setPeriodicSchedule(PeriodicSchedule pPeriodicSchedule) {
        mPeriodicSchedule = pPeriodicSchedule;
    }

    /**
     * Returns the current location string.
     */
    public String getParsedLocation() {
        // Logs the stored field, so the name appears in its encoded form in the log.
        L.v("getParsedLocation() returning %s for Definition '%s'", mParsedLocation, mDefinitionName);
        return mParsedLocation;
    }

    public void setParsedLocation(String pParsedLocation) {
        L.v("setParsedLocation(%s) for Definition '%s'", pParsedLocation, mDefinitionName);
        mParsedLocation = pParsedLocation;
    }

    @Override
    public int compareTo(AbstractNarDefinition pAnotherDefinition) {
        // Starts at 1 so a null argument sorts this definition after it. A null id sorts before
        // any non-null id, and if only the other id is null the result stays 1. For example, ids
        // null vs "a" give -1, and "a" vs "b" give the String comparison, -1.
        int comparison = 1;

        if (pAnotherDefinition != null) {
            if ((getId() == null) && (pAnotherDefinition.getId() == null)) {
                comparison = 0;
            } else if (getId() == null) {
                comparison = -1;
            } else if (pAnotherDefinition.getId() != null) {
                comparison = this.getId().compareTo(pAnotherDefinition.getId());
            }
        }

        return comparison;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o instanceof AbstractNarDefinition) {
            AbstractNarDefinition that = (AbstractNarDefinition) o;

            // Compares the stored, encoded names and delegates to the nested schedule equals
            // methods. The final double-negated clause is a null-safe equality check on the
            // location.
            return (mActive == that.mActive
                    && (mId != null ? mId.equals(that.mId) : that.mId == null)
                    && (mDefinitionName != null ? mDefinitionName.equals(that.mDefinitionName) : that.mDefinitionName == null)
                    && (mSimpleSchedule != null ? mSimpleSchedule.equals(that.mSimpleSchedule) : that.mSimpleSchedule == null)
                    && (mPeriodicSchedule != null ? mPeriodicSchedule.equals(that.mPeriodicSchedule) : that.mPeriodicSchedule == null)
                    && !(mParsedLocation != null ? !mParsedLocation.equals(that.mParsedLocation) : that.mParsedLocation != null));

        }


        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same six fields as equals with the usual 31 multiplier, so definitions that are
        // equal also hash alike.
        int result = (mId != null ? mId.hashCode() : 0);
        result = 31 * result + (mDefinitionName != null ? mDefinitionName.hashCode() : 0);
        result = 31 * result + (mActive ? 1 : 0);
        result = 31 * result + (mSimpleSchedule != null ? mSimpleSchedule.hashCode() : 0);
        result = 31 * result + (mPeriodicSchedule != null ? mPeriodicSchedule.hashCode() : 0);
        result = 31 * result + (mParsedLocation != null ? mParsedLocation.hashCode() : 0);

        return result;
    }

    /**
     * Undoes encodeCssCharacters for the six references and passes null through. Each replace
     * scans the whole string in turn, e.g. "&#123;x&#125;" becomes "{x}".
     */
    private String decodeCssCharacters(String pPlainString) {
        String result = pPlainString;
        if (pPlainString != null) {
            result = result.replace("&#60;", "<").replace("&#62;", ">").replace("&#40;", "(").replace("&#41;", ")").replace("&#123;", "{").replace("&#125;", "}");
        }
        return result;
    }

    /**
     * Replaces each of the six characters with its numeric reference and returns null for null.
     * For example, "a{b}" becomes "a&#123;b&#125;".
     */
    private String encodeCssCharacters(String pEncodedString) {
        String result = pEncodedString;
        if (pEncodedString != null) {
            result = result.replace("<", "&#60;").replace(">", "&#62;").replace("(", "&#40;").replace(")", "&#41;").replace("{", "&#123;").replace("}", "&#125;");
        }

        return result;
    }

    /**
     * A one-off window given by a start and an end timestamp.
     */
    public static class SimpleSchedule implements Serializable {
        private static final long serialVersionUID = 358347959191151575L;

        private Timestamp mStartTime;
        private Timestamp mEndTime;

        public SimpleSchedule(Timestamp pStartTime, Timestamp pEndTime) {
            mStartTime = pStartTime;
            mEndTime = pEndTime;
        }

        /**
         * A null response yields null, matching the null "no schedule" value the definition uses.
         * Both times are built with the Timestamp(value, true) constructor from the response's UTC
         * values.
         */
        public static SimpleSchedule createFromSimpleScheduleResponse(AbstractNarDefinitionListResponse.AbstractNarDefinitionList.AbstractNarDefinition.SimpleSchedule pSimpleScheduleResponse) {
            SimpleSchedule schedule = null;

            if (pSimpleScheduleResponse != null) {
                Timestamp startTimestamp = new Timestamp(pSimpleScheduleResponse.getStartTimeTimestampUtc(), true);
                Timestamp endTimestamp = new Timestamp(pSimpleScheduleResponse.getEndTimeTimestampUtc(), true);

                schedule = new SimpleSchedule(startTimestamp, endTimestamp);
            }

            return schedule;
        }

        public Timestamp getStartTime() {
            return mStartTime;
        }

        public void setStartTime(Timestamp pStartTime) {
            mStartTime = pStartTime;
        }

        public Timestamp getEndTime() {
            return mEndTime;
        }

        public void setEndTime(Timestamp pEndTime) {
            mEndTime = pEndTime;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if (o instanceof SimpleSchedule) {
                SimpleSchedule that = (SimpleSchedule) o;

                // Equality and the hash below depend only on the two timestamps.
                return mStartTime.equals(that.mStartTime)
                        && mEndTime.equals(that.mEndTime);
            }

            return false;
        }

        @Override
        public int hashCode() {
            int result = mStartTime.hashCode();
            result = 31 * result + mEndTime.hashCode();
            return result;
        }
    }

    /**
     * A recurring schedule: an overall start and end, a start and end time of day held as strings,
     * day and week intervals, and the active day codes.
     */
    public static class PeriodicSchedule implements Serializable {
        public static final int INTERVAL_NOT_SET = -1;

        public static final int DAILY_INTERVAL_INDIVIDUAL = 0;
        public static final int WEEKLY_INTERVAL = 1;

        private static final long serialVersionUID = 464862158729044369L;

        /**
         * These defaults are always overwritten, since the only constructor assigns both
         * intervals.
         */
        private int mDayInterval = INTERVAL_NOT_SET;
        private int mWeekInterval = INTERVAL_NOT_SET;

        private Timestamp mStartTime;
        /**
         * Filled by the factory from Timestamp.getShortTime, so it is a formatted string rather
         * than a timestamp.
         */
        private String mStartTimeOfDay;
        private Timestamp mEndTime;
        private String mEndTimeOfDay;
        /**
         * Expected to hold the codes "Mon" to "Sun" that getDaysHashMapWithActiveOrInactiveState
         * matches against.
         */
        private List<String> mDays;

        public PeriodicSchedule(Timestamp pStartTime, String pStartTimeOfDay, Timestamp pEndTime, String pEndTimeOfDay, int pDayInterval, int pWeekInterval, List<String> pDays) {
            mStartTime = pStartTime;
            mStartTimeOfDay = pStartTimeOfDay;
            mEndTime = pEndTime;
            mEndTimeOfDay = pEndTimeOfDay;
            mDayInterval = pDayInterval;
            mWeekInterval = pWeekInterval;
            mDays = pDays;
        }

        public static PeriodicSchedule createFromPeriodicScheduleResponse(AbstractNarDefinitionListResponse.AbstractNarDefinitionList.AbstractNarDefinition.PeriodicSchedule pPeriodicScheduleResponse) {
            PeriodicSchedule schedule = null;

            // Stays null when the response has no day element, which later gives an empty weekday
            // map and an empty formatted string.
            List<String> days = null;
            if (pPeriodicScheduleResponse != null) {
                Timestamp startTimestamp = new Timestamp(pPeriodicScheduleResponse.getStartTimeTimestampUtc(), true);
                Timestamp endTimestamp = new Timestamp(pPeriodicScheduleResponse.getEndTimeTimestampUtc(), true);

                AbstractNarDefinitionListResponse.AbstractNarDefinitionList.AbstractNarDefinition.PeriodicSchedule.Day day = pPeriodicScheduleResponse.getDay();

                if (day != null) {
                    // Arrays.asList returns a fixed-size list backed by the response's array, so
                    // adding to or removing from getActiveDays throws
                    // UnsupportedOperationException.
                    days = Arrays.asList(day.getDays());
                }

                // Both time-of-day values are passed through Timestamp only to be formatted as
                // short times, while the intervals are copied unchanged.
                schedule = new PeriodicSchedule(startTimestamp, new Timestamp(pPeriodicScheduleResponse.getStartTimeOfDayUtc(), true).getShortTime(),
                        endTimestamp, new Timestamp(pPeriodicScheduleResponse.getEndTimeOfDayUtc(), true).getShortTime(), pPeriodicScheduleResponse.getDayInterval(), pPeriodicScheduleResponse.getWeekInterval(), days);
            }

            return schedule;
        }

        public Timestamp getStartTime() {
            return mStartTime;
        }

        public void setStartTime(Timestamp pStartTime) {
            mStartTime = pStartTime;
        }

        public String getStartTimeOfDay() {
            return mStartTimeOfDay;
        }

        public void setStartTimeOfDay(String pStartTimeOfDay) {
            mStartTimeOfDay = pStartTimeOfDay;
        }

        public Timestamp getEndTime() {
            return mEndTime;
        }

        public void setEndTime(Timestamp pEndTime) {
            mEndTime = pEndTime;
        }

        public String getEndTimeOfDay() {
            return mEndTimeOfDay;
        }

        public void setEndTimeOfDay(String pEndTimeOfDay) {
            mEndTimeOfDay = pEndTimeOfDay;
        }

        public int getDayInterval() {
            return mDayInterval;
        }

        public void setDayInterval(int pDayInterval) {
            this.mDayInterval = pDayInterval;
        }

        public int getWeekInterval() {
            return mWeekInterval;
        }

        public void setWeekInterval(int pWeekInterval) {
            this.mWeekInterval = pWeekInterval;
        }

        public List<String> getActiveDays() {
            return mDays;
        }

        public void setActiveDays(List<String> pDays) {
            this.mDays = pDays;
        }

        /**
         * Returns a full map of all weekdays, with the active and non active days set.
         */
        public HashMap<DateUtils.Weekdays, Boolean> getDaysHashMapWithActiveOrInactiveState() {
            // A LinkedHashMap keeps insertion order, so callers iterating the result see the days
            // in week order even though the declared type is HashMap. With null days the map is
            // empty.
            LinkedHashMap<DateUtils.Weekdays, Boolean> selectedWeekdays = new LinkedHashMap<>();

            if (mDays != null) {
                // Add the days state according to the ordering of the current first day of the week
                if (DateUtils.isSundayFirstDayOfWeek()) {
                    // contains uses String.equals, so matching is case-sensitive: a code "mon"
                    // leaves MONDAY false.
                    selectedWeekdays.put(DateUtils.Weekdays.SUNDAY, mDays.contains("Sun"));
                    selectedWeekdays.put(DateUtils.Weekdays.MONDAY, mDays.contains("Mon"));
                    selectedWeekdays.put(DateUtils.Weekdays.TUESDAY, mDays.contains("Tue"));
                    selectedWeekdays.put(DateUtils.Weekdays.WEDNESDAY, mDays.contains("Wed"));
                    selectedWeekdays.put(DateUtils.Weekdays.THURSDAY, mDays.contains("Thu"));
                    selectedWeekdays.put(DateUtils.Weekdays.FRIDAY, mDays.contains("Fri"));
                    selectedWeekdays.put(DateUtils.Weekdays.SATURDAY, mDays.contains("Sat"));
                } else {
                    selectedWeekdays.put(DateUtils.Weekdays.MONDAY, mDays.contains("Mon"));
                    selectedWeekdays.put(DateUtils.Weekdays.TUESDAY, mDays.contains("Tue"));
                    selectedWeekdays.put(DateUtils.Weekdays.WEDNESDAY, mDays.contains("Wed"));
                    selectedWeekdays.put(DateUtils.Weekdays.THURSDAY, mDays.contains("Thu"));
                    selectedWeekdays.put(DateUtils.Weekdays.FRIDAY, mDays.contains("Fri"));
                    selectedWeekdays.put(DateUtils.Weekdays.SATURDAY, mDays.contains("Sat"));
                    selectedWeekdays.put(DateUtils.Weekdays.SUNDAY, mDays.contains("Sun"));
                }
            }

            return selectedWeekdays;
        }

        /**
         * Checks only the list size, so any seven entries, duplicates included, count as every
         * day.
         */
        public boolean isActiveEveryday() {
            List<String> activeDays = getActiveDays();

            return (activeDays != null && activeDays.size() == 7);
        }

        /**
         * Returns a String with all active days, separated by a comma.
         * e.g. "Mon, Tue, Wed"
         */
        public String getFormattedActiveDaysString() {
            String formattedDaysString = "";

            // The short weekday array follows the default locale and is indexed by the Calendar
            // day constants 1 to 7, with index 0 unused.
            String[] weekdayShortNamesInternational = new DateFormatSymbols().getShortWeekdays();

            // Follows the map's week order, so with Monday first and days ["Sun", "Mon"] an
            // English locale gives "Mon, Sun".
            for (Map.Entry<DateUtils.Weekdays, Boolean> entry : getDaysHashMapWithActiveOrInactiveState().entrySet()) {
                DateUtils.Weekdays currentWeekday = entry.getKey();
                Boolean dayIsActive = entry.getValue();

                if (dayIsActive) {
                    switch (currentWeekday) {
                        case MONDAY:
                            formattedDaysString += weekdayShortNamesInternational[Calendar.MONDAY] + ", ";
                            break;
                        case TUESDAY:
                            formattedDaysString += weekdayShortNamesInternational[Calendar.TUESDAY] + ", ";
                            break;
                        case WEDNESDAY:
                            formattedDaysString += weekdayShortNamesInternational[Calendar.WEDNESDAY] + ", ";
                            break;
                        case THURSDAY:
                            formattedDaysString += weekdayShortNamesInternational[Calendar.THURSDAY] + ", ";
                            break;
                        case FRIDAY:
                            formattedDaysString += weekdayShortNamesInternational[Calendar.FRIDAY] + ", ";
                            break;
                        case SATURDAY:
                            formattedDaysString += weekdayShortNamesInternational[Calendar.SATURDAY] + ", ";
                            break;
                        case SUNDAY:
                            formattedDaysString += weekdayShortNamesInternational[Calendar.SUNDAY] + ", ";
                            break;
                    }
                }
            }

            // Trimming first drops the trailing space so the comma becomes the last character,
            // e.g. "Mon, Tue, " becomes "Mon, Tue," and then "Mon, Tue". With no active days the
            // result stays "".
            formattedDaysString = formattedDaysString.trim();

            // Remove comma if exists at the end of the formatted String
            formattedDaysString = removeLastCharIfComma(formattedDaysString).trim();

            return formattedDaysString;
        }

        private String removeLastCharIfComma(String pFormattedDaysString) {
            // The length guard keeps a lone "," unchanged instead of returning an empty string.
            return (pFormattedDaysString.endsWith(",") && pFormattedDaysString.length() > 1) ?
                    pFormattedDaysString.substring(0, pFormattedDaysString.length() - 1) : pFormattedDaysString;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if (o instanceof PeriodicSchedule) {
                PeriodicSchedule that = (PeriodicSchedule) o;

                // Both time-of-day strings are dereferenced directly, while the timestamps and the
                // day list are compared null-safely.
                return (mDayInterval == that.mDayInterval
                        && mWeekInterval == that.mWeekInterval
                        && (mStartTime != null ? mStartTime.equals(that.mStartTime) : that.mStartTime == null)
                        && mStartTimeOfDay.equals(that.mStartTimeOfDay)
                        && (mEndTime != null ? mEndTime.equals(that.mEndTime) : that.mEndTime == null)
                        && mEndTimeOfDay.equals(that.mEndTimeOfDay)
                        && !(mDays != null ? !mDays.equals(that.mDays) : that.mDays != null));

            }

            return false;
        }

        @Override
        public int hashCode() {
            // Hashes the same seven fields that equals compares, so equal schedules produce the
            // same hash.
            int result = (mStartTime != null ? mStartTime.hashCode() : 0);
            result = 31 * result + mStartTimeOfDay.hashCode();
            result = 31 * result + (mEndTime != null ? mEndTime.hashCode() : 0);
            result = 31 * result + mEndTimeOfDay.hashCode();
            result = 31 * result + mDayInterval;
            result = 31 * result + mWeekInterval;
            result = 31 * result + (mDays != null ? mDays.hashCode() : 0);
            return result;
        }
    }
}
