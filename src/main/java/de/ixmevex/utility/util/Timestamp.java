package de.ixmevex.utility.util;

import android.content.Context;
import android.os.Build;

import de.ixmevex.logger.L;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Immutable point in time held as millis since the epoch. Every parse and format builds its own
 * SimpleDateFormat. Methods with Utc in the name use the UTC zone; the others use the device
 * default zone, so the same text can map to different instants on devices in different zones.
 */
public class Timestamp implements Serializable, Comparable<Timestamp> {

    private static final String DATE_FORMAT_DATE = "yyyy-MM-dd";
    private static final String DATE_FORMAT_SHORT_DATE = "yyyyMMdd";
    private static final String DATE_FORMAT_DATE_TIME = "yyyy-MM-dd'T'HH:mm";
    private static final String DATE_FORMAT_SHORT_DATE_TIME = "yyyyMMddHHmm";
    private static final String DATE_FORMAT_DATE_TIME_SECONDS = "yyyy-MM-dd'T'HH:mm:ss";
    private static final String DATE_FORMAT_SHORT_DATE_TIME_SECONDS = "yyyyMMddHHmmss";
    /**
     * The Z here is a quoted literal, not a zone field. The string is only read as UTC because
     * every caller parses and formats it with the UTC zone. Example: "2015-08-08T00:00:00Z"
     * becomes 1438992000000.
     */
    private static final String DATE_FORMAT_UTC = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    /**
     * Same literal Z as DATE_FORMAT_UTC, so it also depends on the UTC zone being set. It keeps
     * milliseconds, unlike DATE_FORMAT_UTC.
     */
    private static final String DATE_FORMAT_ISO8601 = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    private static final String DATE_FORMAT_RFC3339 = "yyyy-MM-dd'T'HH:mm:ssXX";
    /**
     * With the Z letter, output always ends in a sign and four digits, and the Rfc3339 colon
     * methods depend on that fixed length.
     */
    private static final String DATE_FORMAT_RFC3339_OUTPUT =
            "yyyy-MM-dd'T'HH:mm:ssZ"; // X works not for Android < 7.0 on output, so only value "+0000"
    /**
     * Matches a string ending in a sign and two hour digits with no minutes, for example "...+01".
     */
    private static final String REGEX_TIME_ZONE_SHORT = ".*[+,-][0,1][0-9]$";
    /**
     * Matches a string ending in a sign, two hour digits, a colon and two minute digits, for
     * example "...+01:00".
     */
    private static final String REGEX_TIME_ZONE_COLON = ".*[+,-][0,1][0-9][:][0-9][0-9]$";
    private static final String DATE_FORMAT_RFC3339_MILLIS = "yyyy-MM-dd'T'HH:mm:ss.SSSXX";
    private static final String DATE_FORMAT_RFC3339_MILLIS_OUTPUT =
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ"; // X works not for Android < 7.0 on output, so only value "+0000"

    private static final String DATE_FORMAT_ISO8601_COMMA_MILLIS = "yyyy-MM-dd'T'HH:mm:ss,SSS'Z'";

    /**
     * Must stay unchanged so that Timestamps serialized earlier can still be deserialized.
     */
    private static final long serialVersionUID = 3718212490966531827L;
    /**
     * Used only as the label in toString.
     */
    private static final String SERIALIZED_DATE = "date";
    private static final String TIMEFORMAT_WITHOUT_SECONDS = "HH:mm";
    private static final String TIMEFORMAT_WITH_SECONDS = "HH:mm:ss";
    /**
     * The only state. It is final and never replaced after construction.
     */
    private final Date date;

    /**
     * Private, so every instance comes from one of the static factories.
     */
    private Timestamp(Date date) {
        this.date = date;
    }

    /**
     * Returns a new Timestamp representing the current time.
     */
    public static Timestamp createFromNow() {
        return new Timestamp(new Date(System.currentTimeMillis()));
    }

    /**
     * Returns a new Timestamp representing the provided time in millis.
     */
    public static Timestamp from(long millis) {
        return new Timestamp(new Date(millis));
    }

    /**
     * Returns a new Timestamp representing the provided time in millis.
     */
    public static Timestamp from(Long millis) {
        // A null Long gives a null Timestamp rather than an exception.
        Timestamp timestamp = null;
        if (millis != null) {
            timestamp = from(millis.longValue());
        }
        return timestamp;
    }

    /**
     * Returns a new Timestamp representing the provided timestamp.
     */
    public static Timestamp from(Timestamp timestamp) {
        // Builds a new Date from the millis, so the two Timestamps never share a Date instance. A
        // null argument throws.
        return new Timestamp(new Date(timestamp.getMillis()));
    }

    /**
     * Returns a new Timestamp representing the provided calendar.
     */
    public static Timestamp from(Calendar calendar) {
        return new Timestamp(calendar.getTime());
    }

    /**
     * @param numericString A number representing milliseconds since the epoch.
     * @throws TimestampFormatException if the provided string is not in a <code>\d+</code> format
     *                                  or is not numeric.
     */
    public static Timestamp fromNumericString(String numericString) throws TimestampFormatException {
        try {
            return from(Long.parseLong(numericString));
        } catch (NumberFormatException e) {
            // The reported pattern is "\d+", yet Long.parseLong also accepts a leading sign; for
            // example, "-1000" gives one second before the epoch. A null input, or a value outside
            // the long range, also ends up here as a NumberFormatException.
            throw new TimestampFormatException("\\d+", numericString);
        }
    }

    /**
     * @param numericString A number representing milliseconds since the epoch.
     * @return A timestamp, or null if the provided string is blank, not numeric or not in a
     * <code>\d+</code> format.
     */
    public static Timestamp fromNumericStringOptional(String numericString) {
        Timestamp parsedDateTime = null;
        // Blank input returns null without a warning. Only non-blank input that fails to parse is
        // logged.
        if (!StringUtil.isBlank(numericString)) {
            try {
                parsedDateTime = fromNumericString(numericString);
            } catch (TimestampFormatException e) {
                L.w(e, "fromNumericStringOptional(): Unable to parse %s as long.", numericString);
            }
        }
        return parsedDateTime;
    }

    /**
     * Creates a Timestamp from a String that has the {@link #DATE_FORMAT_DATE} format.
     *
     * @throws TimestampFormatException if the provided dateTimeString is not in {@link
     *                                  #DATE_FORMAT_DATE} format.
     */
    public static Timestamp fromDateString(String dateTimeString) throws TimestampFormatException {
        // The date is read as midnight in the device default zone, so the resulting millis depend
        // on where the device is set.
        return from(parseTimestampString(DATE_FORMAT_DATE, TimeZone.getDefault(), dateTimeString));
    }

    /**
     * Optionally creates a Timestamp from a String that has the {@link #DATE_FORMAT_DATE} format.
     *
     * @return A timestamp, or null if the provided dateTimeString is blank or not in {@link
     * #DATE_FORMAT_DATE} format.
     */
    public static Timestamp fromDateStringOptional(String dateTimeString) {
        return parseTimestampStringOptional(DATE_FORMAT_DATE, TimeZone.getDefault(), dateTimeString);
    }

    /**
     * Creates a Timestamp from a String that has the {@link #DATE_FORMAT_DATE} format, with
     * {@link TimeZone#getTimeZone(String) TimeZone(UTC)} for parsing
     *
     * @throws TimestampFormatException if the provided dateTimeUtcString is not in {@link
     *                                  #DATE_FORMAT_DATE} format.
     */
    public static Timestamp fromDateUtcString(String dateTimeUtcString) throws TimestampFormatException {
        // The date is read as midnight UTC. Example: "2015-08-08" becomes 1438992000000 on every
        // device.
        return from(parseTimestampString(DATE_FORMAT_DATE, TimeZone.getTimeZone("UTC"), dateTimeUtcString));
    }

