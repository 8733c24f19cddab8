package com.bralator.sdk.utility.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.bralator.sdk.utility.R;
import com.bralator.sdk.utility.logger.L;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * Static Utility class for date and time processing.
 * 
 */
public class DateUtils extends android.text.format.DateUtils {

    /**
     * Marker applied to values taken from the BACKEND_STRING_* constants below.
     */
    public @interface BackendDayString {}

    public static final String BACKEND_STRING_MONDAY = "Mon";
    
    public static final String BACKEND_STRING_TUESDAY = "Tue";
    
    public static final String BACKEND_STRING_WEDNESDAY = "Wed";
    
    public static final String BACKEND_STRING_THURSDAY = "Thu";
    
    public static final String BACKEND_STRING_FRIDAY = "Fri";
    
    public static final String BACKEND_STRING_SATURDAY = "Sat";
    
    public static final String BACKEND_STRING_SUNDAY = "Sun";

    public static final int MINUTE_IN_SECONDS = 60;

    public static final int HOUR_IN_MINUTES = 60;

    /**
     * 24 * 60 minutes.
     */
    public static final int ONE_DAY_IN_MINUTES = 1440;

    /**
     * Enum for different weekdays.
     * Starting with Monday
     */
    public enum Weekdays {
        /**
         * Declared Monday first. Conversions use explicit switches, not ordinals.
         */
        MONDAY,
        TUESDAY,
        WEDNESDAY,
        THURSDAY,
        FRIDAY,
        SATURDAY,
        SUNDAY
    }

    public static final String TIMEZONE_UTC_ID = "UTC";
    
    // detail date format pattern as 24 hours
    private static final String DETAIL_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    // german date format pattern
    private static final String GERMAN_DATE_FORMAT = "dd.MM.yyyy";
    
    // timer car format pattern
    // it has trailing "Z" at the end (ISO time zone specific - UTC)
    private static final String TIMER_CAR_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    
    // timer format time  pattern
    public static final String TIMER_TIME_FORMAT_STRING = "%02d:%02d";
    
    // time span duration pattern (XXX:YY for XXX hours and YY minutes)
    private static final String TIMESPAN_FORMAT_STRING = "%d:%02d";

    public static final String AM_REGEX = "[a|A](.?)[m|M](.?)";

    public static final String PM_REGEX = "[p|P](.?)[m|M](.?)";
    
    /**
     * Accepts 0 to 12, with an optional leading zero, so "7" and "07" both match.
     */
    public static final String HOURS_12_REGEX = "([0]?[0-9]|1[0-2])";

    /**
     * Accepts 0 to 23, so "24:00" does not match.
     */
    public static final String HOURS_24_REGEX = "([01]?[0-9]|2[0-3])";

    public static final Pattern TIME_24_HH_MM_PATTERN = Pattern.compile(HOURS_24_REGEX + ":[0-5][0-9]");

    public static final Pattern TIME_24_HH_MM_SS_PATTERN = Pattern.compile(HOURS_24_REGEX + ":[0-5][0-9]:[0-5][0-9]");

    /**
     * Exactly one space must separate the time from the am/pm suffix.
     */
    public static final Pattern TIME_12_HH_MM_A_PATTERN = Pattern.compile(HOURS_12_REGEX + ":[0-5][0-9]" + " (" + AM_REGEX + "|" + PM_REGEX + ")");

    public static final Pattern TIME_12_HH_MM_SS_A_PATTERN = Pattern.compile(HOURS_12_REGEX + ":[0-5][0-9]:[0-5][0-9]" + " (" + AM_REGEX + "|" + PM_REGEX + ")");

    private static final Pattern TIME_12_HH_MM_SS_PATTERN = Pattern.compile(HOURS_12_REGEX + ":[0-5][0-9]:[0-5][0-9]");

    private static final Pattern TIME_12_HH_MM_PATTERN = Pattern.compile(HOURS_12_REGEX + ":[0-5][0-9]");

    // constant for amount of weekdays to work correctly with different countries weekday sorting
    public static final int NUMBER_OF_WEEKDAYS = 7;

    // constant for maximum amount of days of a month in Gregorian Calendar
    public static final int MAX_DAYS_OF_MONTH = 31;

    // constant for correct implementation, not real limitations
    private static final int YEAR_MAX_DATE = 3999;

    /**
     * Sets the time of the passed date to midnight 00:00:00
     * 
     * @param pTimeMillis - date base
     * @return the midnight date of the passed date
     */
    public static long getMidnightDate(long pTimeMillis) {
        return getMidnightDate(pTimeMillis, false);
    }

