package com.bralator.sdk.utility.util;

import android.content.Context;

import com.bralator.sdk.utility.logger.L;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Represents a standard timestamp.
 *
 */
public class Timestamp implements Serializable, Comparable<Timestamp> {

    /**
     * Changing this value stops previously serialized instances from deserializing into this
     * class.
     */
    private static final long serialVersionUID = -5804267488341491302L;


    /**
     * General date format (ISO 8601)
     */
    public static final String DATEFORMAT_WITH_SECONDS = "yyyy-MM-dd'T'HH:mm:ss";
    public static final String DATEFORMAT_WITHOUT_SECONDS = "yyyy-MM-dd'T'HH:mm";
    public static final String DATEFORMAT_SHORT = "yyyyMMddHHmm";
    private static final String TIMEFORMAT_WITH_SECONDS = "HH:mm:ss";
    private static final String TIMEFORMAT_WITHOUT_SECONDS = "HH:mm";
    private static final String NO_SHORTTIME_STRING = "--:--";
    /**
     * Order matters: parse() accepts a prefix and ignores trailing text, so the minute-only format
     * would also match a string with seconds and drop them. The with-seconds format must come
     * first.
     */
    private static final String[] SUPPORTED_DATE_FORMATS = {DATEFORMAT_WITH_SECONDS, DATEFORMAT_WITHOUT_SECONDS, DATEFORMAT_SHORT};

    public static final boolean IS_UTC_FLAG = true;

    public static final String DATE_FORMAT_ZULU = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    /**
     * The internal date representation
     */
    private Date mDate;

    /**
     * creates an timestamp object initialized with the current local time
     */
    public static Timestamp createFromNow() {
        return new Timestamp(System.currentTimeMillis());
    }


    /**
     * creates an empty timestamp object.
     */
    public Timestamp() {
    }

    /**
     * creates a timestamp object from the given calendar.
     */
    public Timestamp(Calendar pCalendar) {
        // A null calendar leaves the timestamp empty, just like the no-argument constructor.
        if (pCalendar != null) {
            this.mDate = pCalendar.getTime();
        }
    }


    /**
     * An empty source becomes a timestamp at 0 ms rather than an empty one. A null source throws.
     */
    public Timestamp(Timestamp pOtherTimestamp) {
        this.mDate = new Date(pOtherTimestamp.getTimestampInMilliseconds());
    }

    /**
     * creates an timestamp object initialized with the given time
     */
    public Timestamp(long pTimestamp) {
        this.mDate = new Date(pTimestamp);
    }

    /**
     * Creates a timestamp object by parsing the given date string.
     *
     * @param pTimestamp The date string from the server.
     */
    public Timestamp(String pTimestamp) {
        // A null string leaves the timestamp empty and logs nothing.
        if (pTimestamp != null) {
            parseTimestampString(pTimestamp);
        }


    }

    /**
     * Creates a timestamp object by parsing the given date string.
     *
     * @param pTimestamp The date string from the server.
     * @param pUtc       <code>true</code> if the given timestamp is in UTC, <code>false</code> otherwise.
     */
    public Timestamp(String pTimestamp, boolean pUtc) {
        if (pTimestamp != null) {
            parseTimestampString(pTimestamp, pUtc);
        }


    }

    /**
     * Only a literal trailing "Z" selects UTC. It is cut off first because none of the supported
     * formats contains it.
     */
    private void parseTimestampString(String pTimestampString) {
        boolean endsWithZ = pTimestampString.endsWith("Z");
        String timestampString = pTimestampString;
        if (endsWithZ) {
            timestampString = pTimestampString.substring(0, pTimestampString.length() - 1);
        }

        parseTimestampString(timestampString, endsWithZ);
    }

