/*
 * Turns vehicle location broadcasts into Android Location updates for the registered
 * LocationListener objects. The first requestLocationUpdates call registers a broadcast receiver
 * and tells listeners the provider is enabled. The receiver pairs latitude and longitude extras,
 * which may arrive in separate broadcasts, and pushes one Location per complete pair.
 * stopLocationUpdates unregisters the receiver, reports the provider disabled, drops all listeners
 * and discards any half-received coordinate. The started flag makes start and stop each take
 * effect only once per cycle.
 */
package de.ixmevex.rhmi.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.os.Handler;
import android.os.Looper;

import de.ixmevex.locationkit.LocationProvider;
import de.ixmevex.locationkit.LocationRequestType;
import de.ixmevex.logger.L;
import de.ixmevex.observing.NotifyObserverDelegate;
import de.ixmevex.observing.ObserverDelegate;

public class RHMILocationProvider extends LocationProvider {
    public static final String RHMI_LOCATION_PROVIDER =
            "RHMI_LOCATION_PROVIDER";
    private final ObserverDelegate<LocationListener> locationListeners;
    private BroadcastReceiver locationReceiver;
    /**
     * Pending coordinates, kept between broadcasts; null means none has arrived since the last
     * pair was sent.
     */
    private Double currentLatitude;
    private Double currentLongitude;
    /**
     * True from the first request until stop; isEnabled reports it.
     */
    private boolean started = false;

    private static final String VEHICLE_LOCATION_UPDATED_BROADCAST_ACTION =
            "de.evrirel.rhmi.VEHICLE_LOCATION_UPDATED";
    /**
     * Appended to the app's package name to form the permission a sender must hold for its
     * broadcast to reach the receiver.
     */
    private static final String VEHICLE_LOCATION_UPDATE_BROADCASTPERMISSION_PREFIX =
            ".rhmi.permission.READ_VEHICLE_DATA";
    private static final String CURRENT_LATITUDE = "CURRENT_LATITUDE";
    private static final String CURRENT_LONGITUDE = "CURRENT_LONGITUDE";

    /**
     * Pairs the coordinates across broadcasts: one carrying latitude 48.1 only is stored and sends
     * nothing; a later one carrying longitude 11.5 completes the pair, sends (48.1, 11.5) and
     * clears both.
     */
    private class VehicleLocationUpdateBroadcastReceiver
            extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            L.d("Received RHMI Location Update Broadcast");
            if (intent.hasExtra(CURRENT_LATITUDE)) {
                // A latitude still waiting for its longitude is overwritten here, so only the
                // latest value of each coordinate is paired.
                if (currentLatitude != null) {
                    L.e("some latitude value from RHMI was never " +
                            "consumed");
                }
                // parseDouble throws on text that is not a number, and getStringExtra gives null
                // when the extra is not a String, so a malformed broadcast ends onReceive with an
                // exception.
                currentLatitude = Double.parseDouble(intent.getStringExtra
                        (CURRENT_LATITUDE));
                L.d("received latitude %s", currentLatitude);
            }
            if (intent.hasExtra(CURRENT_LONGITUDE)) {
                if (currentLongitude != null) {
                    L.e("some longitude value from RHMI was never " +
                            "consumed");
                }
                currentLongitude = Double.parseDouble(intent.getStringExtra
                        (CURRENT_LONGITUDE));
                L.d("received longitude %s", currentLongitude);
            }
            if (currentLatitude != null && currentLongitude != null) {
                final Location location = new Location(RHMI_LOCATION_PROVIDER);
                location.setLatitude(currentLatitude);
                location.setLongitude(currentLongitude);
                location.setTime(System.currentTimeMillis());
                // The accuracy is a fixed radius of 0.1 metres, not a measured one.
                location.setAccuracy(0.1f);

                locationListeners.notifyObservers(new
                        NotifyObserverDelegate<LocationListener>() {
                            @Override
                            public void doNotifyObserver(LocationListener observer) {
                                observer.onLocationChanged(location);
                                L.d("sent lat/long %s, " +
                                        "%s", currentLatitude,
                                        currentLongitude);
                            }
                        });
                // Clearing both means each pair is sent once; the next Location needs fresh values
                // of both coordinates.
                currentLatitude = null;
                currentLongitude = null;
            }
        }
    }

    public RHMILocationProvider() {
        locationListeners = new ObserverDelegate<>();
    }

    /**
     * Only the first call registers; later calls ignore their context and looper. The Handler
     * makes onReceive run on the given looper's thread.
     */
    private void start(final Context context, final Looper looper) {
        if (!started) {
            L.v("start()");
            locationReceiver = new
                    VehicleLocationUpdateBroadcastReceiver();
            context.getApplicationContext()
                    .registerReceiver(locationReceiver,
                            new IntentFilter
                                    (context.getString(R.string
                                            .action_vehicle_location_updated)),
                            context.getPackageName() +
                                    VEHICLE_LOCATION_UPDATE_BROADCASTPERMISSION_PREFIX,
                            new Handler(looper));
            locationListeners.notifyObservers(new
                    NotifyObserverDelegate<LocationListener>() {
                        @Override
                        public void doNotifyObserver(LocationListener
                                                             observer) {
                            observer.onProviderEnabled(RHMI_LOCATION_PROVIDER);
                        }
                    });
            started = true;
        }
    }

    private void stop(Context context) {
        if (started) {
            started = false;
            L.v("stop()");
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; catching it lets stop still notify listeners and reset state.
            if (locationReceiver != null) {
                try {
                    context.getApplicationContext().unregisterReceiver(locationReceiver);
                } catch (IllegalArgumentException ignore) {
                    //Receiver probably not registered.
                }
                locationReceiver = null;
            }
            locationListeners.notifyObservers(new
                    NotifyObserverDelegate<LocationListener>() {
                        @Override
                        public void doNotifyObserver(LocationListener observer) {
                            observer.onProviderDisabled(RHMI_LOCATION_PROVIDER);
                        }
                    });
            // Listeners are removed only after they get onProviderDisabled. A later request must
            // add listeners again and registers a new receiver.
            locationListeners.removeAllObserver();
            currentLatitude = null;
            currentLongitude = null;
        }

    }

    @Override
    public void requestLocationUpdates(Context context, @LocationRequestType int requestType, LocationListener listener, Looper looper) {
        // The request type is ignored. The listener is added before start, so on the first request
        // it also receives onProviderEnabled.
        locationListeners.addObserver(listener);
        start(context, looper);
    }

    @Override
    public void requestLocationUpdates(Context context, @LocationRequestType int requestType, long minUpdateTime,
                                       float minUpdateDistance,
                                       LocationListener listener, Looper looper) {
        //ignore minUpdateTime, minUpdateDistance.
        locationListeners.addObserver(listener);
        start(context, looper);
    }

    @Override
    public void removeLocationUpdatesListener(Context context,
                                              LocationListener listener) {
        // Removing the last listener leaves the receiver registered and started true; only
        // stopLocationUpdates unregisters it.
        locationListeners.removeObserver(listener);
    }

    @Override
    public void stopLocationUpdates(Context context) {
        stop(context);
        locationListeners.removeAllObserver();
    }

    @Override
    public boolean isEnabled(Context pContext) {
        return started;
    }
}
