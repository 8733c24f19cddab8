/*
 * Tests LicenseManager, which builds an HTML licence document from every field of R.xml. The
 * generate helper sets the static version number and the fonts, starts generateLicenseDocAsync,
 * and polls the static getLicenseDoc for up to 10 s while idling the main looper. The tests check
 * the document's frame, the title, the number of licence rows, that the Apache text is printed
 * once, the embedded image and font, and where the cooperation note sits.
 */
package com.bralator.sdk.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The open source licence document is built from the res/xml licence files. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LicenseManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private String generate(String version, LicenseManager manager) throws InterruptedException {
        LicenseManager.setVersionNumber(version);
        manager.setRegularFontFileName("fonts/Regular.ttf", "Regular");
        manager.setBoldFontFileName("fonts/Bold.ttf", "Bold");
        manager.generateLicenseDocAsync(app, R.xml.class.getFields(), "Car App");
        // If the deadline passes, generate returns null, which assertNotNull reports.
        long deadline = System.currentTimeMillis() + 10000;
        while (LicenseManager.getLicenseDoc(app) == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            // Idling the main looper delivers any work the generator posts there.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return LicenseManager.getLicenseDoc(app);
    }

    private static int count(String text, String part) {
        // The separator is quoted so it is matched literally, and the limit of -1 keeps trailing
        // empty pieces. A match at the very end is therefore counted too: splitting "a<b<" on "<"
        // gives ["a","b",""], which is 2.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void documentListsEveryLicenceFileAndPrintsSharedTextsOnce() throws Exception {
        String doc = generate("1.0_1", new LicenseManager());

        assertNotNull(doc);
        assertTrue(doc.startsWith("<html>") && doc.endsWith("</body></html>"));
        assertTrue(doc.contains("<h1>Car App</h1>"));
        // Each licence file adds one "licensename" row, 17 in all.
        assertEquals(17, count(doc, "<tr class=\"licensename\">"));
        assertTrue(doc.contains("<td>dd-plist</td>") && doc.contains("<td>ICU4J</td>") && doc.contains("<td>Dagger</td>"));
        // fifteen libraries under Apache 2.0: the licence text stands once, after the last of them
        assertEquals(1, count(doc, "Licensed under the Apache License, Version 2.0"));
        // The test expects RxJava's row to come before the shared Apache text.
        assertTrue(doc.indexOf("<td>RxJava</td>") < doc.indexOf("Licensed under the Apache License"));
        assertTrue(doc.contains("src=\"data:image/jpg;base64,"));
        assertTrue(doc.contains("src: url('fonts/Bold.ttf');"));
        // No "[[" may be left in the output. The whole document is the failure message, so a bad
        // run shows it.
        assertFalse(doc, doc.contains("[["));
    }

    @Test
    public void bottomOfListPutsTheCooperationNoteAfterTheLicencesWithoutLogo() throws Exception {
        LicenseManager manager = new LicenseManager();
        manager.setAEVLogoState(LicenseManager.AEVLogoState.BOTTOM_OF_LIST);
        String doc = generate("1.0_2", manager);

        int note = doc.indexOf("Car App was developed in cooperation");
        // The note must come after the last licence row, and the document may contain exactly one
        // img tag.
        assertTrue(note > doc.lastIndexOf("<tr class=\"licensename\">"));
        assertEquals(1, count(doc, "<img"));
        assertFalse(doc, doc.contains("[["));
    }
}
