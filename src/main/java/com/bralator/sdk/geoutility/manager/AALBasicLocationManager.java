/*
 * Routes user location requests to a locationkit manager, always passing the application as
 * context and the main looper for callbacks. A map from each listener's unique id to that listener
 * keeps at most one registration per id. Request and remove are synchronized on the instance
 * because both read and change that map; the other two methods only query locationkit.
 */
package com.bralator.sdk.geoutility.manager;

import android.app.Application;
import android.location.Location;
import android.os.Looper;

import com.bralator.sdk.geoutility.AALLocation;
import com.bralator.sdk.geoutility.listener.SimpleLocationListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * {@link AALLocationManager} over the locationkit manager of the app, so user location requests go
 * to the same providers (the car and the system) and land in the same location history.
 */
@Singleton
public class AALBasicLocationManager extends AALLocationManager {

    private final Application mApplication;
    private final de.ixmevex.locationkit.AALLocationManager mLocationManager;
    /** The registered listener per unique id. */
    private final Map<String, SimpleLocationListener> mListeners = new HashMap<>();

    @Inject
    public AALBasicLocationManager(Application pApplication, de.ixmevex.locationkit.AALLocationManager pLocationManager) {
        mApplication = pApplication;
        mLocationManager = pLocationManager;
    }

    @Override
    public synchronized void requestUserLocationUpdates(AALLocationRequestType pRequestType, SimpleLocationListener pListener) {
        // Example: listener A with id "map" is registered, then B with id "map" arrives. put
        // returns A, and A != B, so A is unregistered and only B gets updates. Requesting A again
        // returns A itself, so nothing is removed and A is requested anew.
        SimpleLocationListener previous = mListeners.put(pListener.getUniqueStringId(), pListener);
        if (previous != null && previous != pListener) {
            mLocationManager.removeLocationUpdatesListener(mApplication, previous);
        }
        mLocationManager.requestLocationUpdates(mApplication, pRequestType.getLocationKitType(), pListener, Looper.getMainLooper());
    }

    @Override
    public synchronized void removeUserLocationUpdates(SimpleLocationListener pListener) {
        // The entry is dropped only when it is this exact instance. Removing an older listener
        // that was already replaced under the same id therefore keeps the newer one in the map.
        if (mListeners.get(pListener.getUniqueStringId()) == pListener) {
            mListeners.remove(pListener.getUniqueStringId());
        }
        // Runs even when the listener was not in the map, so locationkit is told to stop it in
        // every case.
        mLocationManager.removeLocationUpdatesListener(mApplication, pListener);
    }

    @Override
    public boolean isAnyLocationServiceEnabled() {
        return mLocationManager.isAnyLocationServiceEnabled(mApplication);
    }

    @Override
    public AALLocation getBestLastUserLocation(int pMaxAgeInHours) {
        Location location = mLocationManager.getBestLocation(mApplication, Float.MAX_VALUE, pMaxAgeInHours, TimeUnit.HOURS);
        // A null from locationkit yields null; otherwise the platform Location is wrapped in an
        // AALLocation.
        return location != null ? new AALLocation(location) : null;
    }
}