    /**
     * Optionally creates a Timestamp from a String that has the {@link #DATE_FORMAT_DATE} format,
     * with
     * {@link TimeZone#getTimeZone(String) TimeZone(UTC)} for parsing.
     *
     * @return A timestamp, or null if the provided dateTimeUtcString is blank or not in {@link
     * #DATE_FORMAT_DATE} format.
     */
    public static Timestamp fromDateUtcStringOptional(String dateTimeUtcString) {
        return parseTimestampStringOptional(DATE_FORMAT_DATE, TimeZone.getTimeZone("UTC"),
                dateTimeUtcString);
    }

    /**
     * Creates a Timestamp from a String that has the {@link #DATE_FORMAT_DATE_TIME} format.
     *
     * @throws TimestampFormatException if the provided dateTimeString is not in {@link
     *                                  #DATE_FORMAT_DATE_TIME} format.
     */
    public static Timestamp fromDateTimeString(String dateTimeString)
            throws TimestampFormatException {
        return from(parseTimestampString(DATE_FORMAT_DATE_TIME, TimeZone.getDefault(), dateTimeString));
    }

    /**
     * Optionally creates a Timestamp from a String that has the {@link #DATE_FORMAT_DATE_TIME}
     * format.
     *
     * @return A timestamp, or null if the provided dateTimeString is blank or not in {@link
     * #DATE_FORMAT_DATE_TIME} format.
     */
    public static Timestamp fromDateTimeStringOptional(String dateTimeString) {
        return parseTimestampStringOptional(DATE_FORMAT_DATE_TIME, TimeZone.getDefault(), dateTimeString);
    }

    /**
     * Creates a Timestamp from a String that has the {@link #DATE_FORMAT_DATE_TIME} format, with
     * {@link TimeZone#getTimeZone(String) TimeZone(UTC)} for parsing.
     *
     * @throws TimestampFormatException if the provided dateTimeUtcString is not in {@link
     *                                  #DATE_FORMAT_DATE_TIME} format.
     */
    public static Timestamp fromDateTimeUtcString(String dateTimeUtcString)
            throws TimestampFormatException {
        return from(parseTimestampString(DATE_FORMAT_DATE_TIME, TimeZone.getTimeZone("UTC"), dateTimeUtcString));
    }

    /**
     * Optionally creates a Timestamp from a String that has the {@link #DATE_FORMAT_DATE_TIME}
     * format, with
     * {@link TimeZone#getTimeZone(String) TimeZone(UTC)} for parsing.
     *
     * @return A timestamp, or null if the provided dateTimeUtcString is blank or not in {@link
     * #DATE_FORMAT_DATE_TIME} format.
     */
    public static Timestamp fromDateTimeUtcStringOptional(String dateTimeUtcString) {
        return parseTimestampStringOptional(DATE_FORMAT_DATE_TIME, TimeZone.getTimeZone("UTC"),
                dateTimeUtcString);
    }

    /**
     * Creates a Timestamp from a String that has the {@link #DATE_FORMAT_DATE_TIME_SECONDS}
     * format.
     *
     * @throws TimestampFormatException if the provided dateTimeWithSecondsString is not in {@link
     *                                  #DATE_FORMAT_DATE_TIME_SECONDS} format.
     */
    public static Timestamp fromDateTimeWithSecondsString(String dateTimeWithSecondsString)
            throws TimestampFormatException {
        return from(parseTimestampString(DATE_FORMAT_DATE_TIME_SECONDS, TimeZone.getDefault(),
                dateTimeWithSecondsString));
    }

    /**
     * Optionally creates a Timestamp from a String that has the {@link
     * #DATE_FORMAT_DATE_TIME_SECONDS} format.
     *
     * @return A timestamp, or null if the provided dateTimeWithSecondsString is blank or not in
     * {@link #DATE_FORMAT_DATE_TIME_SECONDS} format.
     */
    public static Timestamp fromDateTimeWithSecondsStringOptional(String dateTimeWithSecondsString) {
        return parseTimestampStringOptional(DATE_FORMAT_DATE_TIME_SECONDS, TimeZone.getDefault(),
                dateTimeWithSecondsString);
    }

    /**
     * Creates a Timestamp from a String that has the {@link #DATE_FORMAT_DATE_TIME_SECONDS}
     * format, with {@link TimeZone#getTimeZone(String) TimeZone(UTC)} for parsing.
     *
     * @throws TimestampFormatException if the provided dateTimeWithSecondsUtcString is not in
     *                                  {@link #DATE_FORMAT_DATE_TIME_SECONDS} format.
     */
    public static Timestamp fromDateTimeWithSecondsUtcString(String dateTimeWithSecondsUtcString)
            throws TimestampFormatException {
        return from(parseTimestampString(DATE_FORMAT_DATE_TIME_SECONDS, TimeZone.getTimeZone("UTC"),
                dateTimeWithSecondsUtcString));
    }

    /**
     * Optionally creates a Timestamp from a String that has the {@link
     * #DATE_FORMAT_DATE_TIME_SECONDS} format, with {@link TimeZone#getTimeZone(String)
     * TimeZone(UTC)} for parsing.
     *
     * @return A timestamp, or null if the provided dateTimeWithSecondsUtcString is blank or not in
     * {@link #DATE_FORMAT_DATE_TIME_SECONDS} format.
     */
    public static Timestamp fromDateTimeWithSecondsUtcStringOptional(String dateTimeWithSecondsUtcString) {
        return parseTimestampStringOptional(DATE_FORMAT_DATE_TIME_SECONDS, TimeZone.getTimeZone("UTC"),
                dateTimeWithSecondsUtcString);
    }

    /**
     * Creates a Timestamp from a String that has the {@link #DATE_FORMAT_SHORT_DATE} format.
     *
     * @throws TimestampFormatException if the provided shortdateTimeString is not in {@link
     *                                  #DATE_FORMAT_SHORT_DATE} format.
     */
    public static Timestamp fromShortDateString(String shortDateTimeString)
            throws TimestampFormatException {
        return from(parseTimestampString(DATE_FORMAT_SHORT_DATE, TimeZone.getDefault(), shortDateTimeString));
    }

    /**
     * Optionally creates a Timestamp from a String that has the {@link #DATE_FORMAT_SHORT_DATE}
     * format.
     *
     * @return A timestamp, or null if the provided shortdateTimeString is blank or not in {@link
     * #DATE_FORMAT_SHORT_DATE} format.
     */
    public static Timestamp fromShortDateStringOptional(String shortDateTimeString) {
        return parseTimestampStringOptional(DATE_FORMAT_SHORT_DATE, TimeZone.getDefault(), shortDateTimeString);
    }

    /**
     * Creates a Timestamp from a String that has the {@link #DATE_FORMAT_SHORT_DATE} format, with
     * {@link TimeZone#getTimeZone(String) TimeZone(UTC)} for parsing.
     *
     * @throws TimestampFormatException if the provided shortDateTimeUtcString is not in {@link
     *                                  #DATE_FORMAT_SHORT_DATE} format.
     */
    public static Timestamp fromShortDateUtcString(String shortDateTimeUtcString)
            throws TimestampFormatException {
        return from(parseTimestampString(DATE_FORMAT_SHORT_DATE, TimeZone.getTimeZone("UTC"),
                shortDateTimeUtcString));
    }

    /**
     * Optionally creates a Timestamp from a String that has the {@link #DATE_FORMAT_SHORT_DATE}
     * format, with
     * {@link TimeZone#getTimeZone(String) TimeZone(UTC)} for parsing.
     *
     * @return A timestamp, or null if the provided shortDateTimeUtcString is blank or not in {@link
     * #DATE_FORMAT_SHORT_DATE} format.
     */
    public static Timestamp fromShortDateUtcStringOptional(String shortDateTimeUtcString) {
        return parseTimestampStringOptional(DATE_FORMAT_SHORT_DATE, TimeZone.getTimeZone("UTC"),
                shortDateTimeUtcString);
    }

