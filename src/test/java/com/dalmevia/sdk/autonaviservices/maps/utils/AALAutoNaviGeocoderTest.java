/*
 * Checks the app's AALGeocoder as the Dagger object graph assembles it from the app's utility and
 * AutoNavi modules, plus a small settings module whose base URL points at a WebServicesStandIn
 * started for each test. A Robolectric shadow makes every platform Geocoder call throw, so each
 * answer the tests see comes over HTTP from that server. setUp builds the graph and fetches the
 * geocoder before each test, and tearDown stops the server. The tests cover a forward and a
 * reverse lookup that resolve, lookups that find nothing, and a server that is down.
 */
package com.dalmevia.sdk.autonaviservices.maps.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Application;
import android.location.Address;
import android.location.Geocoder;

import com.bralator.sdk.geoutility.AALGeocoder;
import com.bralator.sdk.geoutility.AALLocation;
import com.bralator.sdk.geoutility.model.ResolvedAddress;
import com.bralator.sdk.utility.injection.AndroidDaggerModule;
import com.bralator.sdk.utility.injection.DaggerHelper;
import com.bralator.sdk.utility.injection.UtilitiesDaggerModule;
import com.dalmevia.sdk.autonaviservices.maps.injection.AutoNaviDaggerModule;

import dagger.Module;
import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;
import standin.webservices.WebServicesStandIn;

import java.io.IOException;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The app's geocoder, as AutoNaviDaggerModule binds it, on a device without a geocoding backend:
 * the platform Geocoder fails and the AutoNavi web geocoder (the stand-in) answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = AALAutoNaviGeocoderTest.ShadowGeocoderWithoutBackend.class)
public class AALAutoNaviGeocoderTest {

    @Implements(Geocoder.class)
    public static class ShadowGeocoderWithoutBackend {
        @Implementation
        protected List<Address> getFromLocation(double pLatitude, double pLongitude, int pMaxResults) throws IOException {
            throw new IOException("Service not Available");
        }

        @Implementation
        protected List<Address> getFromLocationName(String pName, int pMaxResults) throws IOException {
            throw new IOException("Service not Available");
        }
    }

    /** Stands for the app's module: the geocoder settings, pointing at the stand-in. */
    @Module(injects = AALGeocoder.class, complete = false, library = true)
    public static class GeocoderSettingsModule {
        /**
         * The config binding below reads this field and returns it from getBaseUrl; setUp fills it
         * with the running server's base URL, so each test's graph points at that test's port.
         */
        final String mBaseUrl;

        GeocoderSettingsModule(String pBaseUrl) {
            mBaseUrl = pBaseUrl;
        }
    }

    public static final class GeocoderSettingsModule$$ModuleAdapter extends ModuleAdapter<GeocoderSettingsModule> {
        public GeocoderSettingsModule$$ModuleAdapter() {
            super(GeocoderSettingsModule.class, new String[] {"members/" + AALGeocoder.class.getName()}, new Class<?>[0], false, new Class<?>[0], false, true);
        }

        @Override
        public void getBindings(BindingsGroup pBindings, final GeocoderSettingsModule pModule) {
            // The key is the interface's class name, Dagger 1's key for an unqualified type, so
            // any injection point in this graph that asks for IAutoNaviGeoCoderConfig gets this
            // binding.
            String key = IAutoNaviGeoCoderConfig.class.getName();
            // The true flag marks the binding as a singleton; the module's class name and "config"
            // name the binding's source in Dagger's messages.
            pBindings.contributeProvidesBinding(key, new ProvidesBinding<IAutoNaviGeoCoderConfig>(key, true, GeocoderSettingsModule.class.getName(), "config") {
                @Override
                public IAutoNaviGeoCoderConfig get() {
                    return new IAutoNaviGeoCoderConfig() {
                        public String getUserAgent() {
                            return "de.evrirel.mmiapp";
                        }

                        public String getAPIKey() {
                            return "test-key";
                        }

                        public String getBaseUrl() {
                            return pModule.mBaseUrl;
                        }
                    };
                }
            });
        }
    }

    private WebServicesStandIn mServer;
    private AALGeocoder mGeocoder;

    @Before
    public void setUp() throws IOException {
        mServer = new WebServicesStandIn().start();
        Application app = RuntimeEnvironment.getApplication();
        // The settings module is built here with the running server's URL, and the geocoder is
        // fetched only after the graph includes that module.
        DaggerHelper.initObjectGraph(new AndroidDaggerModule(app), new UtilitiesDaggerModule(), new AutoNaviDaggerModule(),
                new GeocoderSettingsModule(mServer.getBaseUrl()));
        mGeocoder = DaggerHelper.get(AALGeocoder.class);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void resolvesAddressAndPosition() throws IOException {
        ResolvedAddress address = mGeocoder.locationForAddressWithStringBlockingSingle("Jingshan Front Street 4, Beijing");
        // Coordinates are compared in plain degrees with a tolerance of 1e-6, so 39.9163 passes
        // for any value from 39.916299 to 39.916301.
        assertEquals(39.9163, address.getLocation().getLatitudeAsNonE6Value(), 1e-6);
        assertEquals(116.3972, address.getLocation().getLongitudeAsNonE6Value(), 1e-6);
        assertEquals("Beijing", address.getCity());

        ResolvedAddress position = mGeocoder.addressForLocationBlockingSingle(new AALLocation(39.9160, 116.3975));
        assertEquals("BeijingBeijingDongcheng DistrictJingshan Subdistrict", position.getCity());
        assertEquals("China", position.getCountry());
        assertEquals(39.9160, position.getLocation().getLatitudeAsNonE6Value(), 1e-6);
    }

    @Test
    public void unknownAddressKeepsOnlyItsTextAndRemotePositionHasNoAddress() throws IOException {
        // An address the server cannot resolve still yields a ResolvedAddress, not null: it keeps
        // the query as its first address line and has no location.
        ResolvedAddress address = mGeocoder.locationForAddressWithStringBlockingSingle("Nowhere Lane 99");
        assertEquals("Nowhere Lane 99", address.getFirstAddressLine());
        assertNull(address.getLocation());

        // A reverse lookup with no result gives null, not an exception and not an empty address.
        assertNull(mGeocoder.addressForLocationBlockingSingle(new AALLocation(10.0, 150.0)));
    }

    @Test
    public void unreachableServiceFailsBothLookups() {
        // The server stops before the lookups, so both meet a closed port. Each blocking call,
        // with a limit of one result, must throw IOException; the empty catch blocks are where the
        // test passes.
        mServer.stop();
        try {
            mGeocoder.locationForAddressWithStringBlocking("Palace Museum", 1);
            fail("address lookup without service");
        } catch (IOException expected) {
        }
        try {
            mGeocoder.addressForLocationBlocking(new AALLocation(39.9160, 116.3975), 1);
            fail("position lookup without service");
        } catch (IOException expected) {
        }
    }
}
