/*
 * Turns a millisecond duration into a short localized text, with unit words taken from string
 * resources. It picks one of six formats by size: negative values show zero minutes; then come
 * minutes; hours and minutes; days plus hours and minutes; months plus days; and years plus
 * months. A month is fixed at 31 days and a year at 364 days. Every division truncates, so any
 * remainder below the smallest shown unit is dropped.
 */
package com.bralator.sdk.ui.evo.util;

import android.content.Context;

import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.DateUtils;
import com.bralator.sdk.utility.util.StringUtil;

import de.evrirel.mmiapp.R;

import java.util.Locale;

public class AudiDateUtils extends DateUtils {

   private static final String FORMAT_DURATION_HOUR="%d:%02d %s";
   private static final String FORMAT_DURATION_MINUTES="%d %s";
   private static final String FORMAT_DURATION_DAYS_PREFIX="%d %s";
   private static final String FORMAT_DURATION_MONTHS="%d %s %d %s";
   private static final String FORMAT_DURATION_YEARS="%d %s %d %s";

  public static String getFormattedDurationString(Context pContext, long pDurationInMills) {

    String wDurationFormattedString = null;

    L.v("getFormattedDurationString(): Duration in millis: %d", pDurationInMills);
        if (pDurationInMills < (0)) {
            wDurationFormattedString = String.format(Locale.getDefault(), FORMAT_DURATION_MINUTES,0, pContext.getString(R.string.aaf_duration_unit_minutes));
        }
        // less than hour "min"
        else if (pDurationInMills < (1000 * 60 * 60)) {
            // Below one hour the minutes are truncated, so 59,999 ms shows as 0 minutes.
            wDurationFormattedString = String.format(Locale.getDefault(), FORMAT_DURATION_MINUTES, pDurationInMills / (1000 * 60), pContext.getString(R.string.aaf_duration_unit_minutes));
        }
        // less than 24h
        else if (pDurationInMills < (1000 * 60 * 60 * 24)) {
            wDurationFormattedString =  getFormattedDurationHourMinuesString(pContext, pDurationInMills);
        }
        // less than one month, = 31 days
        else if (pDurationInMills < (1000L * 60 * 60 * 24 * 31)) {
            // The value kept here is whole days. For 90,000,000 ms (25 h) it is 1, the remaining
            // 3,600,000 ms become "1:00", and the two parts are joined with a space.
            long wHours = pDurationInMills / (1000 * 60 * 60 * 24);
            wDurationFormattedString = StringUtil.concatStringsWithWhitespace(
                    String.format(Locale.getDefault(), FORMAT_DURATION_DAYS_PREFIX, wHours, pContext.getString(R.string.aaf_duration_unit_days)),
                    getFormattedDurationHourMinuesString(pContext,
                                    pDurationInMills - (wHours * 1000 * 60 * 60 * 24)));
        }
        // less than one year, = 364 days
        else if (pDurationInMills < (1000L * 60 * 60 * 24 * 364)) {
            // For 40 days (3,456,000,000 ms) this gives 1 month and 40 − 31 = 9 days.
            long wMonths = pDurationInMills / (1000L * 60 * 60 * 24 * 31);
            long wHours = (pDurationInMills - wMonths * (1000L * 60 * 60 * 24 * 31)) / (1000 * 60 * 60 * 24);
            wDurationFormattedString = String.format(Locale.getDefault(), FORMAT_DURATION_MONTHS, wMonths, pContext.getString(R.string.aaf_duration_unit_months), wHours, pContext.getString(R.string.aaf_duration_unit_days));
        }
        // for longer durations years + months
        else {
            // For 400 days this gives 1 year, and the 36 leftover days then divide to 1 month.
            long wYears = pDurationInMills / (1000L * 60 * 60 * 24 * 364);
            long wMonths = (pDurationInMills - wYears * (1000L * 60 * 60 * 24 * 364)) / (1000L * 60 * 60 * 24 * 31);
            wDurationFormattedString = String.format(Locale.getDefault(), FORMAT_DURATION_YEARS, wYears, pContext.getString(R.string.aaf_duration_unit_years), wMonths, pContext.getString(R.string.aaf_duration_unit_months));
        }
        return wDurationFormattedString;
    }

    private static String getFormattedDurationHourMinuesString(Context pContext, long pTimeSpanInMillis) {
        // The format pads minutes to two digits, so 5,400,000 ms gives "1:30".
        long wHours = pTimeSpanInMillis / (1000 * 60 * 60);
        long wMinutes = (pTimeSpanInMillis - wHours * (1000 * 60 * 60)) / (1000 * 60);
        return String.format(Locale.getDefault(), FORMAT_DURATION_HOUR, wHours, wMinutes, pContext.getString(R.string.aaf_duration_unit_hours));
    }
}
