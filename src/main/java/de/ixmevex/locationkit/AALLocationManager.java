/*
 * Sends each location-update request to every registered LocationProvider, wrapping the caller's
 * LocationListener in one cached wrapper per listener. Every provider gets that same wrapper, so
 * it can later be removed from each of them. The wrapper saves each received location into
 * LocationHistoryDao before passing it on, and getMostRecentLocation and getBestLocation read from
 * that history. A listener has to be requested before removeLocationUpdatesListener can find its
 * wrapper. stopLocationUpdates stops every provider and forgets all wrappers.
 */
package de.ixmevex.locationkit;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import de.ixmevex.locationkit.dao.LocationHistoryDao;
import de.ixmevex.logger.L;

import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

public class AALLocationManager {

    /**
     * Maps each caller listener to its wrapper, with the caller's listener as a weak key;
     * providers only ever see the wrapper, so removal has to look it up here.
     */
    private final WeakHashMap<LocationListener, LocationListenerWrapper> registeredListeners = new WeakHashMap<>();

    /**
     * Copy-on-write iteration works on a snapshot, so a provider added or removed during a request
     * loop does not disturb that loop.
     */
    private final Set<LocationProvider> locationProviders = new CopyOnWriteArraySet<>();

    public void addLocationProvider(@NonNull final LocationProvider locationProvider) {
        locationProviders.add(locationProvider);
    }

    public boolean removeLocationProvider(@NonNull final LocationProvider locationProvider) {
        return locationProviders.remove(locationProvider);
    }

    /**
     * getWrapper runs once per provider but returns the cached wrapper after the first call, so
     * all providers share one wrapper; with no providers nothing is requested and no wrapper is
     * created.
     */
    public void requestLocationUpdates(@NonNull final Context context, @LocationRequestType final int locationRequestType, final LocationListener locationListener, @Nullable final Looper looper) {
        for (LocationProvider locationProvider : locationProviders) {
            locationProvider.requestLocationUpdates(context, locationRequestType, getWrapper(context, locationListener), looper);
        }
    }

    /**
     * Same fan-out as the other overload, except that the caller's interval and minimum
     * displacement are passed on to each provider.
     */
    public void requestLocationUpdates(@NonNull final Context context, @LocationRequestType final int locationRequestType, final long intervalInMillis, final float displacementMeters, final LocationListener locationListener, @Nullable final Looper looper) {
        for (LocationProvider locationProvider : locationProviders) {
            locationProvider.requestLocationUpdates(context, locationRequestType, intervalInMillis, displacementMeters, getWrapper(context, locationListener), looper);
        }
    }

    /**
     * Taking the wrapper out of the map first means a listener that was never requested, or was
     * already cleared by stopLocationUpdates, gets null and no provider is called.
     */
    public void removeLocationUpdatesListener(@NonNull final Context context, final LocationListener locationListener) {
        final LocationListenerWrapper listenerToRemove = registeredListeners.remove(locationListener);
        if (listenerToRemove != null) {
            for (LocationProvider locationProvider : locationProviders) {
                locationProvider.removeLocationUpdatesListener(context, listenerToRemove);
            }
        }
    }

    /**
     * Wrappers are dropped from registeredListeners after stopping; the next request creates new ones.
     */
    public void stopLocationUpdates(@NonNull final Context context) {
        for (LocationProvider locationProvider : locationProviders) {
            locationProvider.stopLocationUpdates(context);
        }
        registeredListeners.clear();
    }

    /**
     * Stops at the first provider that reports enabled; with no providers registered the result is
     * false.
     */
    public final boolean isAnyLocationServiceEnabled(@NonNull final Context context) {
        boolean enabled = false;
        for (LocationProvider locationProvider : locationProviders) {
            if (locationProvider.isEnabled(context)) {
                enabled = true;
                break;
            }
        }
        return enabled;
    }

    @Nullable
    public Location getMostRecentLocation(@NonNull final Context context) {
        return LocationHistoryDao.getInstance(context).getMostRecentLocation();
    }

    @Nullable
    public Location getBestLocation(@NonNull final Context context, final float requiredAccuracyInMeters, final long maxAgeReusableLocation, @NonNull final TimeUnit unitAgeReusableLocation) {
        // Turns the relative age into an absolute cutoff timestamp, e.g. maxAge 5 with
        // TimeUnit.MINUTES gives currentTimeMillis() minus 300000 ms.
        return LocationHistoryDao.getInstance(context).getBestLocation(System.currentTimeMillis() - unitAgeReusableLocation.toMillis(maxAgeReusableLocation), requiredAccuracyInMeters);
    }

    public void saveLocation(@NonNull final Context context, @NonNull final Location location) {
        L.d("saveLocation to cache : %s", location);
        LocationHistoryDao.getInstance(context).addLocation(location);
    }

    /**
     * The wrapper keeps the context from its first creation; later requests for the same listener
     * reuse it even if they pass a different context.
     */
    private LocationListenerWrapper getWrapper(@NonNull final Context context, @NonNull final LocationListener android) {
        LocationListenerWrapper wrapper = registeredListeners.get(android);

        if (wrapper == null) {
            wrapper = new LocationListenerWrapper(context, android);
            registeredListeners.put(android, wrapper);
        }

        return wrapper;
    }

    /**
     * A non-static inner class, so onLocationChanged can call the enclosing manager's
     * saveLocation.
     */
    private class LocationListenerWrapper implements LocationListener {

        private final Context context;
        private final LocationListener androidRef;

        LocationListenerWrapper(@NonNull final Context context, @NonNull final LocationListener androidRef) {
            this.context = context;
            this.androidRef = androidRef;
        }

        @Override
        public void onProviderEnabled(final String provider) {
            androidRef.onProviderEnabled(provider);
        }

        @Override
        public void onProviderDisabled(final String provider) {
            androidRef.onProviderDisabled(provider);
        }

        @Override
        public void onLocationChanged(@NonNull final Location location) {
            L.v("onLocationChanged(), provider: %s, location = %s", location.getProvider(), location);
            // addLocation is called before the caller's callback runs, so the caller is notified
            // only after the location has been handed to the history.
            saveLocation(context, location);
            androidRef.onLocationChanged(location);
        }

        @Override
        public void onStatusChanged(final String provider, final int status, final Bundle extras) {
            androidRef.onStatusChanged(provider, status, extras);
        }
    }
}
