/*
 * Checks under Robolectric that the legals list offers four rows and that each row starts the
 * matching page activity. Three rows lead to activities whose WebView loads an HTML file from the
 * app's files directory. The licence row leads to a page that loads the licence document as data.
 * openItem clicks a row and collects the intent it started, pageUrlOf builds the target activity
 * from that intent and reduces its loaded URL to a path under the files directory, and webViewOf
 * finds the page's WebView.
 */
package de.evrirel.mmiapp.legals.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.bralator.sdk.license.LicenseManager;

import de.evrirel.mmiapp.AppTestSupport;
import de.evrirel.mmiapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LegalsActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.prepareApp();
    }

    @After
    public void tearDown() {
        AppTestSupport.finish();
    }

    @Test
    public void opensImprintInfoDisclaimerAndTheLicencePage() throws Exception {
        final LegalsActivity legals = Robolectric.buildActivity(LegalsActivity.class).setup().get();
        final ListView list = (ListView) legals.findViewById(R.id.le_list);
        // Positions 0, 1 and 3 are HTML pages and position 2 is the licence page, as the
        // assertions below rely on.
        assertEquals(4, list.getAdapter().getCount());

        // Expected paths depend on the default locale's language, so with language "de" the first
        // row must load /imprint-files/2.9.6/de/impressum.html below the files directory.
        final String pages = "/imprint-files/2.9.6/" + Locale.getDefault().getLanguage() + "/";
        assertEquals(pages + "impressum.html", pageUrlOf(openItem(legals, list, 0), LegalsImprintActivity.class));
        assertEquals(pages + "info.html", pageUrlOf(openItem(legals, list, 1), LegalsInfoActivity.class));
        assertEquals(pages + "disclaimer.html", pageUrlOf(openItem(legals, list, 3), LegalsDisclaimerActivity.class));

        // the licence page shows the document that the start of the app generates
        AppTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The licence row is opened only after polling shows LicenseManager returns a
                // document, so the page cannot be built before one exists.
                return LicenseManager.getLicenseDoc(RuntimeEnvironment.getApplication()) != null;
            }
        });
        final Intent licences = openItem(legals, list, 2);
        assertEquals(LegalsCopyrightActivity.class.getName(), licences.getComponent().getClassName());
        final WebView webView = webViewOf(Robolectric.buildActivity(LegalsCopyrightActivity.class, licences).setup().get());
        // The licence page loads its content as data with a base URL rather than from a file, so
        // it is compared through getLastLoadDataWithBaseURL, not getLastLoadedUrl.
        assertEquals(LicenseManager.getLicenseDoc(RuntimeEnvironment.getApplication()), shadowOf(webView).getLastLoadDataWithBaseURL().data);
    }

    private static Intent openItem(LegalsActivity pLegals, ListView pList, int pPosition) {
        // performItemClick needs a row view, so a fresh view from the adapter for the same
        // position serves as the clicked row, with the position also used as the id.
        pList.performItemClick(pList.getAdapter().getView(pPosition, null, pList), pPosition, pPosition);
        // getNextStartedActivity takes the intent off the shadow's queue, so each call returns the
        // intent this click started, or null if none started.
        return shadowOf(pLegals).getNextStartedActivity();
    }

    private static String pageUrlOf(Intent pIntent, Class<? extends Activity> pPage) {
        assertEquals(pPage.getName(), pIntent.getComponent().getClassName());
        final Activity page = Robolectric.buildActivity(pPage, pIntent).setup().get();
        final String url = shadowOf(webViewOf(page)).getLastLoadedUrl();
        final String files = "file://" + page.getFilesDir();
        assertTrue(url, url.startsWith(files));
        return url.substring(files.length());
    }

    private static WebView webViewOf(Activity pActivity) {
        // Expects the WebView as the first child of android.R.id.content; any other first child
        // would fail the cast.
        return (WebView) ((android.view.ViewGroup) pActivity.findViewById(android.R.id.content)).getChildAt(0);
    }
}
