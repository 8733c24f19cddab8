/*
 * Drives OverviewActivity under Robolectric along two paths. First, the EXTRA_CAR_CHANGED intent
 * extra must reach the OverViewFragment's arguments. Second, an imprint zip newer than the stored
 * time must make the overview start ZipUnpackingService, after which LegalsImprintActivity must
 * load the unpacked page. AppTestSupport prepares the app before each test and finishes it after.
 * Both tests poll with AppTestSupport.await, because channel loading, download and unpacking all
 * complete in the background.
 */
package de.evrirel.mmiapp.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bralator.sdk.dynamichelp.ZipUnpackingService;

import de.evrirel.mmiapp.AppTestSupport;
import de.evrirel.mmiapp.fragments.OverViewFragment;
import de.evrirel.mmiapp.legals.activity.LegalsImprintActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/**
 * The overview started after a car change (the car selection goes up to it with EXTRA_CAR_CHANGED),
 * and the imprint update that it checks for at the web services.
 */
@RunWith(RobolectricTestRunner.class)
public class OverviewActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.prepareApp();
    }

    @After
    public void tearDown() {
        AppTestSupport.finish();
    }

    @Test
    public void aCarChangeInTheIntentReachesTheOverviewsChannels() throws Exception {
        // The helper builds a new activity on each call, so the true and false cases share no
        // fragment state; without the extra the argument must read false.
        assertTrue(carChangedArgumentOf(new Intent().putExtra("EXTRA_CAR_CHANGED", true)));
        assertFalse(carChangedArgumentOf(new Intent()));
    }

    @Test
    public void theOverviewFetchesTheNewerImprintOfTheWebServicesAndTheImprintPageShowsIt() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // the app unpacked an imprint an hour before the newer zip was put on the stand-in
        final File serverZip = new File("stubs/servers/webservices/static/audi/android/de.evrirel.mmiapp/2.9.6/en/imprint.zip");
        // The preference key carries the same version and language segments as the zip path.
        // Storing a time 3,600,000 ms (one hour) before the zip's lastModified makes the local
        // copy the older one, so the overview should fetch. commit() writes synchronously, so the
        // value is in place before the activity reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong("LAST_MODIFIED_IMPRINT_FILE_SHARED_PREFS_2.9.6_en", serverZip.lastModified() - 3600000L).commit();

        Robolectric.buildActivity(OverviewActivity.class).setup();
        // the download completes; the system starts the unpacking service that the overview asks for
        final Intent[] unpack = new Intent[1];
        AppTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedService removes one recorded intent per call. The loop therefore
                // drains every service started so far and keeps the last ZipUnpackingService
                // intent, skipping any other service.
                for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
                    if (ZipUnpackingService.class.getName().equals(started.getComponent().getClassName())) {
                        unpack[0] = started;
                    }
                }
                return unpack[0] != null;
            }
        });
        // Robolectric only records started services and does not run them. The test builds the
        // service from the captured intent and delivers one start command (flags 0, start id 1) so
        // the unpacking actually happens.
        Robolectric.buildService(ZipUnpackingService.class, unpack[0]).create().startCommand(0, 1);

        final LegalsImprintActivity imprint = Robolectric.buildActivity(LegalsImprintActivity.class).setup().get();
        // The WebView is taken as the first child of the content frame, so this cast holds only
        // while the imprint screen's content view is that WebView.
        final WebView page = (WebView) ((ViewGroup) imprint.findViewById(android.R.id.content)).getChildAt(0);
        final File shown = new File(shadowOf(page).getLastLoadedUrl().substring("file://".length()));
        AppTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return shown.isFile() && new String(Files.readAllBytes(shown.toPath()), StandardCharsets.UTF_8).contains("updated from the imprint server");
            }
        });
    }

    /**
     * Copies the given extras onto an explicit intent for OverviewActivity, finds the fragment by
     * its tag, waits for background work, then returns the fragment's EXTRA_CAR_CHANGED argument.
     */
    private static boolean carChangedArgumentOf(Intent pExtras) throws Exception {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), OverviewActivity.class).putExtras(pExtras);
        final OverviewActivity overview = Robolectric.buildActivity(OverviewActivity.class, intent).setup().get();
        final OverViewFragment fragment = (OverViewFragment) overview.getSupportFragmentManager().findFragmentByTag(OverViewFragment.FRAGMENT_TAG);
        // the channels load in the background; the test ends after they have
        AppTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A set adapter is taken as the sign that the background channel loading has
                // finished.
                return fragment.getChannelManager().getAdapter() != null;
            }
        });
        return fragment.getArguments().getBoolean("EXTRA_CAR_CHANGED");
    }
}
