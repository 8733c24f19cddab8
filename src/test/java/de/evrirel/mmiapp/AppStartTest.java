/*
 * Starts the app in Robolectric against a backend server that AppTestSupport selects, checks what
 * the Application set up while it was created, and follows the launcher to its first screen. The
 * first test asserts side effects of onCreate, sends a hotspot broadcast to check that no car
 * presence is reported, and prints the texts of the log-on screen. The second test asks the
 * Application's own geocoder, through AddressResolverWrapper, for an address while the platform
 * Geocoder fails. The street therefore comes from the web-services server that AppTestSupport
 * points the app at.
 */
package de.evrirel.mmiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.bralator.sdk.geoutility.AALLocation;
import com.bralator.sdk.geoutility.model.ResolvedAddress;
import com.bralator.sdk.utility.async.asynctask.IAsyncCallback;
import com.bralator.sdk.utility.util.MeasurementUnitsUtil;
import com.dalmevia.sdk.autonaviservices.maps.utils.AALAutoNaviGeocoderTest;

import de.evrirel.mmiapp.activity.LauncherActivity;
import de.evrirel.mmiapp.carfinder.generic.AddressResolverWrapper;
import de.evrirel.mmiapp.login.activity.LoginActivity;
import de.ixmevex.reachability.WifiBroadcastReceiver;
import de.ixmevex.reachability.WifiWhitelistManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.backend.BackendStandIn;

/**
 * The start of the app as the README's start command runs it: Robolectric creates the manifest's
 * Application, whose onCreate runs whole, and the launcher hands over to the first screen, whose
 * texts are printed. Without an account the first screen is the log-on.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private BackendStandIn mServer;

    @Before
    public void setUp() throws Exception {
        mServer = AppTestSupport.startStandIn();
    }

    @After
    public void tearDown() {
        mServer.stop();
        AppTestSupport.finish();
    }

    @Test
    public void theApplicationStartsWholeAndTheLauncherOpensTheLogin() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // Robolectric creates the Application named in the manifest, so this check fails if the
        // manifest names another class.
        assertEquals(ApplicationController.class, app.getClass());
        // the last steps of onCreate: the memory figures and the market's default units
        assertEquals(160, app.getSharedPreferences("preference_available_memory", Context.MODE_PRIVATE).getInt("key_required_memory", 0));
        assertTrue(MeasurementUnitsUtil.isMetricUnit(app));
        // the car Wi-Fi detection has the app's reachability configuration: with tethering off, the phone's hotspot
        // coming on is no car's Wi-Fi
        assertSame(((ApplicationController) app).mReachabilityConfiguration, WifiWhitelistManager.getInstance().getReachabilityConfig());
        // The extra makes the broadcast read as the phone's hotspot being switched on. Idling the
        // main looper lets the registered receivers handle it before the sent broadcasts are
        // checked.
        app.sendBroadcast(new Intent("android.net.wifi.WIFI_AP_STATE_CHANGED")
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiBroadcastReceiver.WIFI_AP_STATE_ENABLED));
        shadowOf(Looper.getMainLooper()).idle();
        // Every broadcast sent since the start is checked, so a presence-found broadcast sent for
        // any reason during start fails the test too.
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            assertNotEquals(app.getString(de.ixmevex.reachability.R.string.reachability_mib_presence_found), broadcast.getAction());
        }

        // setup takes the launcher through create, start and resume. The screen it hands over to
        // appears asynchronously, so the started intent is polled for.
        final LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        final Intent first = AppTestSupport.awaitStarted(launcher);
        assertEquals(LoginActivity.class.getName(), first.getComponent().getClassName());

        // The log-on screen is built from the intent the launcher started, so it sees the same
        // extras it would get on a device.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, first).create().start().resume().get();
        final List<String> texts = AppTestSupport.visibleTexts(login.getWindow().getDecorView());
        // The list of texts is the failure message, so a failure shows what the screen held
        // instead.
        assertTrue(texts.toString(), texts.contains(login.getString(R.string.app_name)));
        System.out.println("First screen (" + login.getClass().getSimpleName() + ", backend " + mServer.getHost()
                + ", web services " + System.getProperty(AbstractApplicationController.SETTING_WEB_SERVICES_HOST) + "):");
        for (String text : texts) {
            System.out.println("  " + text);
        }
    }

    @Test
    @Config(shadows = AALAutoNaviGeocoderTest.ShadowGeocoderWithoutBackend.class)
    public void theCarFinderLookupGivesTheParkedCarsStreetFromTheWebServices() throws Exception {
        // the app's geocoder, as the car finder tile asks it for the stand-in car's park position,
        // on a device without a geocoding backend: the AutoNavi geocoder at the setting's host answers
        final AbstractApplicationController app = (AbstractApplicationController) RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous callback hand its result back to the test method;
        // await polls it for up to 15 seconds while running the main looper.
        final ResolvedAddress[] found = new ResolvedAddress[1];
        // The geocoder is the Application's own field, so this uses the binding the app made at
        // start, not one the test builds.
        AddressResolverWrapper.getAddressForLocation(app.mGeocoder, new AALLocation(39908722, 116397499), app, new IAsyncCallback<ResolvedAddress>() {
            @Override
            public void onSuccess(ResolvedAddress pResult) {
                found[0] = pResult;
            }

            @Override
            public void onFailure(Exception pException) {
                // Any failure is rethrown as an AssertionError, and found[0] then stays null.
                throw new AssertionError(pException);
            }
        });
        AppTestSupport.await(() -> found[0] != null);
        // Only the first of the two formatted address lines, the street line, is compared.
        assertEquals("Dongchang'an Street 1", found[0].getFormattedMultiAddressLines(2)[0]);
        assertTrue(found[0].isValid());
    }
}
