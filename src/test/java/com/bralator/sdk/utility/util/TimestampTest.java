/*
 * Plain JUnit test with no Robolectric runner; it parses and formats backend time strings with
 * Timestamp and checks the millisecond values. The locale test sets an Arabic default locale and
 * restores the old one in finally, so a failing assertion cannot leave later tests running in that
 * locale.
 */
package com.bralator.sdk.utility.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Locale;

/** Backend times: a trailing Z means UTC, with or without seconds. */
public class TimestampTest {

    @Test
    public void zuluTimesParseAsUtc() {
        assertEquals(1488363330000L, new Timestamp("2017-03-01T10:15:30Z").getTimestampInMilliseconds());
        // A string without seconds parses with seconds zero and formats back with ":00" added.
        assertEquals("2017-03-01T10:15:00Z", new Timestamp("2017-03-01T10:15Z").getZuluFormattedTimestamp());
        // A null string yields a null formatted value rather than an exception.
        assertNull(new Timestamp((String) null).getZuluFormattedTimestamp());
    }

    @Test
    public void zuluTimesSentToTheBackendKeepAsciiDigitsInAnArabicLocale() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.forLanguageTag("ar-EG"));
        try {
            // Even with a default locale whose number formatting may use non-ASCII digits, the
            // string for the backend must keep ASCII digits.
            assertEquals("2017-03-01T10:15:30Z", new Timestamp(1488363330000L).getZuluFormattedTimestamp());
        } finally {
            Locale.setDefault(locale);
        }
    }
}