    /**
     * Creates a Timestamp from a String that has the {@link #DATE_FORMAT_SHORT_DATE_TIME} format.
     *
     * @throws TimestampFormatException if the provided shortDateTimeString is not in {@link
     *                                  #DATE_FORMAT_SHORT_DATE_TIME} format.
     */
    public static Timestamp fromShortDateTimeString(String shortDateTimeString)
            throws TimestampFormatException {
        return from(parseTimestampString(DATE_FORMAT_SHORT_DATE_TIME, TimeZone.getDefault(), shortDateTimeString));
    }

    /**
     * Optionally creates a Timestamp from a String that has the {@link
     * #DATE_FORMAT_SHORT_DATE_TIME} format.
     *
     * @return A timestamp, or null if the provided shortDateTimeString is blank or not in {@link
     * #DATE_FORMAT_SHORT_DATE_TIME} format.
     */
    public static Timestamp fromShortDateTimeStringOptional(String shortDateTimeString) {
        return parseTimestampStringOptional(DATE_FORMAT_SHORT_DATE_TIME, TimeZone.getDefault(),
                shortDateTimeString);
    }

    /**
     * Creates a Timestamp from a String that has the {@link #DATE_FORMAT_SHORT_DATE_TIME} format,
     * with {@link TimeZone#getTimeZone(String) TimeZone(UTC)} for parsing.
     *
     * @throws TimestampFormatException if the provided shortDateTimeUtcString is not in {@link
     *                                  #DATE_FORMAT_SHORT_DATE_TIME} format.
     */
    public static Timestamp fromShortDateTimeUtcString(String shortDateTimeUtcString)
            throws TimestampFormatException {
        return from(parseTimestampString(DATE_FORMAT_SHORT_DATE_TIME, TimeZone.getTimeZone("UTC"),
                shortDateTimeUtcString));
    }

    /**
     * Optionally creates a Timestamp from a String that has the {@link
     * #DATE_FORMAT_SHORT_DATE_TIME} format, with {@link TimeZone#getTimeZone(String)
     * TimeZone(UTC)} for parsing.
     *
     * @return A timestamp, or null if the provided shortDateTimeUtcString is blank or not in {@link
     * #DATE_FORMAT_SHORT_DATE_TIME} format.
     */
    public static Timestamp fromShortDateTimeUtcStringOptional(String shortDateTimeUtcString) {
        return parseTimestampStringOptional(DATE_FORMAT_SHORT_DATE_TIME, TimeZone.getTimeZone("UTC"),
                shortDateTimeUtcString);
    }

    /**
     * Creates a Timestamp from a String that has the {@link #DATE_FORMAT_SHORT_DATE_TIME_SECONDS}
     * format.
     *
     * @throws TimestampFormatException if the provided shortDateTimeWithSecondsString is not in
     *                                  {@link #DATE_FORMAT_SHORT_DATE_TIME_SECONDS} format.
     */
    public static Timestamp fromShortDateTimeWithSecondsString(String shortDateTimeWithSecondsString)
            throws TimestampFormatException {
        return from(parseTimestampString(DATE_FORMAT_SHORT_DATE_TIME_SECONDS, TimeZone.getDefault(),
                shortDateTimeWithSecondsString));
    }

    /**
     * Optionally creates a Timestamp from a String that has the {@link
     * #DATE_FORMAT_SHORT_DATE_TIME_SECONDS} format.
     *
     * @return A timestamp, or null if the provided shortDateTimeWithSecondsString is blank or not
     * in {@link #DATE_FORMAT_SHORT_DATE_TIME_SECONDS} format.
     */
    public static Timestamp fromShortDateTimeWithSecondsStringOptional(String shortDateTimeWithSecondsString) {
        return parseTimestampStringOptional(DATE_FORMAT_SHORT_DATE_TIME_SECONDS, TimeZone.getDefault(),
                shortDateTimeWithSecondsString);
    }

    /**
     * Creates a Timestamp from a String that has the {@link #DATE_FORMAT_SHORT_DATE_TIME_SECONDS}
     * format, with {@link TimeZone#getTimeZone(String) TimeZone(UTC)} for parsing.
     *
     * @throws TimestampFormatException if the provided shortDateTimeWithSecondsUtcString is not in
     *                                  {@link #DATE_FORMAT_SHORT_DATE_TIME_SECONDS} format.
     */
    public static Timestamp fromShortDateTimeWithSecondsUtcString(String shortDateTimeWithSecondsUtcString)
            throws TimestampFormatException {
        return from(parseTimestampString(DATE_FORMAT_SHORT_DATE_TIME_SECONDS, TimeZone.getTimeZone(
                "UTC"),
                shortDateTimeWithSecondsUtcString));
    }

    /**
     * Optionally creates a Timestamp from a String that has the {@link
     * #DATE_FORMAT_SHORT_DATE_TIME_SECONDS} format, with {@link TimeZone#getTimeZone(String)
     * TimeZone(UTC)} for parsing.
     *
     * @return A timestamp, or null if the provided shortDateTimeWithSecondsUtcString is blank or
     * not in {@link #DATE_FORMAT_SHORT_DATE_TIME_SECONDS} format.
     */
    public static Timestamp fromShortDateTimeWithSecondsUtcStringOptional(String shortDateTimeWithSecondsUtcString) {
        return parseTimestampStringOptional(DATE_FORMAT_SHORT_DATE_TIME_SECONDS, TimeZone.getTimeZone(
                "UTC"),
                shortDateTimeWithSecondsUtcString);
    }

    /**
     * Creates a Timestamp from a String that has the {@link #DATE_FORMAT_UTC} format.
     *
     * @throws TimestampFormatException if the provided utcDateTimeString is not in {@link
     *                                  #DATE_FORMAT_UTC} format.
     */
    public static Timestamp fromUtcString(String utcDateTimeString) throws TimestampFormatException {
        // Parsing in UTC is what gives the literal Z its meaning.
        return from(parseTimestampString(DATE_FORMAT_UTC, TimeZone.getTimeZone("UTC"), utcDateTimeString));
    }

    /**
     * Optionally creates a Timestamp from a String that has the {@link #DATE_FORMAT_UTC} format.
     *
     * @return A timestamp, or null if the provided utcDateTimeString is blank or not in {@link
     * #DATE_FORMAT_UTC} format.
     */
    public static Timestamp fromUtcStringOptional(String utcDateTimeString) {
        return parseTimestampStringOptional(DATE_FORMAT_UTC, TimeZone.getTimeZone("UTC"), utcDateTimeString);
    }

    /**
     * Creates a Timestamp from the provided String that has the {@link #DATE_FORMAT_ISO8601}
     * format, with {@link TimeZone#getTimeZone(String) TimeZone(UTC)} for parsing.
     *
     * @throws TimestampFormatException if the provided iso8601DateTimeString is not in {@link
     *                                  #DATE_FORMAT_ISO8601} format.
     */
    public static Timestamp fromIso8601String(String iso8601DateTimeString) throws TimestampFormatException {
        return from(parseTimestampString(DATE_FORMAT_ISO8601, TimeZone.getTimeZone("UTC"), iso8601DateTimeString));
    }

