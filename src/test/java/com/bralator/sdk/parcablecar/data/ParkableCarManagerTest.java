/*
 * Exercises the parked-car manager in two ways. The first test stores one car through the
 * asynchronous add call and reads it back with the blocking query. The second picks a car from a
 * list by VIN, then by the car's Wi-Fi BSSID, then by the default entry. The round-trip test wires
 * the manager's collaborators by hand through its fields, then pumps the main looper until the
 * callback reports success, because the read must come after the store has finished. Every fixture
 * comes from the car helper, so only the BSSID, VIN and latitude tell fixtures apart.
 */
package com.bralator.sdk.parcablecar.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Location;
import android.os.Looper;

import com.bralator.sdk.backendconnector.vehicle.VehicleIdentificationNumber;
import com.bralator.sdk.parcablecar.data.model.ParkableCar;
import com.bralator.sdk.utility.async.asynctask.IAsyncCallback;
import com.bralator.sdk.utility.async.manager.ConcurrencyManager;

import de.ixmevex.reachability.IReachabilityConfig;
import de.ixmevex.reachability.WifiWhitelistManager;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The parked cars of the car finder, kept in the CarFinder database. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParkableCarManagerTest {

    /**
     * One fixed VIN shared by both tests: the round trip expects it back equal, and the lookup
     * test passes it as the VIN that matches the first-choice car.
     */
    private static final VehicleIdentificationNumber VIN = new VehicleIdentificationNumber("WAUZZZ8V0KA000001");

    /**
     * Builds a parked car whose position varies only in latitude. The accuracy of 12, the parking
     * time of 1700000000 and the two address lines are the values the round-trip assertions
     * compare against, so changing them here means changing those assertions too.
     */
    private static ParkableCar car(String pBssid, VehicleIdentificationNumber pVin, double pLatitude) {
        Location position = new Location("");
        position.setLatitude(pLatitude);
        position.setLongitude(11.4258);
        return new ParkableCar(pBssid, position, 12f, 1700000000, pVin, new String[] {"Am Nordbahnhof 2", "85049 Ingolstadt"});
    }

    @Test
    public void storesAndReadsBackParkedCar() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // the collaborators the app's graph injects; no account is logged on, and the car's known
        // address spares the geocoder
        ParkableCarManager manager = new ParkableCarManager();
        // Each collaborator is assigned straight to the manager's fields, so every one that the
        // add path uses must be set before addParkableCar runs.
        manager.mCarFinderDao = new CarFinderDao(app);
        manager.mConcurrencyManager = new ConcurrencyManager();
        manager.mWifiWhiteListManager = WifiWhitelistManager.getInstance();
        // The whitelist manager is a shared instance obtained from getInstance, and it is
        // initialized here with tethering reported as off.
        manager.mWifiWhiteListManager.initialize(app, new IReachabilityConfig() {
            @Override
            public boolean isTetheringEnabled() {
                return false;
            }
        });
        manager.context = app;
        // A one-element array lets the anonymous callback flip a flag that the test thread then
        // reads, which a final local boolean could not do.
        final boolean[] stored = {false};

        manager.addParkableCar(car(CarFinderDao.DEFAULT_BSSID, VIN, 48.777), new IAsyncCallback<Void>() {
            @Override
            public void onSuccess(Void pResult) {
                stored[0] = true;
            }

            @Override
            public void onFailure(Exception pException) {
                // A failed store becomes an assertion error instead of simply leaving the flag
                // unset.
                throw new AssertionError(pException);
            }
        });
        // Waits at most 1000 rounds of 5 ms, about five seconds in all. Each round runs whatever
        // has been posted to the main looper, so a callback delivered there can run, and then
        // sleeps to give the background work time.
        for (int i = 0; i < 1000 && !stored[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }

        // The read happens only after the wait loop. If the callback never arrived, the size
        // assertion on the next line fails.
        List<ParkableCar> cars = manager.getAllParkableCarsBlocking();
        assertEquals(1, cars.size());
        assertEquals(VIN, cars.get(0).getVin());
        // Latitude is compared with a 1e-9 tolerance because it is a double.
        assertEquals(48.777, cars.get(0).getParkingPosition().getLatitude(), 1e-9);
        assertEquals(12f, cars.get(0).getAccuracy(), 0);
        assertEquals(1700000000, cars.get(0).getParkingTime());
        // Arrays.toString joins the address lines in order, so this checks both the lines and
        // their order.
        assertEquals("[Am Nordbahnhof 2, 85049 Ingolstadt]", Arrays.toString(cars.get(0).getAddress()));
    }

    @Test
    public void findsCarByVinThenByCarWifiThenTheDefaultEntry() {
        ParkableCar byVin = car("AA:AA", VIN, 48.1);
        ParkableCar byWifi = car("BB:BB", new VehicleIdentificationNumber("OTHER"), 48.2);
        ParkableCar byDefault = car(CarFinderDao.DEFAULT_BSSID, new VehicleIdentificationNumber("default_vin"), 48.3);
        // The list puts the default entry first and the VIN match last, so each result below shows
        // lookup priority rather than list position.
        List<ParkableCar> cars = Arrays.asList(byDefault, byWifi, byVin);
        VehicleIdentificationNumber unknown = new VehicleIdentificationNumber("UNKNOWN");

        // The VIN match wins even though the given BSSID also matches another car.
        assertSame(byVin, ParkableCarManager.findParkableCar(cars, "BB:BB", true, VIN));
        // With no VIN match and the flag true, the lookup picks the car whose BSSID equals the
        // given one.
        assertSame(byWifi, ParkableCarManager.findParkableCar(cars, "BB:BB", true, unknown));
        // The same BSSID with the flag false falls through to the default entry, so the flag
        // decides whether BSSID matching applies at all.
        assertSame(byDefault, ParkableCarManager.findParkableCar(cars, "BB:BB", false, unknown));
        // When nothing matches and the list has no default entry, the lookup returns null.
        assertNull(ParkableCarManager.findParkableCar(Arrays.asList(byVin, byWifi), "CC:CC", true, unknown));
    }
}
