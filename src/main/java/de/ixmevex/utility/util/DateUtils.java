/*
 * Static date and time helpers built on Android's DateUtils: day boundaries and day arithmetic
 * through java.util.Calendar in the default zone, unit conversions, fixed-pattern formatting,
 * weekday naming and time-of-day parsing. Weekday display builds two parallel seven-element
 * arrays, ordered by the same Sunday-first flag so that index i names the same day in both. One
 * holds localized short names from getWeekdayNamesInOrder and the other backend codes such as
 * "Mon" from getBackendWeekdaysSorted. The public parse methods check input against the Pattern
 * constants and then share two private workers. These write hour, minute and second into a
 * Calendar that starts at the current instant, in UTC or in the default zone. No mutable state is
 * kept between calls.
 */
package de.ixmevex.utility.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import de.ixmevex.logger.L;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class DateUtils extends android.text.format.DateUtils {

    public static final String TIMEZONE_UTC_ID = "UTC";
    /**
     * Each letter may be followed by one optional character of any kind, so "pm", "PM" and "p.m."
     * all match; AM_REGEX works the same way.
     */
    public static final String PM_REGEX = "[p|P](.?)[m|M](.?)";
    public static final String AM_REGEX = "[a|A](.?)[m|M](.?)";
    /**
     * Accepts 0 to 23 with an optional leading zero below 20, e.g. "7", "07", "19" and "23";
     * HOURS_12_REGEX below accepts 0 to 12, including "0" and "00".
     */
    public static final String HOURS_24_REGEX = "([01]?[0-9]|2[0-3])";
    public static final String HOURS_12_REGEX = "([0]?[0-9]|1[0-2])";
    public static final Pattern TIME_24_HH_MM_PATTERN     = Pattern.compile( HOURS_24_REGEX + ":[0-5][0-9]" );
    public static final Pattern TIME_24_HH_MM_SS_PATTERN  = Pattern.compile( HOURS_24_REGEX + ":[0-5][0-9]:[0-5][0-9]" );
    /**
     * Exactly one space must separate the time from the marker, because parseHourMinuteAmPmTime
     * splits the input on that space to read the two parts.
     */
    public static final Pattern TIME_12_HH_MM_A_PATTERN  = Pattern.compile( HOURS_12_REGEX + ":[0-5][0-9] " + "(" + AM_REGEX + "|" + PM_REGEX + ")" );
    public static final Pattern TIME_12_HH_MM_SS_A_PATTERN  = Pattern.compile( HOURS_12_REGEX + ":[0-5][0-9]:[0-5][0-9] " + "(" + AM_REGEX + "|" + PM_REGEX + ")" );

    private static final Pattern TIME_12_HH_MM_SS_PATTERN  = Pattern.compile( HOURS_12_REGEX + ":[0-5][0-9]:[0-5][0-9]" );
    private static final Pattern TIME_12_HH_MM_PATTERN  = Pattern.compile( HOURS_12_REGEX + ":[0-5][0-9]" );

    public static final int MINUTE_IN_SECONDS = 60;
    public static final int HOUR_IN_MINUTES = 60;
    /**
     * 60 * 24 = 1440 minutes.
     */
    public static final int ONE_DAY_IN_MINUTES = HOUR_IN_MINUTES * 24;

    /**
     * Used by createMaxDate as the day of December.
     */
    public static final int MAX_DAYS_OF_MONTH = 31;

    public static final int NUMBER_OF_WEEKDAYS = 7;

    private static final String GERMAN_DATE_FORMAT = "dd.MM.yyyy";
    private static final String DETAIL_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    /**
     * The 'Z' is a quoted literal, so it only appears correctly when the formatter's zone is UTC,
     * as formatDateTimerCarFormat sets it.
     */
    private static final String TIMER_CAR_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    /**
     * Hours are not padded but minutes are, so 1 hour 5 minutes gives "1:05".
     */
    private static final String TIMESPAN_FORMAT_STRING = "%d:%02d"; // e.g. 23:56 Stunden
    /**
     * Both fields are padded to two digits, so 7:05 gives "07:05".
     */
    public static final String TIMER_TIME_FORMAT_STRING = "%02d:%02d"; // e.g. 16:56 Uhr
    public static final String BACKEND_STRING_MONDAY = "Mon";
    public static final String BACKEND_STRING_TUESDAY = "Tue";
    public static final String BACKEND_STRING_WEDNESDAY = "Wed";
    public static final String BACKEND_STRING_THURSDAY = "Thu";
    public static final String BACKEND_STRING_FRIDAY = "Fri";
    public static final String BACKEND_STRING_SATURDAY = "Sat";
    public static final String BACKEND_STRING_SUNDAY = "Sun";
    /**
     * Year of the date returned by {@link #createMaxDate()}
     */
    private static final int YEAR_MAX_DATE = 3999;

    /**
     * Marks values which are weekday strings as used by the backend, e.g. "Mon".
     */
    public @interface BackendDayString {
    }

    /**
     * Returns local midnight, in the default time zone, of the day that contains the given
     * instant.
     */
    public static long getMidnightDate(long date) {
        Calendar calDate = Calendar.getInstance();
        calDate.setTimeInMillis(date);

        calDate.set(Calendar.HOUR_OF_DAY, 0);
        calDate.set(Calendar.MINUTE, 0);
        calDate.set(Calendar.SECOND, 0);
        calDate.set(Calendar.MILLISECOND, 0);

        return calDate.getTimeInMillis();
    }

    public static long getUTCMidnightDate(long date) {
        Calendar calDate = Calendar.getInstance();
        calDate.setTimeInMillis(date);

        calDate.set(Calendar.HOUR_OF_DAY, 0);
        calDate.set(Calendar.MINUTE, 0);
        calDate.set(Calendar.SECOND, 0);
        calDate.set(Calendar.MILLISECOND, 0);
        calDate.setTimeZone(TimeZone.getTimeZone("UTC"));

        return calDate.getTimeInMillis();
    }

    /**
     * Moves to the next day, sets local midnight and subtracts one millisecond, which gives
     * 23:59:59.999 of the original day.
     */
    public static long getLastDateOfDay(long date) {
        Calendar calDate = Calendar.getInstance();
        calDate.setTimeInMillis(date);

        calDate.add(Calendar.DATE, 1);

        calDate.set(Calendar.HOUR_OF_DAY, 0);
        calDate.set(Calendar.MINUTE, 0);
        calDate.set(Calendar.SECOND, 0);
        calDate.set(Calendar.MILLISECOND, 0);

        calDate.add(Calendar.MILLISECOND, -1);

        return calDate.getTimeInMillis();
    }

    /**
     * Adds calendar days, not fixed 24-hour blocks: the wall-clock time is kept, so across a
     * daylight-saving change the millisecond gap can be 23 or 25 hours.
     */
    public static long addDays(long date, int amount) {
        return addDays(new Date(date), amount).getTime();
    }

    public static Date addDays(Date date, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Adding to DAY_OF_MONTH carries into month and year, e.g. 30 January plus 3 days gives 2
        // February; negative amounts go backwards.
        calendar.add(Calendar.DAY_OF_MONTH, amount);
        return calendar.getTime();
    }

    /**
     * Returns false when either date is null; otherwise both dates are read in the default time
     * zone and compared by the Calendar overload.
     */
    public static boolean isSameDay(Date firstDate, Date secondDate) {
        boolean same = false;
        if (firstDate != null && secondDate != null) {
            Calendar xCalendar = Calendar.getInstance();
            xCalendar.setTime(firstDate);
            Calendar yCalendar = Calendar.getInstance();
            yCalendar.setTime(secondDate);
            same = isSameDay(xCalendar, yCalendar);
        }

        return same;
    }

    public static boolean isSameDay(Calendar firstDate, Calendar secondDate) {
        boolean same = false;
        if (firstDate != null && secondDate != null) {
            // Era, year and day of year together identify one calendar day, so times within that
            // day are ignored.
            same = firstDate.get(Calendar.ERA) == secondDate.get(Calendar.ERA) &&
                    firstDate.get(Calendar.YEAR) == secondDate.get(Calendar.YEAR) &&
                    firstDate.get(Calendar.DAY_OF_YEAR) == secondDate.get(Calendar.DAY_OF_YEAR);
        }

        return same;
    }

    /**
     * Counts whole calendar days between the two local dates, as an absolute value, after both are
     * cut back to midnight. For example, Monday 23:00 and Wednesday 01:00 give 2, and the order of
     * the arguments does not matter.
     */
    public static int calculateDifferenceInWeekdays(Date firstDate, Date secondDate) {

        Calendar xCalendar = Calendar.getInstance();
        xCalendar.setTime(firstDate);
        xCalendar.set(Calendar.HOUR_OF_DAY, 0);
        xCalendar.set(Calendar.MINUTE, 0);
        xCalendar.set(Calendar.SECOND, 0);
        xCalendar.set(Calendar.MILLISECOND, 0);

        Calendar yCalendar = Calendar.getInstance();
        yCalendar.setTime(secondDate);
        yCalendar.set(Calendar.HOUR_OF_DAY, 0);
        yCalendar.set(Calendar.MINUTE, 0);
        yCalendar.set(Calendar.SECOND, 0);
        yCalendar.set(Calendar.MILLISECOND, 0);

        long diffInMillis = xCalendar.getTimeInMillis() - yCalendar.getTimeInMillis();
        // Rounds to the nearest 86,400,000 ms unit, so 23- or 25-hour days still count as one day.
        return (int) Math.abs(Math.round(diffInMillis / (double) DAY_IN_MILLIS));
    }

    /**
     * A null date gives false, because isSameDay returns false for null.
     */
    public static boolean isDateOfToday(Date date) {
        boolean isToday = isSameDay(date, new Date((System.currentTimeMillis())));
        return isToday;
    }

    /**
     * Tomorrow is taken as the current local time plus one calendar day and then compared by day
     * only; yesterday below works the same way with minus one day.
     */
    public static boolean isDateOfTomorrow(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 1);
        boolean isTomorrow = isSameDay(date, cal.getTime());
        return isTomorrow;
    }

    public static boolean isDateOfYesterday(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        boolean isYesterday = isSameDay(date, cal.getTime());
        return isYesterday;
    }

    public static Date newToday() {
        return new Date();
    }

    /**
     * Returns absolute difference between two date objects in milliseconds.
     *
     * @param firstDate the first date
     * @param secondDate the second date
     * @return difference in milliseconds
     */
    public static long getDifferenceInMillis(Date firstDate, Date secondDate) {
        return Math.abs(firstDate.getTime() - secondDate.getTime());
    }

    /**
     * Integer division truncates, e.g. 1999 ms gives 1 second; the other convert methods truncate
     * the same way, so 119,999 ms gives 1 minute.
     */
    public static long convertMillisToSeconds(long milliseconds) {
        return milliseconds / 1000;
    }

    public static long convertMillisToMinutes(long milliseconds) {
        return milliseconds / 1000 / 60;
    }

    public static long convertMillisToHour(long milliseconds) {
        return milliseconds / 1000 / 60 / 60;
    }

    public static long convertMillisToDays(long milliseconds) {
        return milliseconds / 1000 / 60 / 60 / 24;
    }

    public static long convertMillisToWeek(long milliseconds) {
        // 604,800,000 ms make one week.
        return milliseconds / 1000 / 60 / 60 / 24 / 7;
    }

    public static long convertSecondsToMillis(long seconds) {
        return seconds * 1000;
    }

    /**
     * Formats date in the format dd.MM.yyyy
     *
     * @param date date
     * @return e.g. 21.04.2014
     */
    public static String formatDateGermanFormat(Date date) {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // threads; it uses the default locale and time zone.
        SimpleDateFormat df = new SimpleDateFormat(GERMAN_DATE_FORMAT, Locale.getDefault());
        return df.format(date);
    }

    /**
     * Formats date in the format yyyy-MM-dd'T'HH:mm:ss
     *
     * @param date date
     * @return e.g. 2014-02-20T18:01:00
     */
    public static String formatDateDetailTimeFormat(Date date) {
        SimpleDateFormat df = new SimpleDateFormat(DETAIL_TIME_FORMAT, Locale.getDefault());
        return df.format(date);
    }

    public static String formatDateTimerCarFormat(Date date) {
        // Locale.US keeps the digits ASCII whatever the device locale, and the UTC zone makes the
        // literal 'Z' describe the output correctly.
        SimpleDateFormat df = new SimpleDateFormat(TIMER_CAR_FORMAT, Locale.US);
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        return df.format(date);
    }

    /**
     * Be careful: Only for duration formatting, not for Date formatting. Therefore the arguments is long and not Date
     * Formats timeSpan in the format H[:m] use this format
     * Hours; Minutes
     * 0.5 -> 0:30
     *
     * @param timeSpanInMillisec millisec
     * @return e.g. 1:31
     */
    public static String formatTimeSpanForDisplay(long timeSpanInMillisec) {
        int mMinutes = 0;
        int mHours = 0;
        // Spans under one minute, and negative spans, stay at 0 hours and 0 minutes and print
        // "0:00".
        if (timeSpanInMillisec >= 60000) {
            if (timeSpanInMillisec < 3600000) {
                mMinutes = (int) TimeUnit.MILLISECONDS.toMinutes(timeSpanInMillisec);
            } else {
                // For 5,400,000 ms (90 minutes), hours become 1 and minutes 90 % 60 = 30, which
                // prints "1:30".
                mHours = (int) TimeUnit.MILLISECONDS.toHours(timeSpanInMillisec);
                mMinutes = ((int) TimeUnit.MILLISECONDS.toMinutes(timeSpanInMillisec)) % 60;
            }
        }
        return String.format(Locale.getDefault(), TIMESPAN_FORMAT_STRING, mHours, mMinutes);
    }

    /**
     * Reads the first day of the week from the default locale's Calendar.
     */
    public static boolean isSundayFirstDayOfWeek() {
        return Calendar.getInstance().getFirstDayOfWeek() == Calendar.SUNDAY;
    }

    public static String[] getWeekdayNamesInOrder(boolean shortnames, boolean isSundayFirstDay) {
        // Names come from the default locale.
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] weekdays;

        // create default arrays
        if (shortnames) {
            weekdays = dfs.getShortWeekdays();
        } else {
            weekdays = dfs.getWeekdays();
        }
        // Strings in position 1-7: 1=Sunday 2=Monday ...

        // Arranged starting with the requested first day of the week.
        String[] sortedWeekdays = new String[7];
        // In the Monday-first order Sunday, at index 1 of the symbol arrays, is moved to the last
        // slot.
        if (isSundayFirstDay) {
            L.v("first day of week is Sunday");
            sortedWeekdays[0] = weekdays[1];
            sortedWeekdays[1] = weekdays[2];
            sortedWeekdays[2] = weekdays[3];
            sortedWeekdays[3] = weekdays[4];
            sortedWeekdays[4] = weekdays[5];
            sortedWeekdays[5] = weekdays[6];
            sortedWeekdays[6] = weekdays[7];
        } else {
            L.v("first day of week must be monday");
            sortedWeekdays[0] = weekdays[2];
            sortedWeekdays[1] = weekdays[3];
            sortedWeekdays[2] = weekdays[4];
            sortedWeekdays[3] = weekdays[5];
            sortedWeekdays[4] = weekdays[6];
            sortedWeekdays[5] = weekdays[7];
            sortedWeekdays[6] = weekdays[1];
        }
        return sortedWeekdays;
    }

    /**
     * Gives everyDayString when the list holds seven entries. Otherwise it lists all seven
     * localized short names, each followed by a space and coloured by whether its backend code is
     * in activeWeekdays. The entries are matched as backend codes such as "Tue", not as localized
     * names.
     */
    public static SpannableStringBuilder formatWeekdays(List<String> activeWeekdays, boolean isSundayFirstDay, String everyDayString,
                                                        int colorDayActive, int colorDayInactive) {

        // if all days are active, use the defined text
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (activeWeekdays.size() == NUMBER_OF_WEEKDAYS) {
            sb.append(everyDayString);
        } else {
            // otherwise calculate a string with active days in different color
            String[] localizedSortedWeekdays = getWeekdayNamesInOrder(true, isSundayFirstDay);
            // Built with the same flag as the localized names, so both arrays list the same day at
            // each index.
            String[] englishSortedWeekdays = getBackendWeekdaysSorted(isSundayFirstDay);

            for (int currentDay = 0; currentDay < englishSortedWeekdays.length; currentDay++) {

                sb.append(localizedSortedWeekdays[currentDay]);
                sb.append(" ");
                // A day absent from activeWeekdays, including one given under any other spelling,
                // gets colorDayInactive.
                int color = activeWeekdays.contains(englishSortedWeekdays[currentDay]) ? colorDayActive : colorDayInactive;
                ForegroundColorSpan fcs = new ForegroundColorSpan(color);
                int dayLength = localizedSortedWeekdays[currentDay].length();
                // Each day takes its name plus one space, so the name just appended ends one
                // character before the current end of the builder.
                sb.setSpan(fcs, sb.length() - dayLength - 1, sb.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        return sb;
    }

    @BackendDayString
    static String[] getBackendWeekdaysSorted(boolean isSundayFirstDay) {
        String[] englishSortedWeekdays;
        if (isSundayFirstDay) {
            englishSortedWeekdays = new String[]{BACKEND_STRING_SUNDAY
                    , BACKEND_STRING_MONDAY
                    , BACKEND_STRING_TUESDAY
                    , BACKEND_STRING_WEDNESDAY
                    , BACKEND_STRING_THURSDAY
                    , BACKEND_STRING_FRIDAY
                    , BACKEND_STRING_SATURDAY};
        } else {
            englishSortedWeekdays = new String[]{BACKEND_STRING_MONDAY
                    , BACKEND_STRING_TUESDAY
                    , BACKEND_STRING_WEDNESDAY
                    , BACKEND_STRING_THURSDAY
                    , BACKEND_STRING_FRIDAY
                    , BACKEND_STRING_SATURDAY
                    , BACKEND_STRING_SUNDAY};
        }
        return englishSortedWeekdays;
    }

    /**
     * The calendar starts at the current instant in UTC. On null or non-matching input it comes
     * back unchanged, set to now. The three methods below differ only in time zone and pattern.
     */
    public static Calendar parseHourMinuteUtcTime(String anHourMinuteUtcTime, boolean aSetDateToCalendar) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(TIMEZONE_UTC_ID));
        return parseTimeUsingHourMinuteSecondPattern(anHourMinuteUtcTime, aSetDateToCalendar, TIME_24_HH_MM_PATTERN, calendar);
    }

    public static Calendar parseHourMinuteTime(String anHourMinuteTime, boolean aSetDateToCalendar) {
        Calendar calendar = Calendar.getInstance();
        return parseTimeUsingHourMinuteSecondPattern(anHourMinuteTime, aSetDateToCalendar, TIME_24_HH_MM_PATTERN, calendar);
    }

    public static Calendar parseHourMinuteSecondUtcTime(String anHourMinuteSecondUtcTime, boolean aSetDateToCalendar) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(TIMEZONE_UTC_ID));
        return parseTimeUsingHourMinuteSecondPattern(anHourMinuteSecondUtcTime, aSetDateToCalendar, TIME_24_HH_MM_SS_PATTERN, calendar);
    }

    public static Calendar parseHourMinuteSecondTime(String anHourMinuteSecondTime, boolean aSetDateToCalendar) {
        Calendar calendar = Calendar.getInstance();
        return parseTimeUsingHourMinuteSecondPattern(anHourMinuteSecondTime, aSetDateToCalendar, TIME_24_HH_MM_SS_PATTERN, calendar);
    }

    public static Calendar parseHourMinuteAmPmUtcTime(String anHourMinuteAmPmUtcTime, boolean aSetDateToCalendar) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(TIMEZONE_UTC_ID));
        return parseHourMinuteAmPmTime(anHourMinuteAmPmUtcTime, aSetDateToCalendar, TIME_12_HH_MM_A_PATTERN, calendar);
    }

    public static Calendar parseHourMinuteAmPmTime(String anHourMinuteAmPmTime, boolean aSetDateToCalendar) {
        Calendar calendar = Calendar.getInstance();
        return parseHourMinuteAmPmTime(anHourMinuteAmPmTime, aSetDateToCalendar, TIME_12_HH_MM_A_PATTERN, calendar);
    }

    public static Calendar parseHourMinuteSecondAmPmUtcTime(String anHourMinuteSecondAmPmUtcTime, boolean aSetDateToCalendar) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(TIMEZONE_UTC_ID));
        return parseHourMinuteAmPmTime(anHourMinuteSecondAmPmUtcTime, aSetDateToCalendar, TIME_12_HH_MM_SS_A_PATTERN, calendar);
    }

    public static Calendar parseHourMinuteSecondAmPmTime(String anHourMinuteSecondAmPmTime, boolean aSetDateToCalendar) {
        Calendar calendar = Calendar.getInstance();
        return parseHourMinuteAmPmTime(anHourMinuteSecondAmPmTime, aSetDateToCalendar, TIME_12_HH_MM_SS_A_PATTERN, calendar);
    }

    /**
     * Parses a 12-hour time such as "7:30 PM" or "07:30:15 a.m." into aCalendar. When
     * aSetDateToCalendar is true and that time of day is earlier than the calendar's own, the
     * calendar is first moved one day ahead. The result is then the next occurrence of that time.
     */
    private static Calendar parseHourMinuteAmPmTime(String aHourMinuteAmPmTime, boolean aSetDateToCalendar, Pattern aRegex, Calendar aCalendar) {
        if (aHourMinuteAmPmTime != null && aRegex.matcher(aHourMinuteAmPmTime).matches()) {
            // The pattern allows only one space, so index 0 holds the time and index 1 the AM/PM
            // marker.
            String[] hourMinuteSplit = aHourMinuteAmPmTime.split(" ");
            int amPm;
            if (hourMinuteSplit[1].matches(AM_REGEX)) {
                amPm = 0;
            } else if (hourMinuteSplit[1].matches(PM_REGEX)) {
                amPm = 1;
            } else {
                return Calendar.getInstance();
            }
            String[] split = hourMinuteSplit[0].split(":");

            int hours;
            int minutes;
            int seconds;
            // Three parts mean seconds were given; otherwise seconds are set to 0.
            if (split.length > 2) {
                hours = Integer.parseInt(split[0]);
                minutes = Integer.parseInt(split[1]);
                seconds = Integer.parseInt(split[2]);
            } else {
                hours = Integer.parseInt(split[0]);
                minutes = Integer.parseInt(split[1]);
                seconds = 0;
            }

            // Maps 12-hour values onto 0 to 23: 12 AM gives 0, 12 PM gives 0 + 12 = 12, and 7 PM
            // gives 7 + 12 = 19.
            int hourOfDay = hours % 12 + amPm * 12;
            if (aSetDateToCalendar) {
                // Compares hour, then minute, then second against the calendar's current time; an
                // equal time stays on the same day.
                if (hourOfDay < aCalendar.get(Calendar.HOUR_OF_DAY) ||
                        (hourOfDay == aCalendar.get(Calendar.HOUR_OF_DAY) && minutes < aCalendar.get(Calendar.MINUTE)) ||
                        (hourOfDay == aCalendar.get(Calendar.HOUR_OF_DAY) && minutes == aCalendar.get(Calendar.MINUTE) && seconds < aCalendar.get(Calendar.SECOND))) {
                    aCalendar.add(Calendar.DATE, 1);
                }
            }

            // The fields are set after the possible day step, so the added day is kept and only
            // the time of day changes.
            aCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            aCalendar.set(Calendar.MINUTE, minutes);
            aCalendar.set(Calendar.SECOND, seconds);
        }
        return aCalendar;
    }

    /**
     * Parses a 24-hour "HH:mm" or "HH:mm:ss" string into aCalendar, using the same rules as
     * parseHourMinuteAmPmTime. An earlier time moves the calendar one day ahead when
     * aSetDateToCalendar is true. Null or non-matching input leaves the calendar unchanged.
     */
    private static Calendar parseTimeUsingHourMinuteSecondPattern(String anHourMinuteSecondTime, boolean aSetDateToCalendar, Pattern aRegex, Calendar aCalendar) {
        if (anHourMinuteSecondTime != null && aRegex.matcher(anHourMinuteSecondTime).matches()) {
            String[] split = anHourMinuteSecondTime.split(":");
            int hours;
            int minutes;
            int seconds;
            if (split.length > 2) {
                hours = Integer.parseInt(split[0]);
                minutes = Integer.parseInt(split[1]);
                seconds = Integer.parseInt(split[2]);
            } else {
                hours = Integer.parseInt(split[0]);
                minutes = Integer.parseInt(split[1]);
                seconds = 0;
            }

            if (aSetDateToCalendar) {
                // For example, at 14:00 the input "09:30" is earlier, so the date moves to
                // tomorrow before the time is set to 09:30:00.
                if (hours < aCalendar.get(Calendar.HOUR_OF_DAY) ||
                        (hours == aCalendar.get(Calendar.HOUR_OF_DAY) && minutes < aCalendar.get(Calendar.MINUTE)) ||
                        (hours == aCalendar.get(Calendar.HOUR_OF_DAY) && minutes == aCalendar.get(Calendar.MINUTE) &&
                                seconds < aCalendar.get(Calendar.SECOND))) {
                    aCalendar.add(Calendar.DATE, 1);
                }
            }

            aCalendar.set(Calendar.HOUR_OF_DAY, hours);
            aCalendar.set(Calendar.MINUTE, minutes);
            aCalendar.set(Calendar.SECOND, seconds);
        }
        return aCalendar;
    }

    /**
     * Returns a new Date object with todays date but time set to midnight 00:00 o'clock.
     *
     * @return New Date object(local time) set with todays date and time of 00:00
     */
    public static Date newMidnight() {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Reads hour and minute in the default time zone and formats them with
     * TIMER_TIME_FORMAT_STRING, e.g. "16:56".
     */
    public static String formatTimerTimeFormat(Date time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        return String.format(Locale.getDefault(), TIMER_TIME_FORMAT_STRING, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    @BackendDayString
    public static String getBackendDayString(Weekdays aDay) {
        // Switching on a null enum throws a NullPointerException; each non-null constant has its
        // own case.
        switch (aDay) {
            case MONDAY:
                return BACKEND_STRING_MONDAY;

            case TUESDAY:
                return BACKEND_STRING_TUESDAY;

            case WEDNESDAY:
                return BACKEND_STRING_WEDNESDAY;

            case THURSDAY:
                return BACKEND_STRING_THURSDAY;

            case FRIDAY:
                return BACKEND_STRING_FRIDAY;

            case SATURDAY:
                return BACKEND_STRING_SATURDAY;

            case SUNDAY:
                return BACKEND_STRING_SUNDAY;
            default:
                return BACKEND_STRING_MONDAY;
        }
    }

    public enum Weekdays {
        /**
         * MO
         */
        MONDAY,
        /**
         * TUE
         */
        TUESDAY,
        /**
         * WED
         */
        WEDNESDAY,
        /**
         * THU
         */
        THURSDAY,
        /**
         * FRI
         */
        FRIDAY,
        /**
         * SAT
         */
        SATURDAY,
        /**
         * SUN
         */
        SUNDAY
    }

    /**
     * clear() resets every field, including the time, so the result is 31 December 3999 at
     * 00:00:00.000 in the default time zone.
     */
    public static Date createMaxDate() {
        Calendar maxDateCal = Calendar.getInstance();
        maxDateCal.clear();
        maxDateCal.set(YEAR_MAX_DATE, Calendar.DECEMBER, MAX_DAYS_OF_MONTH);
        return maxDateCal.getTime();
    }

    public static Weekdays getWeekDayOfToday() {
        // The day is read from the current time in the default time zone.
        return matchJavaCalendarDayToWeekdays(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
    }

    /**
     * @param aDayOfWeek value must be one of Calendar.MONDAY, .. Constants
     */
    private static Weekdays matchJavaCalendarDayToWeekdays(int aDayOfWeek) throws IllegalArgumentException {
        // Calendar numbers the days 1 to 7 with Sunday first; any other value throws.
        switch (aDayOfWeek) {
            case Calendar.SUNDAY:
                return Weekdays.SUNDAY;
            case Calendar.MONDAY:
                return Weekdays.MONDAY;
            case Calendar.TUESDAY:
                return Weekdays.TUESDAY;
            case Calendar.WEDNESDAY:
                return Weekdays.WEDNESDAY;
            case Calendar.THURSDAY:
                return Weekdays.THURSDAY;
            case Calendar.FRIDAY:
                return Weekdays.FRIDAY;
            case Calendar.SATURDAY:
                return Weekdays.SATURDAY;
            default:
                throw new IllegalArgumentException("Parameter day does not match to a Calendar Weekady");
        }
    }

}