    /**
     * Optionally creates a Timestamp from the provided String that has the {@link
     * #DATE_FORMAT_ISO8601} format, with {@link TimeZone#getTimeZone(String) TimeZone(UTC)} for
     * parsing.
     *
     * @return A timestamp, or null if the provided iso8601DateTimeString is blank or not in {@link
     * #DATE_FORMAT_ISO8601} format.
     */
    public static Timestamp fromIso8601StringOptional(String iso8601DateTimeString) {
        return parseTimestampStringOptional(DATE_FORMAT_ISO8601, TimeZone.getTimeZone("UTC"), iso8601DateTimeString);
    }

    /**
     * Creates a Timestamp from the provided String that has the {@link
     * #DATE_FORMAT_ISO8601_COMMA_MILLIS} format, with {@link TimeZone#getTimeZone(String)
     * TimeZone(UTC)} for parsing.
     *
     * @throws TimestampFormatException if the provided iso8601DateTimeString is not in {@link
     *                                  #DATE_FORMAT_ISO8601_COMMA_MILLIS} format.
     */
    public static Timestamp fromIso8601CommaMillisSeparatorString(String iso8601DateTimeString)
            throws TimestampFormatException {
        return from(parseTimestampString(DATE_FORMAT_ISO8601_COMMA_MILLIS, TimeZone.getTimeZone(
                "UTC"), iso8601DateTimeString));
    }

    /**
     * Optionally creates a Timestamp from the provided String that has the {@link
     * #DATE_FORMAT_ISO8601_COMMA_MILLIS} format, with {@link TimeZone#getTimeZone(String)
     * TimeZone(UTC)} for parsing.
     *
     * @return A timestamp, or null if the provided iso8601DateTimeString is blank or not in {@link
     * #DATE_FORMAT_ISO8601_COMMA_MILLIS} format.
     */
    public static Timestamp fromIso8601CommaMillisSeparatorStringOptional(String iso8601DateTimeString) {
        return parseTimestampStringOptional(DATE_FORMAT_ISO8601_COMMA_MILLIS, TimeZone.getTimeZone("UTC"),
                iso8601DateTimeString);
    }

