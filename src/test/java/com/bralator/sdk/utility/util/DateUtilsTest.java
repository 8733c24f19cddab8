/*
 * Checks DateUtils.formatWeekdays under a Swedish default locale: the result lists all seven short
 * names in order, each followed by a space, and the one active day carries a ForegroundColorSpan
 * that covers exactly its letters and not the trailing space. tearDown restores the previous
 * default locale, so later tests do not format Swedish names.
 */
package com.bralator.sdk.utility.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Locale;

/** The weekdays of a profile, each short name coloured by whether the day is active. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateUtilsTest {

    private final Locale mLocale = Locale.getDefault();

    @After
    public void tearDown() {
        Locale.setDefault(mLocale);
    }

    @Test
    public void weekdayNamesOfDifferentLengthsAreEachColoured() {
        // Swedish short names: "tors" for Thursday is one letter longer than the others
        Locale.setDefault(new Locale("sv"));
        // Only "Thu" is active; the 1 passed here is the colour the Thursday span must carry.
        SpannableStringBuilder weekdays = DateUtils.formatWeekdays(Collections.singletonList("Thu"), false, "daily", 1, 2);

        assertEquals("mån tis ons tors fre lör sön ", weekdays.toString());
        // "mån tis ons " is 12 characters long, so Thursday's span starts at 12 and ends at 16
        // after its four letters, before its space.
        ForegroundColorSpan thursday = weekdays.getSpans(12, 12, ForegroundColorSpan.class)[0];
        assertEquals(1, thursday.getForegroundColor());
        assertEquals(12, weekdays.getSpanStart(thursday));
        assertEquals(16, weekdays.getSpanEnd(thursday));
    }
}