    /**
     * Midnight of the calendar day that pTimeMillis falls on, in UTC when pIsUTC is true and in
     * the default zone otherwise.
     */
    public static long getMidnightDate(long pTimeMillis, boolean pIsUTC) {
        Calendar calDate = createCalendar(pIsUTC);
        calDate.setTimeInMillis(pTimeMillis);
        calDate.set(Calendar.HOUR_OF_DAY, 0);
        calDate.set(Calendar.MINUTE, 0);
        calDate.set(Calendar.SECOND, 0);
        calDate.set(Calendar.MILLISECOND, 0);
        return calDate.getTimeInMillis();
    }

    /**
     * Sets the time of the passed date to midnight 00:00:00
     *
     * @param pTimeMillis - date base
     * @return the midnight date of the passed date
     */
    public static long getUTCMidnightDate(long pTimeMillis) {
        Calendar calDate = Calendar.getInstance();
        calDate.setTimeInMillis(pTimeMillis);
        calDate.set(Calendar.HOUR_OF_DAY, 0);
        calDate.set(Calendar.MINUTE, 0);
        calDate.set(Calendar.SECOND, 0);
        calDate.set(Calendar.MILLISECOND, 0);
        // The time zone is switched only after the fields are set to midnight.
        calDate.setTimeZone(TimeZone.getTimeZone(TIMEZONE_UTC_ID));
        return calDate.getTimeInMillis();
    }

    /**
     * Gets the last date of the passed date (last millisecond of day)
     * 
     * @param pTimeMillis - date base
     * @return the last date of the passed date
     */

    public static long getLastDateOfDay(long pTimeMillis) {
        return getLastDateOfDay(pTimeMillis, false);
    }

    public static long getLastDateOfDay(long pTimeMillis, boolean pIsUTC) {
        Calendar calDate = createCalendar(pIsUTC);
        calDate.setTimeInMillis(pTimeMillis);
        // Moves to the next day's midnight and steps back 1 ms, giving 23:59:59.999 in the chosen
        // zone. This holds even on days shorter or longer than 24 hours.
        calDate.add(Calendar.DATE, 1);
        calDate.set(Calendar.HOUR_OF_DAY, 0);
        calDate.set(Calendar.MINUTE, 0);
        calDate.set(Calendar.SECOND, 0);
        calDate.set(Calendar.MILLISECOND, 0);
        calDate.add(Calendar.MILLISECOND, -1);
        return calDate.getTimeInMillis();
    }

    /**
     * Add a number of days to a date.
     * 
     * @param pTimeMillis source date in milliseconds
     * @param pDayCount number of days to add
     * @return a new date calculated from the source date
     */
    public static long addDays(long pTimeMillis, int pDayCount) {
        return addDays(new Date(pTimeMillis), pDayCount).getTime();
    }

