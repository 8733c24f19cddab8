/*
 * Tests AALBasicLocationManager as Dagger builds it from AndroidDaggerModule and
 * LocationKitModule. The module provides a locationkit AALLocationManager with a
 * BaseLocationProvider. Fixes are injected through Robolectric's ShadowLocationManager and must
 * reach listeners that are keyed by getUniqueStringId. They are also stored in the location
 * history database that getBestLastUserLocation searches, so setUp empties that database before
 * each test.
 */
package com.bralator.sdk.geoutility.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.bralator.sdk.geoutility.AALLocation;
import com.bralator.sdk.geoutility.listener.SimpleLocationListener;

import com.bralator.sdk.utility.injection.AndroidDaggerModule;
import com.bralator.sdk.utility.injection.DaggerHelper;

import dagger.Module;
import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;
import de.ixmevex.locationkit.BaseLocationProvider;
import de.ixmevex.locationkit.dao.LocationHistoryDao;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;

/** User location updates from the system's LocationManager through AALBasicLocationManager, as Dagger builds it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AALBasicLocationManagerTest {

    /** Stands for the app's module: the locationkit manager over the system's location providers. */
    @Module(injects = AALBasicLocationManager.class, complete = false, library = true)
    public static class LocationKitModule {
    }

    public static final class LocationKitModule$$ModuleAdapter extends ModuleAdapter<LocationKitModule> {
        public LocationKitModule$$ModuleAdapter() {
            super(LocationKitModule.class, new String[] {"members/" + AALBasicLocationManager.class.getName()}, new Class<?>[0], false, new Class<?>[0], false, true);
        }

        @Override
        public LocationKitModule newModule() {
            return new LocationKitModule();
        }

        @Override
        public void getBindings(BindingsGroup pBindings, LocationKitModule pModule) {
            String key = de.ixmevex.locationkit.AALLocationManager.class.getName();
            // The key is the class name and the method name is "locationKit". The true flag makes
            // the binding a singleton, so get() runs once per graph.
            pBindings.contributeProvidesBinding(key, new ProvidesBinding<de.ixmevex.locationkit.AALLocationManager>(key, true, LocationKitModule.class.getName(), "locationKit") {
                @Override
                public de.ixmevex.locationkit.AALLocationManager get() {
                    // The manager has a single BaseLocationProvider, which carries the system
                    // fixes this test simulates.
                    de.ixmevex.locationkit.AALLocationManager locationKit = new de.ixmevex.locationkit.AALLocationManager();
                    locationKit.addLocationProvider(new BaseLocationProvider());
                    return locationKit;
                }
            });
        }
    }

    private AALBasicLocationManager mManager;
    private ShadowLocationManager mSystem;

    /**
     * The recorder keeps every fix it is given. Its id is what the manager uses to tell listeners
     * apart.
     */
    private static class Recorder extends SimpleLocationListener {
        final List<Location> mLocations = new ArrayList<>();
        private final String mId;

        Recorder(String pId) {
            mId = pId;
        }

        @Override
        public void onLocationChanged(Location pLocation) {
            mLocations.add(pLocation);
        }

        @Override
        public String getUniqueStringId() {
            return mId;
        }
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The location history is a process-wide database: start each test with it empty.
        LocationHistoryDao.getInstance(app).getWritableDatabase().delete("LocationHistory", null, null);
        // The graph must be built before DaggerHelper.get can return the manager.
        DaggerHelper.initObjectGraph(new AndroidDaggerModule(app), new LocationKitModule());
        mManager = DaggerHelper.get(AALBasicLocationManager.class);
        // The system LocationManager's shadow lets the tests push fixes and switch providers on
        // and off.
        mSystem = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    }

    private void deliver(double pLatitude, double pLongitude, long pAgeMillis, float pAccuracy) {
        // Requests ask for one fix a second at most.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(pLatitude);
        fix.setLongitude(pLongitude);
        // The age is expressed only through the wall-clock time. For example, an age of 2 h stamps
        // the fix two hours in the past.
        fix.setTime(System.currentTimeMillis() - pAgeMillis);
        fix.setAccuracy(pAccuracy);
        // The elapsed-realtime stamp is always "now", so only setTime tells the manager a fix is
        // old.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        mSystem.simulateLocation(fix);
        // Idling runs the listener callbacks, so the fix has been delivered before the test
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void systemLocationReachesListener() {
        Recorder listener = new Recorder("map");
        mManager.requestUserLocationUpdates(AALLocationRequestType.HighAccuracy, listener);

        deliver(48.7665, 11.4258, 0, 10);

        assertEquals(1, listener.mLocations.size());
        assertEquals(48.7665, listener.mLocations.get(0).getLatitude(), 1e-9);
        assertEquals(11.4258, listener.mLocations.get(0).getLongitude(), 1e-9);
    }

    @Test
    public void listenerWithSameIdReplacesEarlierOneAndRemovalStopsUpdates() {
        Recorder first = new Recorder("geofence");
        Recorder second = new Recorder("geofence");
        mManager.requestUserLocationUpdates(AALLocationRequestType.HighAccuracy, first);
        // The second request has the same id, "geofence", and replaces the first. So first never
        // receives anything, and removing second stops all delivery. second ends with exactly one
        // fix.
        mManager.requestUserLocationUpdates(AALLocationRequestType.HighAccuracy, second);

        deliver(48.1, 11.5, 0, 10);
        mManager.removeUserLocationUpdates(second);
        deliver(48.2, 11.6, 0, 10);

        assertTrue(first.mLocations.isEmpty());
        assertEquals(1, second.mLocations.size());
    }

    @Test
    public void bestLastLocationSkipsFixesOlderThanTheGivenHours() {
        mManager.requestUserLocationUpdates(AALLocationRequestType.HighAccuracy, new Recorder("tile"));

        // This fix is 2 h old with an accuracy of 5. A 1-hour window excludes it, so the result is
        // null.
        deliver(48.1, 11.5, TimeUnit.HOURS.toMillis(2), 5);
        assertNull(mManager.getBestLastUserLocation(1));

        deliver(48.2, 11.6, 0, 20);
        // The fresh fix (accuracy 20) is the only one inside 1 hour. With a 3-hour window, the
        // older but more accurate fix (5) wins, so the latitude is 48.1.
        AALLocation best = mManager.getBestLastUserLocation(1);
        assertEquals(48.2, best.getLatitudeAsNonE6Value(), 1e-6);
        assertEquals(48.1, mManager.getBestLastUserLocation(3).getLatitudeAsNonE6Value(), 1e-6);
    }

    @Test
    public void locationServiceIsEnabledWhileGpsOrNetworkIs() {
        // Both providers off gives false. Turning on the network provider alone is enough for
        // true.
        mSystem.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        mSystem.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        assertFalse(mManager.isAnyLocationServiceEnabled());

        mSystem.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        assertTrue(mManager.isAnyLocationServiceEnabled());
    }
}