    /**
     * Creates a Timestamp from the provided String that has the {@link #DATE_FORMAT_RFC3339}
     * format.
     *
     * @throws TimestampFormatException if the provided rfc3339DateTimeString is not in {@link
     *                                  #DATE_FORMAT_RFC3339} format.
     */
    public static Timestamp fromRfc3339String(String rfc3339DateTimeString)
            throws TimestampFormatException {
        // The input is first rewritten to the colon-free "+hhmm" offset. The X pattern letter is
        // only used from API level 24 (Android 7.0); below that, the Z letter is used instead. The
        // GMT zone is set either way, but the offset parsed from the string decides the instant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return from(parseTimestampString(DATE_FORMAT_RFC3339, TimeZone.getTimeZone("GMT"),
                    getAsRFC3339OutputFormatString(rfc3339DateTimeString)));
        } else {
            // Example: "2019-02-01T17:26:07+01:00" becomes "2019-02-01T17:26:07+0100" before
            // parsing.
            String rfc3339DateTimeValidString = getAsRFC3339OutputFormatString(rfc3339DateTimeString);
            return from(parseTimestampString(DATE_FORMAT_RFC3339_OUTPUT, TimeZone.getTimeZone("GMT"),
                    rfc3339DateTimeValidString));
        }
    }

    /**
     * Optionally creates a Timestamp from the provided String that has the {@link
     * #DATE_FORMAT_RFC3339} format.
     *
     * @return A timestamp, or null if the provided rfcDateTimeString is blank or not in {@link
     * #DATE_FORMAT_RFC3339} format.
     */
    public static Timestamp fromRfc3339StringOptional(String rfc3339DateTimeString) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return parseTimestampStringOptional(DATE_FORMAT_RFC3339, TimeZone.getTimeZone("GMT"),
                    getAsRFC3339OutputFormatString(rfc3339DateTimeString));
        } else {
            // The rewrite runs before the blank check in parseTimestampStringOptional, which is
            // harmless because blank input comes back unchanged and then yields null.
            String rfc3339DateTimeValidString = getAsRFC3339OutputFormatString(rfc3339DateTimeString);
            return parseTimestampStringOptional(DATE_FORMAT_RFC3339_OUTPUT, TimeZone.getTimeZone(
                    "GMT"),
                    rfc3339DateTimeValidString);
        }
    }

    /**
     * Creates a Timestamp from the provided String that has the {@link #DATE_FORMAT_RFC3339_MILLIS}
     * format.
     *
     * @throws TimestampFormatException if the provided rfc3339DateTimeMillisecondsString is not in
     *                                  {@link #DATE_FORMAT_RFC3339_MILLIS} format.
     */
    public static Timestamp fromRfc3339WithMillisString(String rfc3339DateTimeMillisecondsString)
            throws TimestampFormatException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return from(parseTimestampString(DATE_FORMAT_RFC3339_MILLIS, TimeZone.getTimeZone("GMT"),
                    getAsRFC3339OutputFormatString(rfc3339DateTimeMillisecondsString)));
        } else {
            // Only the offset at the end is rewritten, so the milliseconds part passes through
            // untouched.
            String rfc3339DateTimeValidString = getAsRFC3339OutputFormatString(
                    rfc3339DateTimeMillisecondsString);
            return from(parseTimestampString(DATE_FORMAT_RFC3339_MILLIS_OUTPUT, TimeZone.getTimeZone(
                    "GMT"),
                    rfc3339DateTimeValidString));
        }
    }

    /**
     * Optionally creates a Timestamp from the provided String that has the {@link
     * #DATE_FORMAT_RFC3339_MILLIS} format.
     *
     * @return A timestamp, or null if the provided rfc3339DateTimeMillisecondsString is blank or
     * not in {@link #DATE_FORMAT_RFC3339_MILLIS} format.
     */
    public static Timestamp fromRfc3339WithMillisStringOptional(String rfc3339DateTimeMillisecondsString) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return parseTimestampStringOptional(DATE_FORMAT_RFC3339_MILLIS, TimeZone.getTimeZone("GMT"),
                    getAsRFC3339OutputFormatString(rfc3339DateTimeMillisecondsString));
        } else {
            String rfc3339DateTimeValidString = getAsRFC3339OutputFormatString(
                    rfc3339DateTimeMillisecondsString);
            return parseTimestampStringOptional(DATE_FORMAT_RFC3339_MILLIS_OUTPUT, TimeZone.getTimeZone(
                    "GMT"),
                    rfc3339DateTimeValidString);
        }
    }

    /**
     * Creates a Timestamp from a String that has the {@link DateUtils#TIME_24_HH_MM_PATTERN}
     * format.
     *
     * @throws TimestampFormatException if the provided hourMinuteString is not in {@link
     *                                  DateUtils#TIME_24_HH_MM_PATTERN} format.
     */
    public static Timestamp fromHourMinuteString(String hourMinuteString)
            throws TimestampFormatException {
        // The pattern is checked first so that a mismatch surfaces as a TimestampFormatException
        // carrying the expected pattern.
        if (!DateUtils.TIME_24_HH_MM_PATTERN.matcher(hourMinuteString).matches()) {
            throw new TimestampFormatException(DateUtils.TIME_24_HH_MM_PATTERN.pattern(),
                    hourMinuteString);
        }
        return from(DateUtils.parseHourMinuteTime(hourMinuteString, false));
    }

    /**
     * Optionally creates a Timestamp from a String that has the {@link
     * DateUtils#TIME_24_HH_MM_PATTERN} format.
     *
     * @return A timestamp, or null if the provided hourMinuteString is blank or not in {@link
     * DateUtils#TIME_24_HH_MM_PATTERN} format.
     */
    public static Timestamp fromHourMinuteStringOptional(String hourMinuteString) {
        Timestamp parsedDateTime = null;
        // The blank check keeps absent values away from the pattern matcher and from the warning
        // log.
        if (!StringUtil.isBlank(hourMinuteString)) {
            try {
                parsedDateTime = fromHourMinuteString(hourMinuteString);
            } catch (TimestampFormatException e) {
                L.w(e, "fromHourMinuteStringOptional(): Unable to parse %s with format %s.", hourMinuteString,
                        DateUtils.TIME_24_HH_MM_PATTERN.pattern());
            }
        }
        return parsedDateTime;
    }

    /**
     * Creates a Timestamp from a String that has the {@link DateUtils#TIME_24_HH_MM_PATTERN}
     * format, with {@link TimeZone#getTimeZone(String) TimeZone(UTC)} for parsing.
     *
     * @throws TimestampFormatException if the provided hourMinuteUtcString is not in {@link
     *                                  DateUtils#TIME_24_HH_MM_PATTERN} format.
     */
    public static Timestamp fromHourMinuteUtcString(String hourMinuteUtcString)
            throws TimestampFormatException {
        if (!DateUtils.TIME_24_HH_MM_PATTERN.matcher(hourMinuteUtcString).matches()) {
            throw new TimestampFormatException(DateUtils.TIME_24_HH_MM_PATTERN.pattern(),
                    hourMinuteUtcString);
        }
        return from(DateUtils.parseHourMinuteUtcTime(hourMinuteUtcString, false));
    }

    /**
     * Optionally creates a Timestamp from a String that has the {@link
     * DateUtils#TIME_24_HH_MM_PATTERN} format, with {@link TimeZone#getTimeZone(String)
     * TimeZone(UTC)} for parsing.
     *
     * @return A timestamp, or null if the provided hourMinuteUtcString is blank or not in {@link
     * DateUtils#TIME_24_HH_MM_PATTERN} format.
     */
    public static Timestamp fromHourMinuteUtcStringOptional(String hourMinuteUtcString) {
        Timestamp parsedDateTime = null;
        if (!StringUtil.isBlank(hourMinuteUtcString)) {
            try {
                parsedDateTime = fromHourMinuteUtcString(hourMinuteUtcString);
            } catch (TimestampFormatException e) {
                L.w(e, "fromHourMinuteUtcStringOptional(): Unable to parse %s with format %s.",
                        hourMinuteUtcString, DateUtils.TIME_24_HH_MM_PATTERN.pattern());
            }
        }
        return parsedDateTime;
    }

    /**
     * Creates a Timestamp from a String that has the {@link DateUtils#TIME_24_HH_MM_SS_PATTERN}
     * format.
     *
     * @throws TimestampFormatException if the provided hourMinuteSecondString is not in {@link
     *                                  DateUtils#TIME_24_HH_MM_SS_PATTERN} format.
     */
    public static Timestamp fromHourMinuteSecondString(String hourMinuteSecondString)
            throws TimestampFormatException {
        if (!DateUtils.TIME_24_HH_MM_SS_PATTERN.matcher(hourMinuteSecondString).matches()) {
            throw new TimestampFormatException(DateUtils.TIME_24_HH_MM_SS_PATTERN.pattern(),
                    hourMinuteSecondString);
        }
        return from(DateUtils.parseHourMinuteSecondTime(hourMinuteSecondString, false));
    }

    /**
     * Optionally creates a Timestamp from a String that has the {@link
     * DateUtils#TIME_24_HH_MM_SS_PATTERN} format.
     *
     * @return A timestamp, or null if the provided hourMinuteSecondString is blank or not in {@link
     * DateUtils#TIME_24_HH_MM_SS_PATTERN} format..
     */
    public static Timestamp fromHourMinuteSecondStringOptional(String hourMinuteSecondString) {
        Timestamp parsedDateTime = null;
        if (!StringUtil.isBlank(hourMinuteSecondString)) {
            try {
                parsedDateTime = fromHourMinuteSecondString(hourMinuteSecondString);
            } catch (TimestampFormatException e) {
                L.w(e, "fromHourMinuteSecondStringOptional(): Unable to parse %s with format %s.",
                        hourMinuteSecondString, DateUtils.TIME_24_HH_MM_SS_PATTERN.pattern());
            }
        }
        return parsedDateTime;
    }

    /**
     * Creates a Timestamp from a String that has the {@link DateUtils#TIME_24_HH_MM_SS_PATTERN}
     * format, with {@link TimeZone#getTimeZone(String) TimeZone(UTC)} for parsing.
     *
     * @throws TimestampFormatException if the provided hourMinuteSecondUtcString is not in {@link
     *                                  DateUtils#TIME_24_HH_MM_SS_PATTERN} format.
     */
    public static Timestamp fromHourMinuteSecondUtcString(String hourMinuteSecondUtcString)
            throws TimestampFormatException {
        if (!DateUtils.TIME_24_HH_MM_SS_PATTERN.matcher(hourMinuteSecondUtcString).matches()) {
            throw new TimestampFormatException(DateUtils.TIME_24_HH_MM_SS_PATTERN.pattern(),
                    hourMinuteSecondUtcString);
        }
        return from(DateUtils.parseHourMinuteSecondUtcTime(hourMinuteSecondUtcString, false));
    }

    /**
     * Optionally creates a Timestamp from a String that has the {@link
     * DateUtils#TIME_24_HH_MM_SS_PATTERN} format, with {@link TimeZone#getTimeZone(String)
     * TimeZone(UTC)} for parsing.
     *
     * @return A timestamp, or null if the provided hourMinuteSecondUtcString is blank or not in
     * {@link DateUtils#TIME_24_HH_MM_SS_PATTERN} format.
     */
    public static Timestamp fromHourMinuteSecondUtcStringOptional(String hourMinuteSecondUtcString) {
        Timestamp parsedDateTime = null;
        if (!StringUtil.isBlank(hourMinuteSecondUtcString)) {
            try {
                parsedDateTime = fromHourMinuteSecondUtcString(hourMinuteSecondUtcString);
            } catch (TimestampFormatException e) {
                L.w(e, "fromHourMinuteSecondUtcStringOptional(): Unable to parse %s with format %s.",
                        hourMinuteSecondUtcString, DateUtils.TIME_24_HH_MM_SS_PATTERN.pattern());
            }
        }
        return parsedDateTime;
    }

    /**
     * Creates a Timestamp from a String that has the {@link DateUtils#TIME_12_HH_MM_A_PATTERN}
     * format.
     *
     * @throws TimestampFormatException if the provided hourMinuteAmPmString is not in {@link
     *                                  DateUtils#TIME_12_HH_MM_A_PATTERN} format.
     */
    public static Timestamp fromHourMinuteAmPmString(String hourMinuteAmPmString)
            throws TimestampFormatException {
        if (!DateUtils.TIME_12_HH_MM_A_PATTERN.matcher(hourMinuteAmPmString).matches()) {
            throw new TimestampFormatException(DateUtils.TIME_12_HH_MM_A_PATTERN.pattern(),
                    hourMinuteAmPmString);
        }
        return from(DateUtils.parseHourMinuteAmPmTime(hourMinuteAmPmString, false));
    }

    /**
     * Optionally creates a Timestamp from a String that has the {@link
     * DateUtils#TIME_12_HH_MM_A_PATTERN} format.
     *
     * @return A timestamp, or null if the provided hourMinuteAmPmString is blank or not in {@link
     * DateUtils#TIME_12_HH_MM_A_PATTERN} format.
     */
    public static Timestamp fromHourMinuteAmPmStringOptional(String hourMinuteAmPmString) {
        Timestamp parsedDateTime = null;
        if (!StringUtil.isBlank(hourMinuteAmPmString)) {
            try {
                parsedDateTime = fromHourMinuteAmPmString(hourMinuteAmPmString);
            } catch (TimestampFormatException e) {
                L.w(e, "fromHourMinuteAmPmStringOptional(): Unable to parse %s with format %s.",
                        hourMinuteAmPmString, DateUtils.TIME_12_HH_MM_A_PATTERN.pattern());
            }
        }
        return parsedDateTime;
    }

    /**
     * Creates a Timestamp from a String that has the {@link DateUtils#TIME_12_HH_MM_A_PATTERN}
     * format, with {@link TimeZone#getTimeZone(String) TimeZone(UTC)} for parsing.
     *
     * @throws TimestampFormatException if the provided hourMinuteAmPmUtcString is not in {@link
     *                                  DateUtils#TIME_12_HH_MM_A_PATTERN} format.
     */
    public static Timestamp fromHourMinuteAmPmUtcString(String hourMinuteAmPmUtcString)
            throws TimestampFormatException {
        if (!DateUtils.TIME_12_HH_MM_A_PATTERN.matcher(hourMinuteAmPmUtcString).matches()) {
            throw new TimestampFormatException(DateUtils.TIME_12_HH_MM_A_PATTERN.pattern(),
                    hourMinuteAmPmUtcString);
        }
        return from(DateUtils.parseHourMinuteAmPmUtcTime(hourMinuteAmPmUtcString, false));
    }

    /**
     * Optionally creates a Timestamp from a String that has the {@link
     * DateUtils#TIME_12_HH_MM_A_PATTERN} format, with {@link TimeZone#getTimeZone(String)
     * TimeZone(UTC)} for parsing.
     *
     * @return A timestamp, or null if the provided hourMinuteAmPmUtcString is blank or not in
     * {@link DateUtils#TIME_12_HH_MM_A_PATTERN} format.
     */
    public static Timestamp fromHourMinuteAmPmUtcStringOptional(String hourMinuteAmPmUtcString) {
        Timestamp parsedDateTime = null;
        if (!StringUtil.isBlank(hourMinuteAmPmUtcString)) {
            try {
                parsedDateTime = fromHourMinuteAmPmUtcString(hourMinuteAmPmUtcString);
            } catch (TimestampFormatException e) {
                L.w(e, "fromHourMinuteAmPmUtcStringOptional(): Unable to parse %s with format %s.",
                        hourMinuteAmPmUtcString, DateUtils.TIME_12_HH_MM_A_PATTERN.pattern());
            }
        }
        return parsedDateTime;
    }

    /**
     * Creates a Timestamp from a String that has the {@link DateUtils#TIME_12_HH_MM_SS_A_PATTERN}
     * format.
     *
     * @throws TimestampFormatException if the provided hourMinuteSecondAmPmString is not in {@link
     *                                  DateUtils#TIME_12_HH_MM_SS_A_PATTERN} format.
     */
    public static Timestamp fromHourMinuteSecondAmPmString(String hourMinuteSecondAmPmString)
            throws TimestampFormatException {
        if (!DateUtils.TIME_12_HH_MM_SS_A_PATTERN.matcher(hourMinuteSecondAmPmString).matches()) {
            throw new TimestampFormatException(DateUtils.TIME_12_HH_MM_SS_A_PATTERN.pattern(),
                    hourMinuteSecondAmPmString);
        }
        return from(DateUtils.parseHourMinuteSecondAmPmTime(hourMinuteSecondAmPmString, false));
    }

    /**
     * Optionally creates a Timestamp from a String that has the {@link
     * DateUtils#TIME_12_HH_MM_SS_A_PATTERN} format.
     *
     * @return A timestamp, or null if the provided hourMinuteSecondAmPmString is blank or not in
     * {@link DateUtils#TIME_12_HH_MM_SS_A_PATTERN} format.
     */
    public static Timestamp fromHourMinuteSecondAmPmStringOptional(String hourMinuteSecondAmPmString) {
        Timestamp parsedDateTime = null;
        if (!StringUtil.isBlank(hourMinuteSecondAmPmString)) {
            try {
                parsedDateTime = fromHourMinuteSecondAmPmString(hourMinuteSecondAmPmString);
            } catch (TimestampFormatException e) {
                L.w(e, "fromHourMinuteSecondAmPmStringOptional(): Unable to parse %s with format %s.",
                        hourMinuteSecondAmPmString, DateUtils.TIME_12_HH_MM_SS_A_PATTERN.pattern());
            }
        }
        return parsedDateTime;
    }

    /**
     * Creates a Timestamp from a String that has the {@link DateUtils#TIME_12_HH_MM_SS_A_PATTERN}
     * format, with {@link TimeZone#getTimeZone(String) TimeZone(UTC)} for parsing.
     *
     * @throws TimestampFormatException if the provided hourMinuteSecondAmPmUtcString is not in
     *                                  {@link DateUtils#TIME_12_HH_MM_SS_A_PATTERN} format.
     */
    public static Timestamp fromHourMinuteSecondAmPmUtcString(String hourMinuteSecondAmPmUtcString)
            throws TimestampFormatException {
        if (!DateUtils.TIME_12_HH_MM_SS_A_PATTERN.matcher(hourMinuteSecondAmPmUtcString).matches()) {
            throw new TimestampFormatException(DateUtils.TIME_12_HH_MM_SS_A_PATTERN.pattern(),
                    hourMinuteSecondAmPmUtcString);
        }
        return from(DateUtils.parseHourMinuteSecondAmPmUtcTime(hourMinuteSecondAmPmUtcString, false));
    }

    /**
     * Optionally creates a Timestamp from a String that has the {@link
     * DateUtils#TIME_12_HH_MM_SS_A_PATTERN} format, with {@link TimeZone#getTimeZone(String)
     * TimeZone(UTC)} for parsing.
     *
     * @return A timestamp, or null if the provided hourMinuteSecondAmPmUtcString is blank or not in
     * {@link DateUtils#TIME_12_HH_MM_SS_A_PATTERN} format.
     */
    public static Timestamp fromHourMinuteSecondAmPmUtcStringOptional(String hourMinuteSecondAmPmUtcString) {
        Timestamp parsedDateTime = null;
        if (!StringUtil.isBlank(hourMinuteSecondAmPmUtcString)) {
            try {
                parsedDateTime = fromHourMinuteSecondAmPmUtcString(hourMinuteSecondAmPmUtcString);
            } catch (TimestampFormatException e) {
                L.w(e, "fromHourMinuteSecondAmPmUtcStringOptional(): Unable to parse %s with format %s.",
                        hourMinuteSecondAmPmUtcString, DateUtils.TIME_12_HH_MM_SS_A_PATTERN.pattern());
            }
        }
        return parsedDateTime;
    }

    /**
     * Converts a RFC3339 {@link #DATE_FORMAT_RFC3339} string to a {@link #DATE_FORMAT_RFC3339_OUTPUT}
     * string.
     *
     * [-]02:00 -> -0200
     * [-]03:00 -> -0300
     * [-]04:00 -> -0400
     * [-]06:00 -> -0600
     * [-]09:30 -> -0930
     *
     * @param dateTimeString A RFC3339 {@link #DATE_FORMAT_RFC3339}
     * @return A RFC3339 {@link #DATE_FORMAT_RFC3339_OUTPUT}
     */
    static String getAsRFC3339OutputFormatString(String dateTimeString) {
        String dateTimeValidString;
        // Blank input, including null, is returned as is, so the optional callers still return
        // null for it and the throwing callers still fail in the parser. Only the zone offset at
        // the very end is rewritten; everything before it passes through unchanged.
        if (StringUtil.isBlank(dateTimeString)) {
            dateTimeValidString = dateTimeString;
        } else if (dateTimeString.matches(REGEX_TIME_ZONE_COLON)) {
            // The colon pattern requires the string to end in ":" plus two digits, so the last
            // colon is always the one inside the offset and never a time separator. Example:
            // "2019-02-01T17:26:07+01:00" becomes "2019-02-01T17:26:07+0100", the four-digit form
            // the Z pattern letter reads.
            int indexLastColon = dateTimeString.lastIndexOf(":");
            dateTimeValidString =
                    dateTimeString.substring(0, indexLastColon) + dateTimeString.substring(indexLastColon + 1);
        } else if (dateTimeString.matches(REGEX_TIME_ZONE_SHORT)) {
            // An hours-only offset gets zero minutes appended. Example: "2019-02-01T17:26:07+01"
            // becomes "2019-02-01T17:26:07+0100".
            dateTimeValidString = dateTimeString + "00";
        } else {
            // Any other ending, such as a trailing "Z" designator or no offset at all, matches
            // neither pattern and is handed on unchanged.
            dateTimeValidString = dateTimeString;
        }
        return dateTimeValidString;
    }

    private static Timestamp parseTimestampString(String dateFormat, TimeZone timeZone,
                                                  String value)
            throws TimestampFormatException {
        try {
            // A new formatter is created for each call because SimpleDateFormat keeps mutable
            // parse state and must not be shared between threads.
            SimpleDateFormat simpleDateFormat = createSimpleDateFormat(dateFormat, timeZone);
            // Non-lenient parsing rejects out-of-range fields such as month 13 or hour 25 with a
            // ParseException, instead of rolling them over into the next month or day.
            simpleDateFormat.setLenient(false);
            // Only the millis of the parsed Date are kept; the result is wrapped in a new
            // Timestamp through from(long).
            return from(simpleDateFormat.parse(value).getTime());
        } catch (ParseException e) {
            // The message carries the date pattern that was tried together with the rejected
            // input.
            throw new TimestampFormatException(dateFormat, value);
        }
    }

    /**
     * Blank input gives null silently. Non-blank input that fails to parse is logged and also
     * gives null, so callers cannot tell the two cases apart.
     */
    private static Timestamp parseTimestampStringOptional(String dateFormat, TimeZone timeZone,
                                                          String value) {
        Timestamp parsedTimestampString = null;
        if (!StringUtil.isBlank(value)) {
            try {
                parsedTimestampString = parseTimestampString(dateFormat, timeZone, value);
            } catch (TimestampFormatException e) {
                L.w(e, "parseTimestampStringOptional(): Unable to parse %s with format %s.", value,
                        dateFormat);
            }
        }
        return parsedTimestampString;
    }

    private static SimpleDateFormat createSimpleDateFormat(String dateFormat, TimeZone timeZone) {
        // Locale.US keeps parsing and output independent of the device locale, so digits and
        // separators stay in the fixed ASCII form these patterns expect.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat, Locale.US);
        // For patterns without a zone field, this zone decides the instant. For patterns with X or
        // Z, the offset in the text takes precedence when parsing.
        simpleDateFormat.setTimeZone(timeZone);
        return simpleDateFormat;
    }

    public long getMillis() {
        return date.getTime();
    }

    public Date getDate() {
        return date;
    }

    /**
     * @return true if the timestamp represents a date point less than one minute in the past.
     */
    public boolean isJustNow() {
        // 60000 ms is one minute. A timestamp in the future gives a negative difference, so it
        // also counts as just now.
        return System.currentTimeMillis() - date.getTime() < 60000L;
    }

    /**
     * @return the UTC string of the Timestamp, see {@link #DATE_FORMAT_UTC}.
     */
    public String toUtcString() {
        // Seconds precision only, so millis are dropped. Example: 1438992000500 formats as
        // "2015-08-08T00:00:00Z", which fromUtcString reads back as 1438992000000.
        return createSimpleDateFormat(DATE_FORMAT_UTC, TimeZone.getTimeZone("UTC")).format(date);
    }

    /**
     * @return formats the date using {@link #DATE_FORMAT_DATE_TIME_SECONDS}
     */
    public String toDateTimeSecondsString() {
        return createSimpleDateFormat(DATE_FORMAT_DATE_TIME_SECONDS, TimeZone.getDefault())
                .format(date);
    }

    /**
     * @return formats the date using {@link #DATE_FORMAT_DATE_TIME_SECONDS} in
     * {@link TimeZone#getTimeZone(String) TimeZone(UTC)}.
     */
    public String toDateTimeSecondsUtcString() {
        return createSimpleDateFormat(DATE_FORMAT_DATE_TIME_SECONDS, TimeZone.getTimeZone("UTC"))
                .format(date);
    }

    /**
     * @return the formatted date using {@link #DATE_FORMAT_DATE_TIME} pattern. For example, <i>Aug
     * 8, 2015 3:48 PM</i> would be formatted as: 2015-08-08T15:48
     */
    public String toDateTimeString() {
        // The output has no zone, so reading it back on a device with a different default zone
        // gives a different instant.
        return createSimpleDateFormat(DATE_FORMAT_DATE_TIME, TimeZone.getDefault()).format(date);
    }

    /**
     * @return the formatted date using {@link #DATE_FORMAT_DATE_TIME} pattern and {@link
     * TimeZone#getTimeZone(String) TimeZone(UTC)}.
     */
    public String toDateTimeUtcString() {
        return createSimpleDateFormat(DATE_FORMAT_DATE_TIME, TimeZone.getTimeZone("UTC")).format(date);
    }

    /**
     * See {@link #DATE_FORMAT_ISO8601} for pattern details
     */
    public String toIso8601String() {
        // Keeps milliseconds and is read back exactly by fromIso8601String.
        return createSimpleDateFormat(DATE_FORMAT_ISO8601, TimeZone.getTimeZone("UTC")).format(date);
    }

    /**
     * See {@link #DATE_FORMAT_ISO8601_COMMA_MILLIS} for pattern details
     */
    public String toIso8601CommaSeparatorMillisString() {
        return createSimpleDateFormat(DATE_FORMAT_ISO8601_COMMA_MILLIS, TimeZone.getTimeZone("UTC"))
                .format(date);
    }

    /**
     * Formats using {@link #DATE_FORMAT_RFC3339_OUTPUT}. Returns for example
     * 2019-01-31T12:48:54+0100 for CET or +0200 for CEST
     */
    public String toRfc3339String() {
        // Written in the default zone but with a numeric offset, so the instant can still be
        // recovered from the text.
        return createSimpleDateFormat(DATE_FORMAT_RFC3339_OUTPUT, TimeZone.getDefault()).format(date);
    }

    /**
     * Formats using {@link #DATE_FORMAT_RFC3339_OUTPUT} and returns a ":" after the timezone's
     * hours.
     * Example 2019-02-01T17:26:07+01:00.
     */
    public String toRfc3339ColonString() {
        String toRfc3339String = toRfc3339String();
        StringBuilder stringBuilder = new StringBuilder(toRfc3339String);
        // Inserts the colon two characters from the end, turning "+0100" into "+01:00" and "+0000"
        // into "+00:00". This relies on the Z output letter always ending in a sign plus four
        // digits.
        return stringBuilder.insert(toRfc3339String.length() - 2, ":").toString();
    }

    /**
     * Formats using {@link #DATE_FORMAT_RFC3339_MILLIS_OUTPUT}. Returns for example
     * 2019-01-31T12:48:54.123+0100 for CET or +0200 for CEST including milliseconds
     */
    public String toRfc3339MillisString() {
        return createSimpleDateFormat(DATE_FORMAT_RFC3339_MILLIS_OUTPUT, TimeZone.getDefault())
                .format(date);
    }

    /**
     * Formats using {@link #DATE_FORMAT_RFC3339_MILLIS_OUTPUT} and returns a ":" after the
     * timezone's hours.
     * Example 2019-02-01T17:26:07.123+01:00.
     */
    public String toRfc3339MillisColonString() {
        String rfc3339MillisString = toRfc3339MillisString();
        StringBuilder stringBuilder = new StringBuilder(rfc3339MillisString);
        // Same insertion as in toRfc3339ColonString. Example: "2019-01-31T12:48:54.123+0100"
        // becomes "2019-01-31T12:48:54.123+01:00".
        return stringBuilder.insert(rfc3339MillisString.length() - 2, ":").toString();
    }

    /**
     * Gets a String representing the relative time.
     * See {@link DateUtils#getRelativeTimeSpanString(long)} for details
     */
    public String getFormattedUpdateTimeStampString() {
        return DateUtils.getRelativeTimeSpanString(date.getTime()).toString();
    }

    /**
     * Gets the time part like hour:minute in default Timezone. The output format is of type
     * {@link #TIMEFORMAT_WITHOUT_SECONDS}
     */
    public String getShortTime() {
        // HH is 24-hour, with values 00 to 23.
        return createSimpleDateFormat(TIMEFORMAT_WITHOUT_SECONDS, TimeZone.getDefault()).format(date);
    }

    /**
     * Gets the time part like hour:minute in UTC. The output format is of type
     * {@link #TIMEFORMAT_WITHOUT_SECONDS}
     */
    public String getShortTimeUtc() {
        return createSimpleDateFormat(TIMEFORMAT_WITHOUT_SECONDS, TimeZone.getTimeZone("UTC"))
                .format(date);
    }

    /**
     * Gets the time part with seconds in UTC. The output format is of type
     * {@link #TIMEFORMAT_WITH_SECONDS}
     */
    public String getShortTimeWithSecondsUtc() {
        return createSimpleDateFormat(TIMEFORMAT_WITH_SECONDS, TimeZone.getTimeZone("UTC"))
                .format(date);
    }

    /**
     * Returns the date as a short numeric date without year. "10/27"
     */
    public String getShortDateNumeric(Context context) {
        // show date | no year | numeric date
        return formatDateTime(context, 131096);
    }

    /**
     * Returns the date as a numeric date with year. "10/27/2017"
     */
    public String getLongDateNumeric(Context context) {
        // show date | show year | numeric date
        return formatDateTime(context, 131092);
    }

    /**
     * Returns the abbreviated weekday, the numeric date with year and the time
     */
    public String getFullDateNumericAndTime(Context context) {
        // show time | show weekday | show year | show date | abbrev weekday | numeric date
        return formatDateTime(context, 163863);
    }

    /**
     * Returns the abbreviated date and a time format.
     */
    public String getShortDateAndTimeAbbreviated(Context context) {
        // show time | show date | abbrev all
        return formatDateTime(context, 524305);
    }

    /**
     * Returns the abbreviated weekday and the numeric date with year
     * Example: "Mon, 01.02.1993"
     */
    public String getFullDateNumeric(Context context) {
        // show weekday | show year | show date | numeric date | abbrev all
        return formatDateTime(context, 655382);
    }

    /**
     * Gets the Day of the week like "Monday"
     */
    public String getDayOfWeek(Context context) {
        // show weekday
        return formatDateTime(context, 2);
    }

    /**
     * Gets the given formatted time
     */
    public String getShortTime(Context context) {
        // show time
        return formatDateTime(context, 1);
    }

    /**
     * Gets the given Formatted full date and time including the weekday
     */
    public String getFullDateAndTime(Context context) {
        // show time | show weekday | show year | show date
        return formatDateTime(context, 23);
    }

    /**
     * Gets the numeric date with year and the time
     * Example: "01.02.1993, 14:22"
     */
    public String getNumericDateAndTime(Context context) {
        // show time | show year | show date | numeric date
        return formatDateTime(context, 131093);
    }

    /**
     * @return true id the current Timestamp is before the provided one, false otherwise or are
     * equals
     */
    public boolean isBefore(Timestamp other) {
        // Strict comparison, so equal timestamps return false here and in isAfter. A null argument
        // throws.
        return this.getMillis() < other.getMillis();
    }

    /**
     * Check the Timestamp against the given dateTimeToCompare and the offsetUnit with offset time
     * offset. For
     * example, 3 days ago would call be isBefore(Timestamp, 3, TimeUnit.DAYS) This would subtract
     * the 3 days
     * from the dateTimeToCompare and then use the Timestamp and check if the timestamp is before
     * 3 days. It is
     * like the inverse function of {@link #isAfter(Timestamp, long, TimeUnit)}
     */
    public boolean isBefore(Timestamp dateTimeToCompare, long offset, TimeUnit offsetUnit) {
        // Example: if dateTimeToCompare is at t and the call is (3, TimeUnit.DAYS), the threshold
        // is t − 259,200,000 ms, and only a strictly earlier time returns true.
        return this.getMillis() < dateTimeToCompare.getMillis() - offsetUnit.toMillis(offset);
    }

    /**
     * @return true id the current Timestamp is after the provided one, false otherwise or are
     * equals.
     */
    public boolean isAfter(Timestamp other) {
        return this.getMillis() > other.getMillis();
    }

    /**
     * Check the Timestamp against the given dateTimeToCompare and the offsetUnit with offset time
     * offset. For
     * example, isAfter(Timestamp, 3, TimeUnit.DAYS) would add the 3 days
     * to the dateTimeToCompare and then check if the timestamp is after that point. It is like
     * the inverse function of {@link #isBefore(Timestamp, long, TimeUnit)}
     */
    public boolean isAfter(Timestamp dateTimeToCompare, long offset, TimeUnit offsetUnit) {
        // Example: if dateTimeToCompare is at t and the call is (3, TimeUnit.DAYS), the threshold
        // is t + 259,200,000 ms, and only a strictly later time returns true.
        return this.getMillis() > dateTimeToCompare.getMillis() + offsetUnit.toMillis(offset);
    }

    @Override
    public int compareTo(Timestamp other) {
        // Date orders by millis, consistent with equals.
        return this.date.compareTo(other.date);
    }

    @Override
    public String toString() {
        // Formatted in the device default zone, so the text differs between devices while the
        // instant stays the same.
        return "Timestamp{" +
                SERIALIZED_DATE + "=" + toRfc3339MillisString() +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        // The && binds tighter than ||, so this reads: same reference, or an exact same class with
        // an equal date. Two Timestamps are equal when they hold the same millis, which matches
        // compareTo and hashCode.
        return this == o || !(o == null || getClass() != o.getClass()) && date
                .equals(((Timestamp) o).date);
    }

    @Override
    public int hashCode() {
        // Date derives its hash from the millis, so equal Timestamps always share a hash.
        return date.hashCode();
    }

    /**
     * Formats the date of this timestamp with the given flags.
     *
     * @param context Context
     * @param flags   a bit mask of formatting options, see
     *                {@link DateUtils#formatDateTime(Context, long, int)}
     * @return the formatted date and/or time
     */
    private String formatDateTime(Context context, int flags) {
        return DateUtils.formatDateTime(context, date.getTime(), flags);
    }

    /**
     * Checked exception carrying the expected pattern or regex and the input that failed to match.
     */
    public static class TimestampFormatException extends Exception {
        private static final long serialVersionUID = -3460666945501255466L;

        private final String expectedFormat;
        private final String dateString;

        /**
         * Private, so only Timestamp creates these. The message includes the raw input string.
         */
        private TimestampFormatException(String expectedFormat, String dateString) {
            super("Wrong timestamp format. Expected: " + expectedFormat + ". "
                    + "dateString: "
                    + dateString);
            this.expectedFormat = expectedFormat;
            this.dateString = dateString;
        }

        public String getExpectedFormat() {
            return expectedFormat;
        }

        public String getDateString() {
            return dateString;
        }
    }
}
