/*
 * A listener is registered on RHMILocationProvider, and vehicle-location broadcasts are sent as
 * the app sends them: one per coordinate, guarded by the read-vehicle-data permission. The
 * provider reports nothing for a lone latitude. Once the longitude follows, it reports one
 * Location under its own provider name. After stopLocationUpdates the provider is disabled and
 * later broadcasts reach nobody.
 */
package de.ixmevex.rhmi.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RHMILocationProviderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every Location delivered to the listener is kept here, in order.
     */
    private final List<Location> locations = new ArrayList<>();
    /** held here: the provider keeps its listeners only weakly */
    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            locations.add(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    @Test
    public void vehicleCoordinatesBecomeALocationOncePaired() {
        RHMILocationProvider provider = new RHMILocationProvider();
        // Callbacks go to the main looper, which broadcast() idles after each send.
        provider.requestLocationUpdates(app, 0, listener, Looper.getMainLooper());
        assertTrue(provider.isEnabled(app));

        // as RhmiConnection sends them: one broadcast per coordinate
        broadcast("CURRENT_LATITUDE", "48.7665");
        // A latitude alone yields no location.
        assertTrue(locations.isEmpty());
        broadcast("CURRENT_LONGITUDE", "11.4258");
        // The longitude completes the pair, giving exactly one Location with 48.7665 and 11.4258,
        // each matched within 1e-9.
        assertEquals(1, locations.size());
        assertEquals(48.7665, locations.get(0).getLatitude(), 1e-9);
        assertEquals(11.4258, locations.get(0).getLongitude(), 1e-9);
        assertEquals(RHMILocationProvider.RHMI_LOCATION_PROVIDER, locations.get(0).getProvider());

        provider.stopLocationUpdates(app);
        assertFalse(provider.isEnabled(app));
        // A full pair sent after stopping leaves the count at one.
        broadcast("CURRENT_LATITUDE", "1");
        broadcast("CURRENT_LONGITUDE", "2");
        assertEquals(1, locations.size());
    }

    private void broadcast(String coordinate, String value) {
        // Values travel as strings in extras named after the coordinate. Only receivers holding
        // the package's READ_VEHICLE_DATA permission receive the broadcast.
        app.sendBroadcast(new Intent(app.getString(R.string.action_vehicle_location_updated)).putExtra(coordinate, value),
                app.getPackageName() + ".rhmi.permission.READ_VEHICLE_DATA");
        // Robolectric delivers broadcasts on the main looper, so idling here makes delivery
        // complete before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