    /**
     * Tries to parse the given String by looping through the supported date formats until one of them does not throw a ParseException.
     *
     * @param pTimestampString The String representing a date.
     * @param pUtc             <code>true</code> if the given timestamp is in UTC, <code>false</code> otherwise.
     */
    private void parseTimestampString(String pTimestampString, boolean pUtc) {
        // The first format that parses wins. A ParseException only moves on to the next format.
        for (String supportedDateFormat : SUPPORTED_DATE_FORMATS) {
            try {
                // A new formatter is built on every call because SimpleDateFormat is not
                // thread-safe.
                SimpleDateFormat format = new SimpleDateFormat(supportedDateFormat, Locale.getDefault());
                if (pUtc) {
                    // Without the flag the device's default time zone is used.
                    format.setTimeZone(TimeZone.getTimeZone("UTC"));
                }
                mDate = format.parse(pTimestampString);
                break;
            } catch (ParseException pException) {
                // Do nothing
            }
        }


        // These time-only checks run after the loop. A string matching one of them replaces
        // whatever the loop set.
        if (DateUtils.TIME_24_HH_MM_SS_PATTERN.matcher(pTimestampString).matches()) {
            if (pUtc) {
                mDate = DateUtils.parseHourMinuteSecondUtcTime(pTimestampString, false).getTime();
            } else {
                mDate = DateUtils.parseHourMinuteSecondTime(pTimestampString, false).getTime();
            }
        } else if (DateUtils.TIME_24_HH_MM_PATTERN.matcher(pTimestampString).matches()) {
            if (pUtc) {
                mDate = DateUtils.parseHourMinuteUtcTime(pTimestampString, false).getTime();
            } else {
                mDate = DateUtils.parseHourMinuteTime(pTimestampString, false).getTime();
            }
        } else if (DateUtils.TIME_12_HH_MM_A_PATTERN.matcher(pTimestampString).matches()) {
            if (pUtc) {
                mDate = DateUtils.parseHourMinuteAmPmUtcTime(pTimestampString, false).getTime();
            } else {
                mDate = DateUtils.parseHourMinuteAmPmTime(pTimestampString, false).getTime();
            }
        } else if (DateUtils.TIME_12_HH_MM_SS_A_PATTERN.matcher(pTimestampString).matches()) {
            if (pUtc) {
                mDate = DateUtils.parseHourMinuteSecondAmPmUtcTime(pTimestampString, false).getTime();
            } else {
                mDate = DateUtils.parseHourMinuteSecondAmPmTime(pTimestampString, false).getTime();
            }
        }


        // Failure leaves mDate null and only logs. No exception reaches the caller.
        if (mDate == null) {
            L.e("parseTimestampString(): Could not parse timestamp %s", pTimestampString);
        }
    }


    /**
     * An empty timestamp reports 0, the same value as one at the epoch.
     */
    public long getTimestampInMilliseconds() {
        if (mDate == null) {
            return 0;
        } else {
            return mDate.getTime();
        }
    }

    /**
     * Converts to a string representing this date and time in the format yyyy-MM-dd'T'HH:mm:ss.
     */
    @Deprecated
    public String getFormattedTimestamp() {
        // Uses the device's default time zone. Returns null when empty.
        if (mDate == null) {
            return null;
        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat(DATEFORMAT_WITH_SECONDS, Locale.US);
            return dateFormat.format(mDate);
        }
    }

    /**
     * Converts to a string representing this date and time in the format yyyy-MM-dd'T'HH:mm.
     */
    @Deprecated
    public String getFormattedTimestampWithOutSeconds() {
        if (mDate == null) {
            return null;
        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat(DATEFORMAT_WITHOUT_SECONDS, Locale.getDefault());
            return dateFormat.format(mDate);
        }
    }

    /**
     * Converts to a string representing this date and time in the format yyyy-MM-dd'T'HH:mm in UTC.
     */
    public String getFormattedTimestampWithOutSecondsUTC() {
        if (mDate == null) {
            return null;
        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat(DATEFORMAT_WITHOUT_SECONDS, Locale.US);
            // UTC is set explicitly, so the output does not depend on the device's zone.
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            return dateFormat.format(mDate);
        }
    }

    public String getFormattedUpdateTimeStampString() {
        if (mDate == null) {
            return null;
        } else {
            // Returns null when empty, otherwise the text built by DateUtils from the millisecond
            // value.
            CharSequence lString = DateUtils.getRelativeTimeSpanString(mDate.getTime());
            return lString.toString();
        }
    }

    /**
     * Converts the timestamp into "EEE, dd.MM." format.
     */
    @Deprecated
    public String getShortDateWithDayOfWeek() {
        // Returns an empty string when empty. The pattern is formatted with the default locale.
        String lShortDateWithDayOfWeek = "";
        if (mDate != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd.MM.");

            lShortDateWithDayOfWeek = dateFormat.format(mDate);
        }
        return lShortDateWithDayOfWeek;
    }

    /**
     * Converts the timestamp into "EEEE, dd.MM., HH:mm" format.
     */
    @Deprecated
    public String getLongDateWithDayOfWeekAndTime() {
        String lLongDateWithDayOfWeekAndTime = "";
        if (mDate != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, dd.MM., HH:mm");

            lLongDateWithDayOfWeekAndTime = dateFormat.format(mDate);
        }
        return lLongDateWithDayOfWeekAndTime;
    }

    /**
     * Builds a short time string.
     *
     * @return The short time string of this timestamp or "--:--" if the timestamp has not been initialised
     */
    public String getShortTime() {
        // Returns "--:--" when empty. Otherwise uses the device's default time zone.
        if (mDate == null) {
            return NO_SHORTTIME_STRING;
        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat(TIMEFORMAT_WITHOUT_SECONDS, Locale.getDefault());
            return dateFormat.format(mDate);
        }
    }

    /**
     * Builds a short time string in UTC time zone.
     *
     * @return The short time string of this timestamp or "--:--" if the timestamp has not been initialised
     */
    public String getShortTimeUtc() {
        if (mDate == null) {
            return NO_SHORTTIME_STRING;
        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat(TIMEFORMAT_WITHOUT_SECONDS, Locale.getDefault());
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            return dateFormat.format(mDate);
        }
    }