    /**
     * Add a number of days to a date.
     * 
     * @param pDate source date
     * @param pDayCount number of days to add
     * @return a new Date calculated from the source date
     */
    public static Date addDays(Date pDate, int pDayCount) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(pDate);
        // Uses a calendar add in the default zone, so the wall-clock time is kept across
        // daylight-saving changes, rather than adding 24-hour blocks.
        cal.add(Calendar.DATE, pDayCount);
        return cal.getTime();
    }

    public static boolean isSameDay(Date pDateOne, Date pDateTwo) {
        return isSameDay(pDateOne, pDateTwo, false);
    }
    public static boolean isSameDay(Date pDateOne, Date pDateTwo, boolean pIsUTC) {
        boolean sameDay = false;
        // Either date being null gives false rather than an exception.
        if (pDateOne != null && pDateTwo != null) {
            Calendar  calOne = createCalendar(pIsUTC);
            calOne.setTime(pDateOne);
            Calendar calTwo = createCalendar(pIsUTC);
            calTwo.setTime(pDateTwo);
            sameDay = isSameDay(calOne, calTwo);
        }
        return sameDay;
    }

    /**
     * Creates a calendar in the UTC time zone or in the default time zone.
     *
     * @param pIsUTC true to use the UTC time zone
     * @return the created calendar
     */
    public static Calendar createCalendar(boolean pIsUTC) {
        Calendar calendar;
        if (pIsUTC) {
            TimeZone timeZone = TimeZone.getTimeZone(TIMEZONE_UTC_ID);
            calendar = Calendar.getInstance(timeZone);
        } else {
            calendar = Calendar.getInstance();
        }
        return calendar;
    }

    public static boolean isSameDay(Calendar pCalendarOne, Calendar pCalendarTwo) {
        boolean sameDay = false;
        if (pCalendarOne != null && pCalendarTwo != null) {
            // Both calendars are read in their own time zones. Era, year and day of year together
            // identify one calendar day.
            sameDay = pCalendarOne.get(Calendar.ERA) == pCalendarTwo.get(Calendar.ERA)
                    && pCalendarOne.get(Calendar.YEAR) == pCalendarTwo.get(Calendar.YEAR)
                    && pCalendarOne.get(Calendar.DAY_OF_YEAR) == pCalendarTwo.get(Calendar.DAY_OF_YEAR);
        }
        return sameDay;
    }

    /**
     * Calculates the absolute number of days between the days of two dates.
     *
     * @param pFirstDate first date
     * @param pSecondDate second date
     * @param pIsUTC true to compare the days in the UTC time zone
     * @return number of days between both dates
     */
    public static int calculateDifferenceInWeekdays(Date pFirstDate, Date pSecondDate, boolean pIsUTC) {
        Calendar firstDate = createCalendar(pIsUTC);
        firstDate.setTime(pFirstDate);
        firstDate.set(Calendar.HOUR_OF_DAY, 0);
        firstDate.set(Calendar.MINUTE, 0);
        firstDate.set(Calendar.SECOND, 0);
        firstDate.set(Calendar.MILLISECOND, 0);

        Calendar secondDate = createCalendar(pIsUTC);
        secondDate.setTime(pSecondDate);
        secondDate.set(Calendar.HOUR_OF_DAY, 0);
        secondDate.set(Calendar.MINUTE, 0);
        secondDate.set(Calendar.SECOND, 0);
        secondDate.set(Calendar.MILLISECOND, 0);

        // Both sides are first truncated to midnight in the same zone. The absolute value makes
        // argument order irrelevant, and the division is rounded so that days shorter or longer
        // than 24 hours still count as one day.
        return (int) Math.abs(Math.round((double) (firstDate.getTimeInMillis() - secondDate.getTimeInMillis()) / DateUtils.DAY_IN_MILLIS));
    }

    /**
     * Compares in the default time zone.
     */
    public static boolean isDateOfToday(Date pDate) {
        return isSameDay(pDate, new Date(System.currentTimeMillis()));
    }

    public static boolean isDateOfTomorrow(Date pDate) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 1);
        return isSameDay(pDate, cal.getTime());
    }

    public static boolean isDateOfYesterday(Date pDate) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        return isSameDay(pDate, cal.getTime());
    }

    public static Date newToday() {
        return new Date();
    }

    /**
     * Returns a positive time difference in milliseconds.
     * Order of the passed values is not important.
     *
     * @param pDate1
     *            - first date of calculation
     * @param pDate2
     *            - second date of calculation
     * @return time difference between date one and two in milliseconds
     */
    public static long getDifferenceInMillis(Date pDate1, Date pDate2) {
        // Either date being null throws NullPointerException.
        return Math.abs(pDate1.getTime() - pDate2.getTime());
    }

    /**
     * Converts a time in milliseconds into seconds.
     *
     * @param pMillis
     *            the milliseconds to convert
     * @return time in seconds (integer)
     */
    public static long convertMillisToSeconds(long pMillis) {
        return pMillis / 1000;
    }

    /**
     * Converts a time in milliseconds into minutes.
     *
     * @param pMillis
     *            the milliseconds to convert
     * @return time in minutes (integer)
     */
    public static long convertMillisToMinutes(long pMillis) {
        return pMillis / (1000 * 60);
    }

    /**
     * Converts a time in milliseconds into hours.
     *
     * @param pMillis
     *            the milliseconds to convert
     * @return time in hours (integer)
     */
    public static long convertMillisToHour(long pMillis) {
        return pMillis / (1000 * 60 * 60);
    }

    /**
     * Converts a time in milliseconds into days.
     *
     * @param pMillis
     *            the milliseconds to convert
     * @return time in days (integer)
     */
    public static long convertMillisToDays(long pMillis) {
        // 1000*60*60*24 = 86,400,000 ms per day. Partial days are dropped.
        return pMillis / (1000 * 60 * 60 * 24);
    }

    /**
     * Converts a time in milliseconds into weeks (with 7 days).
     *
     * @param pMillis
     *            the milliseconds to convert
     * @return time in weeks (integer)
     */
    public static long convertMillisToWeek(long pMillis) {
        // 1000*60*60*24*7 = 604,800,000, which still fits in int, so the constant itself does not
        // overflow. The division truncates toward zero.
        return pMillis / (1000 * 60 * 60 * 24 * 7);
    }

    /**
     * Converts a time in seconds into milliseconds.
     *
     * @param pSeconds
     *            the seconds to convert
     * @return time in milliseconds (Long)
     */
    public static long convertSecondsToMillis(long pSeconds) {
        return pSeconds * 1000;
    }

    /**
     * Formats a date to a string with format DD.MM.YYYY
     * 
     * @param pDate (source date time)
     * @return date as string in german date format DD.MM.YYYY
     */
    public static String formatDateGermanFormat(Date pDate) {
        return new SimpleDateFormat(GERMAN_DATE_FORMAT, Locale.getDefault()).format(pDate);
    }

    /**
     * Formats a date to a string with format YYYY-MM-DD'T'HH:MM:SS (24h)
     * 
     * @param pDate (source date time)
     * @return date as string in formats YYYY-MM-DD'T'HH:MM:SS (24h)
     */
    public static String formatDateDetailTimeFormat(Date pDate) {
        return new SimpleDateFormat(DETAIL_TIME_FORMAT, Locale.getDefault()).format(pDate);
    }

    /**
     * Formats a date to a string with format YYYY-MM-DD'T'HH:MM:SS'Z' (24h)
     * 
     * @param pDate (source date time)
     * @return date as string in formats YYYY-MM-DD'T'HH:MM:SS'Z' (24h)
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatDateTimerCarFormat(Date pDate) {
        // A new instance per call, so no formatter state is shared between threads. UTC is set so
        // that the literal 'Z' matches the printed time.
        SimpleDateFormat sdf = new SimpleDateFormat(TIMER_CAR_FORMAT, Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone( TIMEZONE_UTC_ID));
        return sdf.format(pDate);
    }
    
    /**
     * Formats a timespan (milliseconds) to a string with simple format
     * 
     * @param pTimeMillis  source time in milliseconds to format
     * @return formatted time string
     */
    public static String formatTimeSpanForDisplay(long pTimeMillis) {
        int hours = 0;
        int minutes = 0;
        // Anything under one minute, including negative values, prints "0:00". Hours are not
        // wrapped at 24, so 25 hours gives "25:00". 90 minutes gives "1:30".
        if (pTimeMillis >= DateUtils.MINUTE_IN_MILLIS) {
            if (pTimeMillis < DateUtils.HOUR_IN_MILLIS) {
                minutes = (int) TimeUnit.MILLISECONDS.toMinutes(pTimeMillis);
            } else {
                hours = (int) TimeUnit.MILLISECONDS.toHours(pTimeMillis);
                minutes = (int) TimeUnit.MILLISECONDS.toMinutes(pTimeMillis) % 60;
            }
        }
        return String.format(TIMESPAN_FORMAT_STRING, hours, minutes);
    }

    public static boolean isSundayFirstDayOfWeek() {
        // Depends on the default locale's first day of the week.
        int firstDayOfWeek = Calendar.getInstance().getFirstDayOfWeek();
        return (firstDayOfWeek == Calendar.SUNDAY);
    }

    /**
     * Returns names of weekdays for a specific first day of week and suitable Locale.getDefault()
     *
     * @param pShortnames indicator for short or long names
     * @param pSundayIsFirst first weekday of the week
     * @return list of String for each weekday
     */
    public static String[] getWeekdayNamesInOrder(boolean pShortnames, boolean pSundayIsFirst) {
        final String[] weekdaySource;
        DateFormatSymbols dfs = new DateFormatSymbols();
        if (pShortnames) {
            weekdaySource = dfs.getShortWeekdays();
        } else {
            weekdaySource = dfs.getWeekdays();
        }

        final String[] weekdayTarget = new String[NUMBER_OF_WEEKDAYS];
        if (pSundayIsFirst) {
            L.v("first day of week is Sunday");

            // The symbol arrays are indexed by the Calendar weekday constants 1 to 7, and index 0
            // is unused. The names come from the default locale.
            weekdayTarget[0] = weekdaySource[Calendar.SUNDAY];
            weekdayTarget[1] = weekdaySource[Calendar.MONDAY];
            weekdayTarget[2] = weekdaySource[Calendar.TUESDAY];
            weekdayTarget[3] = weekdaySource[Calendar.WEDNESDAY];
            weekdayTarget[4] = weekdaySource[Calendar.THURSDAY];
            weekdayTarget[5] = weekdaySource[Calendar.FRIDAY];
            weekdayTarget[6] = weekdaySource[Calendar.SATURDAY];
        } else {
            L.v("first day of week must be monday");

            weekdayTarget[0] = weekdaySource[Calendar.MONDAY];
            weekdayTarget[1] = weekdaySource[Calendar.TUESDAY];
            weekdayTarget[2] = weekdaySource[Calendar.WEDNESDAY];
            weekdayTarget[3] = weekdaySource[Calendar.THURSDAY];
            weekdayTarget[4] = weekdaySource[Calendar.FRIDAY];
            weekdayTarget[5] = weekdaySource[Calendar.SATURDAY];
            weekdayTarget[6] = weekdaySource[Calendar.SUNDAY];
        }
        return weekdayTarget;
    }

    /**
     * Builds a list of short weekday names where each weekday is colored by its state.
     * Example: short name of weekday -> "Mon"
     *
     * @param pActiveWeekdays list of backend weekday strings that are active
     * @param pIsSundayFirstDay first day of the week
     * @param pDailyText text used when all days are selected
     * @param pColorEnabled color used for weekdays that are in the list of active weekdays
     * @param pColorDisabled color used for weekdays that are not in the list of active weekdays
     * @return styled list of weekdays
     */
    public static SpannableStringBuilder formatWeekdays(List<String> pActiveWeekdays, boolean pIsSundayFirstDay, String pDailyText, int pColorEnabled, int pColorDisabled) {
        SpannableStringBuilder sb = new SpannableStringBuilder();

        // Only the list size is checked. Seven entries, duplicates included, print just pDailyText
        // with no coloring.
        if (pActiveWeekdays.size() == NUMBER_OF_WEEKDAYS) {
            sb = sb.append(pDailyText);
        } else {
            // format activated weekdays
            final String[] weekdayNames = getWeekdayNamesInOrder(true, pIsSundayFirstDay);
            // Must use the same order as the names above, so index currentDay refers to the same
            // weekday in both arrays.
            final String[] backendWeekdays = getBackendWeekdaysSorted(pIsSundayFirstDay);

            for (int currentDay = 0; currentDay < backendWeekdays.length; currentDay++) {
                sb.append(weekdayNames[currentDay]);
                sb.append(" ");
                ForegroundColorSpan fcs;
                if (pActiveWeekdays.contains(backendWeekdays[currentDay])) {
                    fcs = new ForegroundColorSpan(pColorEnabled);
                } else {
                    fcs = new ForegroundColorSpan(pColorDisabled);
                }
                int dayLength = weekdayNames[currentDay].length();
                // Start and end offsets are counted back from the end of the builder, which ends
                // with the current name and one space.
                // Each slot is the name plus one space, so day index 2 with three-letter names
                // spans 8 to 11. Only the name is colored, not the space.
                sb.setSpan(fcs, sb.length() - 1 - dayLength, sb.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        return sb;
    }

    @SuppressWarnings("WeakerAccess")
    @BackendDayString
    static String[] getBackendWeekdaysSorted(boolean pIsSundayFirstDay) {
        String[] backendWeekdays;
        if (pIsSundayFirstDay) {
            backendWeekdays = new String[]{BACKEND_STRING_SUNDAY, BACKEND_STRING_MONDAY, BACKEND_STRING_TUESDAY, BACKEND_STRING_WEDNESDAY, BACKEND_STRING_THURSDAY, BACKEND_STRING_FRIDAY, BACKEND_STRING_SATURDAY};
        } else {
            backendWeekdays = new String[]{BACKEND_STRING_MONDAY, BACKEND_STRING_TUESDAY, BACKEND_STRING_WEDNESDAY, BACKEND_STRING_THURSDAY, BACKEND_STRING_FRIDAY, BACKEND_STRING_SATURDAY, BACKEND_STRING_SUNDAY};
        }
        return backendWeekdays;
    }

    public static CharSequence formatToHoursMinutesAndSeconds(long pTimeMillis, Context pContext) {
        long remainingTimeMillis = pTimeMillis;
        StringBuilder stringBuilder = new StringBuilder();
        // calculate time in hours and minutes
        if (remainingTimeMillis >= HOUR_IN_MILLIS) {
            // For example, 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds. The hour and minute
            // parts are omitted when zero, but seconds are always written.
            int hours = (int) (remainingTimeMillis / HOUR_IN_MILLIS);
            stringBuilder.append(hours);
            stringBuilder.append(" ");
            stringBuilder.append(pContext.getString(R.string.aaf_unit_hour));
            stringBuilder.append(" ");
            // hours is int and HOUR_IN_MILLIS is long, so the product is computed as long.
            remainingTimeMillis -= hours * HOUR_IN_MILLIS;
        }
        if (remainingTimeMillis >= MINUTE_IN_MILLIS) {
            int minutes = (int) (remainingTimeMillis / MINUTE_IN_MILLIS);
            stringBuilder.append(minutes);
            stringBuilder.append(" ");
            stringBuilder.append(pContext.getString(R.string.aaf_unit_minute));
            stringBuilder.append(" ");
            remainingTimeMillis -= minutes * MINUTE_IN_MILLIS;
        }
        // add milliseconds as seconds to the end of the sentence
        int seconds = (int) (remainingTimeMillis / SECOND_IN_MILLIS);
        stringBuilder.append(seconds);
        stringBuilder.append(" ");
        // Only the first character of this resource, lower-cased, is used as the seconds unit.
        stringBuilder.append(pContext.getString(R.string.amc_pin_entry_pin_locked_cooldown_unit).toLowerCase().charAt(0));
        return stringBuilder.toString();
    }

    /**
     * Create text with style DAYS HOURS:MINUTES based on a minute time.
     *
     * @param pContext Context with string resources
     * @param pTimeInMinutes Time of minutes
     * @return Text of days, hours and minutes separated with a colon
     */
    public static String formatToHoursColonAndMinutes(Context pContext, double pTimeInMinutes) {
        StringBuilder stringBuilder = new StringBuilder();
        // calculate time in hours and minutes
        int days = (int) pTimeInMinutes / ONE_DAY_IN_MINUTES;
        int hours = (int) (pTimeInMinutes % ONE_DAY_IN_MINUTES) / HOUR_IN_MINUTES;
        int minutes = (int) pTimeInMinutes % HOUR_IN_MINUTES;

        // add days
        if (days > 0) {
            stringBuilder.append(days);
            stringBuilder.append(" ");
            stringBuilder.append(pContext.getString(R.string.aaf_unit_day));
            stringBuilder.append(" ");
        }

        // add hours and minutes
        stringBuilder.append(hours);
        stringBuilder.append(":");
        // Pads minutes to two digits, but hours stay unpadded, as in "3:05".
        if (minutes < 10) {
            stringBuilder.append(0);
        }
        stringBuilder.append(minutes);

        return stringBuilder.toString();
    }

    /**
     * Parse pattern hours:minutes with UTC time zone and return calendar of parsed time
     *
     * @param pTime Time that will be parsed
     * @param pAddDayWhenPast Switch if a day will be added when calculated time is before current time
     * @return Calendar with parsed time
     */
    public static Calendar parseHourMinuteUtcTime(String pTime, boolean pAddDayWhenPast) {
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone(TIMEZONE_UTC_ID));

        return parseTimeUsingHourMinuteSecondPattern(pTime, pAddDayWhenPast, TIME_24_HH_MM_PATTERN, now);
    }

    /**
     * Parse pattern hours:minutes and return calendar of parsed time
     *
     * @param pTime Time that will be parsed
     * @param pAddDayWhenPast Switch if a day will be added when calculated time is before current time
     * @return Calendar with parsed time
     */
    public static Calendar parseHourMinuteTime(String pTime, boolean pAddDayWhenPast) {
        Calendar now = Calendar.getInstance();

        return parseTimeUsingHourMinuteSecondPattern(pTime, pAddDayWhenPast, TIME_24_HH_MM_PATTERN, now);
    }

    /**
     * Parse pattern hours:minutes:seconds and return calendar of parsed time with UTC time zone.
     *
     * @param pTime Time that will be parsed
     * @param pAddDayWhenPast Switch if a day will be added when calculated time is before current time
     * @return Calendar with parsed time
     */
    public static Calendar parseHourMinuteSecondUtcTime(String pTime, boolean pAddDayWhenPast) {
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone(TIMEZONE_UTC_ID));

        return parseTimeUsingHourMinuteSecondPattern(pTime, pAddDayWhenPast, TIME_24_HH_MM_SS_PATTERN, now);
    }

    /**
     * Parse pattern hours:minutes:seconds and return calendar of parsed time.
     *
     * @param pTime Time that will be parsed
     * @param pAddDayWhenPast Switch if a day will be added when calculated time is before current time
     * @return Calendar with parsed time
     */
    public static Calendar parseHourMinuteSecondTime(String pTime, boolean pAddDayWhenPast) {
        Calendar now = Calendar.getInstance();

        return parseTimeUsingHourMinuteSecondPattern(pTime, pAddDayWhenPast, TIME_24_HH_MM_SS_PATTERN, now);
    }

    /**
     * Parse pattern hours:minutes am or pm and return calendar of parsed time with UTC time zone.
     *
     * @param pTime Time that will be parsed
     * @param pAddDayWhenPast Switch if a day will be added when calculated time is before current time
     * @return Calendar with parsed time
     */
    public static Calendar parseHourMinuteAmPmUtcTime(String pTime, boolean pAddDayWhenPast) {
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone(TIMEZONE_UTC_ID));

        return parseHourMinuteAmPmTime(pTime, pAddDayWhenPast, TIME_12_HH_MM_A_PATTERN, now);
    }

    /**
     * Parse pattern hours:minutes am or pm and return calendar of parsed time.
     *
     * @param pTime Time that will be parsed
     * @param pAddDayWhenPast Switch if a day will be added when calculated time is before current time
     * @return Calendar with parsed time
     */
    public static Calendar parseHourMinuteAmPmTime(String pTime, boolean pAddDayWhenPast) {
        Calendar now = Calendar.getInstance();

        return parseHourMinuteAmPmTime(pTime, pAddDayWhenPast, TIME_12_HH_MM_A_PATTERN, now);
    }

    /**
     * Parse pattern hours:minutes:seconds am or pm and return calendar of parsed time with UTC time zone.
     *
     * @param pTime Time that will be parsed
     * @param pAddDayWhenPast Switch if a day will be added when calculated time is before current time
     * @return Calendar with parsed time
     */
    public static Calendar parseHourMinuteSecondAmPmUtcTime(String pTime, boolean pAddDayWhenPast) {
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone(TIMEZONE_UTC_ID));

        return parseHourMinuteAmPmTime(pTime, pAddDayWhenPast, TIME_12_HH_MM_SS_A_PATTERN, now);
    }

    /**
     * Parse pattern hours:minutes:seconds am or pm and return calendar of parsed time.
     *
     * @param pTime Time that will be parsed
     * @param pAddDayWhenPast Switch if a day will be added when calculated time is before current time
     * @return Calendar with parsed time
     */
    public static Calendar parseHourMinuteSecondAmPmTime(String pTime, boolean pAddDayWhenPast) {
        Calendar now = Calendar.getInstance();

        return parseHourMinuteAmPmTime(pTime, pAddDayWhenPast, TIME_12_HH_MM_SS_A_PATTERN, now);
    }

    /**
     * Parse pattern hours:minutes (am or pm) and return calendar of parsed time.
     *
     * @param pTime Time that will be parsed
     * @param pAddDayWhenPast Switch if a day will be added when calculated time is before current time
     * @param pPattern Pattern that will be used to parse hour and minute
     * @param pCalendar Calendar with parsed time
     * @return Calendar with parsed time
     */
    private static Calendar parseHourMinuteAmPmTime(String pTime, boolean pAddDayWhenPast, Pattern pPattern, Calendar pCalendar) {
        // A null or non-matching string returns pCalendar unchanged, so it holds the current time.
        if (pTime != null && pPattern.matcher(pTime).matches()) {
            // Relies on the single space that the pattern requires between time and suffix.
            // time[1] is the am/pm part.
            String[] time = pTime.split(" ");
            final int amPm;
            if (time[1].matches(AM_REGEX)) {
                amPm = Calendar.AM;
            } else if (time[1].matches(PM_REGEX)) {
                amPm = Calendar.PM;
            } else {
                // Returns a fresh calendar in the default time zone, not pCalendar, so a UTC
                // caller gets a default-zone result here.
                return Calendar.getInstance();
            }
            String[] hourMin = time[0].split(":");
            int hour, minute, second;
            // Calendar.HOUR ranges from 0 to 11, so 12 o'clock maps to 0
            if (hourMin.length > 2) {
                hour = Integer.parseInt(hourMin[0]) % 12;
                minute = Integer.parseInt(hourMin[1]);
                second = Integer.parseInt(hourMin[2]);
            } else {
                hour = Integer.parseInt(hourMin[0]) % 12;
                minute = Integer.parseInt(hourMin[1]);
                second = 0;
            }
            // The parsed half is applied only after the past check, which compares the parsed time
            // as a 24-hour value against HOUR_OF_DAY. The day is added before the fields are set, so
            // it moves the current date.
            final int hourOfDay = amPm == Calendar.PM ? hour + 12 : hour;
            if (pAddDayWhenPast && (hourOfDay < pCalendar.get(Calendar.HOUR_OF_DAY) ||
                    hourOfDay == pCalendar.get(Calendar.HOUR_OF_DAY) && minute < pCalendar.get(Calendar.MINUTE) ||
                    hourOfDay == pCalendar.get(Calendar.HOUR_OF_DAY) && minute == pCalendar.get(Calendar.MINUTE) && second < pCalendar.get(Calendar.SECOND))) {
                pCalendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            // MILLISECOND is not reset and keeps the value taken from the current time.
            pCalendar.set(Calendar.AM_PM, amPm);
            pCalendar.set(Calendar.HOUR, hour);
            pCalendar.set(Calendar.MINUTE, minute);
            pCalendar.set(Calendar.SECOND, second);
        }
        return pCalendar;
    }

    /**
     * Parse pattern hours:minutes(:seconds) in 24 hour format and return calendar of parsed time.
     *
     * @param pTime Time that will be parsed
     * @param pAddDayWhenPast Switch if a day will be added when calculated time is before current time
     * @param pPattern        Pattern that will be used to parse hour and minute
     * @param pCalendar       Calendar with parsed time
     * @return Calendar with parsed time
     */
    private static Calendar parseTimeUsingHourMinuteSecondPattern(String pTime, boolean pAddDayWhenPast, Pattern pPattern, Calendar pCalendar) {
        // A null or non-matching string returns the calendar unchanged, still holding the current
        // time. matches() requires the whole string to fit the pattern.
        if (pTime != null && pPattern.matcher(pTime).matches()) {
            String[] time = pTime.split(":");
            final int hour;
            final int minute;
            final int second;
            if (time.length > 2) {
                hour = Integer.parseInt(time[0]);
                minute = Integer.parseInt(time[1]);
                second = Integer.parseInt(time[2]);
            } else {
                hour = Integer.parseInt(time[0]);
                minute = Integer.parseInt(time[1]);
                second = 0;
            }
            // Compares hour, minute and second against now. An equal time is not treated as past,
            // so no day is added. The day is added before the fields are overwritten, so it
            // advances the current date.
            if (pAddDayWhenPast && (hour < pCalendar.get(Calendar.HOUR_OF_DAY) ||
                    hour == pCalendar.get(Calendar.HOUR_OF_DAY) && minute < pCalendar.get(Calendar.MINUTE) ||
                    hour == pCalendar.get(Calendar.HOUR_OF_DAY) && minute == pCalendar.get(Calendar.MINUTE) && second < pCalendar.get(Calendar.SECOND))) {
                pCalendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            // MILLISECOND is left as read from the current time.
            pCalendar.set(Calendar.HOUR_OF_DAY, hour);
            pCalendar.set(Calendar.MINUTE, minute);
            pCalendar.set(Calendar.SECOND, second);
        }
        return pCalendar;
    }

    public static Date newMidnight() {
        // Hour, minute, second and millisecond are all reset.
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    public static String formatTimerTimeFormat (Date pDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(pDate);
        // Zero-pads both fields in the default zone, so 9:05 becomes "09:05".
        return String.format(DateUtils.TIMER_TIME_FORMAT_STRING, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
    }

    @BackendDayString
    public static String getBackendDayString(Weekdays pWeekday) {
        @BackendDayString String backendDayString;
        // A null pWeekday throws NullPointerException at the switch. The default branch is not
        // reached for any declared constant.
        switch (pWeekday) {
            case MONDAY:
                backendDayString = BACKEND_STRING_MONDAY;
                break;
            case TUESDAY:
                backendDayString = BACKEND_STRING_TUESDAY;
                break;
            case WEDNESDAY:
                backendDayString = BACKEND_STRING_WEDNESDAY;
                break;
            case THURSDAY:
                backendDayString = BACKEND_STRING_THURSDAY;
                break;
            case FRIDAY:
                backendDayString = BACKEND_STRING_FRIDAY;
                break;
            case SATURDAY:
                backendDayString = BACKEND_STRING_SATURDAY;
                break;
            case SUNDAY:
                backendDayString = BACKEND_STRING_SUNDAY;
                break;
            default:
                backendDayString = BACKEND_STRING_MONDAY;
        }
        return backendDayString;
    }

    public static Date createMaxDate() {
        Calendar maxCal = Calendar.getInstance();
        // clear() zeroes all time fields, so the result is 3999-12-31 00:00:00.000 in the default
        // zone.
        maxCal.clear();
        maxCal.set(YEAR_MAX_DATE, Calendar.DECEMBER, MAX_DAYS_OF_MONTH);
        return maxCal.getTime();
    }

    public static Weekdays getWeekDayOfToday() {
        return matchJavaCalendarDayToWeekdays(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
    }

    private static Weekdays matchJavaCalendarDayToWeekdays(int pDay) {
        Weekdays weekday;
        switch (pDay) {
            case (Calendar.MONDAY): {
                weekday = Weekdays.MONDAY;
                break;
            }

            case (Calendar.TUESDAY): {
                weekday = Weekdays.TUESDAY;
                break;
            }

            case (Calendar.WEDNESDAY): {
                weekday = Weekdays.WEDNESDAY;
                break;
            }

            case (Calendar.THURSDAY): {
                weekday = Weekdays.THURSDAY;
                break;
            }

            case (Calendar.FRIDAY): {
                weekday = Weekdays.FRIDAY;
                break;
            }

            case (Calendar.SATURDAY): {
                weekday = Weekdays.SATURDAY;
                break;
            }

            case (Calendar.SUNDAY): {
                weekday = Weekdays.SUNDAY;
                break;
            }

            default: {
                // Reached only for values outside Calendar.SUNDAY to Calendar.SATURDAY.
                throw new IllegalArgumentException("Parameter pDay does not match to a Calendar Weekady");
            }
        }
        return weekday;
    }

}
