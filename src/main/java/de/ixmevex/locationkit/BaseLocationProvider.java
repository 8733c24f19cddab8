/*
 * Implements LocationProvider on top of the platform LocationManager, turning a request type into
 * Criteria for each registration. Each listener it registers is also added to an observer set, so
 * stopLocationUpdates can unregister all of them. The LocationManager fetched on each request is
 * kept in a field and reused by removal and stop. Stop sets that field back to null, while
 * isEnabled fetches its own instance.
 */
package de.ixmevex.locationkit;

import android.content.Context;
import android.location.Criteria;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import de.ixmevex.logger.L;
import de.ixmevex.observing.NotifyObserverDelegate;
import de.ixmevex.observing.ObserverDelegate;

public class BaseLocationProvider extends LocationProvider {

    /**
     * Records every listener passed to a request; stopLocationUpdates walks this set to unregister
     * each one from the manager.
     */
    private final ObserverDelegate<LocationListener> registeredListeners = new ObserverDelegate<>();

    private LocationManager locationManager;

    @Override
    public void requestLocationUpdates(@NonNull final Context context, @LocationRequestType final int locationRequestType, final LocationListener locationListener, @Nullable final Looper looper) {
        registeredListeners.addObserver(locationListener);
        // The manager is stored here because removal and stop use the field; before any request it
        // is null and removal only logs an error.
        locationManager = getLocationManager(context);
        //noinspection MissingPermission
        locationManager.requestLocationUpdates(1000L, 0f, getCriteriaFromRequestType(locationRequestType), locationListener, looper);
    }

    @Override
    public void requestLocationUpdates(@NonNull final Context context, @LocationRequestType final int locationRequestType, final long intervalInMillis, final float displacementMeters, final LocationListener locationListener, @Nullable final Looper looper) {
        registeredListeners.addObserver(locationListener);
        locationManager = getLocationManager(context);
        //noinspection MissingPermission
        locationManager.requestLocationUpdates(intervalInMillis, displacementMeters, getCriteriaFromRequestType(locationRequestType), locationListener, looper);
    }

    @Override
    public void removeLocationUpdatesListener(@NonNull final Context context, final LocationListener locationListener) {
        // The listener leaves the observer set even when no manager is stored, so a later stop
        // will not try to remove it again.
        registeredListeners.removeObserver(locationListener);
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        } else {
            L.e("removeLocationUpdatesListener : No location manager found");
        }
    }

    @Override
    public void stopLocationUpdates(@NonNull final Context context) {
        if (locationManager != null) {
            // Each tracked listener is unregistered before the field is set to null; if the
            // manager is null (no request yet, or already stopped), this is skipped and only the
            // set is cleared.
            registeredListeners.notifyObservers(
                    new NotifyObserverDelegate<LocationListener>() {
                        @Override
                        public void doNotifyObserver(final LocationListener locationListener) {
                            locationManager.removeUpdates(locationListener);
                        }
                    }
            );

            locationManager = null;
        }

        registeredListeners.removeAllObserver();
    }

    @Override
    public boolean isEnabled(@NonNull final Context context) {
        final LocationManager locationManager = getLocationManager(context);
        // True if either the GPS or the network provider is enabled; other platform providers are
        // not checked.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    private LocationManager getLocationManager(@NonNull final Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Only request types 0 and 1 get specific settings; e.g. type 1 gives POWER_LOW with any
     * accuracy, and every other value sets no requirement for either accuracy or power.
     */
    private Criteria getCriteriaFromRequestType(@LocationRequestType final int locationRequestType) {
        final Criteria criteria = new Criteria();
        switch (locationRequestType) {
            case 0:
                // fine accuracy, no power limit
                criteria.setAccuracy(Criteria.ACCURACY_FINE);
                criteria.setPowerRequirement(Criteria.NO_REQUIREMENT);
                break;
            case 1:
                // low power, any accuracy
                criteria.setPowerRequirement(Criteria.POWER_LOW);
                criteria.setAccuracy(Criteria.NO_REQUIREMENT);
                break;
            default:
                criteria.setAccuracy(Criteria.NO_REQUIREMENT);
                criteria.setPowerRequirement(Criteria.NO_REQUIREMENT);
                break;
        }

        return criteria;
    }
}