    /**
     * Builds a short time string with seconds.
     *
     * @return The short time string with seconds of this timestamp or "--:--" if the timestamp has not been initialised
     */
    @Deprecated
    public String getShortTimeWithSeconds() {
        if (mDate == null) {
            return NO_SHORTTIME_STRING;
        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat(TIMEFORMAT_WITH_SECONDS, Locale.getDefault());
            return dateFormat.format(mDate);
        }
    }

    /**
     * Builds a short time string with seconds in UTC time zone.
     *
     * @return The short time string with seconds of this timestamp or "--:--" if the timestamp has not been initialised
     */
    public String getShortTimeWithSecondsUtc() {
        if (mDate == null) {
            return NO_SHORTTIME_STRING;
        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat(TIMEFORMAT_WITH_SECONDS, Locale.getDefault());
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            return dateFormat.format(mDate);
        }
    }

    /**
     * @return <code>true</code> if the time difference between this instance and the current time is less than one minute,
     * <code>false</code> otherwise.
     */
    public boolean isJustNow() {
        // A future time gives a negative difference and counts as just now. For example, 5 minutes
        // ahead gives -300000 < 60000, which is true. An empty timestamp is never just now.
        if (mDate != null) {
            return (System.currentTimeMillis() - mDate.getTime()) < DateUtils.MINUTE_IN_MILLIS;
        }
        return false;
    }

    public String getZuluFormattedTimestamp() {
        if (mDate == null) {
            return null;
        } else {
            // The 'Z' is a quoted literal, so the zone must be UTC for the suffix to hold.
            SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_ZULU, Locale.US);
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            return dateFormat.format(mDate);
        }
    }

    /**
     * pDefaultStringIfNullValue is returned unchanged when empty. pContext and the flags go only
     * to DateUtils.
     */
    private String formatDateTime(Context pContext, String pDefaultStringIfNullValue, int pFormatFlags) {

        if (mDate != null) {
            return DateUtils.formatDateTime(pContext, mDate.getTime(), pFormatFlags);
        }
        return pDefaultStringIfNullValue;

    }

    public String getShortDateNumeric(Context pContext) {
        return formatDateTime(pContext, "", DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_NUMERIC_DATE);
    }

    public String getLongDateNumeric(Context pContext) {
        return formatDateTime(pContext, "", DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NUMERIC_DATE);
    }

    public String getFullDateNumericAndTime(Context pContext) {
        return formatDateTime(pContext, "", DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_WEEKDAY | DateUtils.FORMAT_NUMERIC_DATE);
    }

    public String getShortDateAndTimeAbbreviated(Context pContext) {
        return formatDateTime(pContext, "", DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL);
    }

    public String getFullDateNumeric(Context pContext) {
        return formatDateTime(pContext, "", DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_ABBREV_ALL);
    }

    public String getDayOfWeek(Context pContext) {
        return formatDateTime(pContext, "", DateUtils.FORMAT_SHOW_WEEKDAY);
    }

    /**
     * Uses the "--:--" placeholder to match getShortTime(), not an empty string.
     */
    public String getShortTime(Context pContext) {
        return formatDateTime(pContext, "--:--", DateUtils.FORMAT_SHOW_TIME);
    }

    /**
     * Unlike the other date variants, returns "--:--" rather than an empty string when empty.
     */
    public String getFullDateAndTime(Context pContext) {
        return formatDateTime(pContext, "--:--", DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR);
    }

    public String getNumericDateAndTime(Context pContext) {
        return formatDateTime(pContext, "", DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NUMERIC_DATE);
    }


    @Override
    public String toString() {
        // An empty timestamp prints as "[Timestamp:null]".
        return String.format("[Timestamp:%s]", mDate);
    }


    /**
     * Compares this Timestamp with the specified Timestamp. Timestamps without a date are ordered last.
     */
    @Override
    public int compareTo(Timestamp pAnother) {
        // Throws on a null argument. Empty timestamps sort after dated ones: empty versus dated
        // gives 1, dated versus empty gives -1.
        if (mDate == null || pAnother.mDate == null) {
            if (mDate == null && pAnother.mDate == null) {
                return 0;
            } else {
                return mDate == null ? 1 : -1;
            }
        } else {
            return mDate.compareTo(pAnother.mDate);
        }
    }

    @Override
    public int hashCode() {
        return mDate == null ? 219624 : mDate.hashCode(); // 219624 is just an arbitrary number
    }

    @Override
    public boolean equals(Object pOther) {
        if (pOther instanceof Timestamp) {
            // Compares milliseconds, so an empty timestamp equals one at 0 ms.
            return getTimestampInMilliseconds() == ((Timestamp) pOther).getTimestampInMilliseconds();
        }
        return false;
    }
}
