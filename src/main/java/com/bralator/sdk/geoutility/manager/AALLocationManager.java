/*
 * Contract for the app's user location source. Callers register and remove
 * SimpleLocationListeners, check whether any provider is on, and ask for the best fix no older
 * than a given number of hours. A listener's unique id is the key for replacement between
 * registrations.
 */
package com.bralator.sdk.geoutility.manager;

import com.bralator.sdk.geoutility.AALLocation;
import com.bralator.sdk.geoutility.listener.SimpleLocationListener;

/**
 * The user's location for the app: updates to {@link SimpleLocationListener}s and the best recent
 * fix. ApplicationDaggerModule binds it to {@link AALBasicLocationManager}.
 */
public abstract class AALLocationManager {

    /**
     * Delivers updates of the given kind to the listener on the main thread. A listener with the
     * same unique id as a registered one replaces it.
     */
    public abstract void requestUserLocationUpdates(AALLocationRequestType pRequestType, SimpleLocationListener pListener);

    /**
     * Stops updates to this listener. In AALBasicLocationManager, a newer listener registered
     * under the same id keeps its updates.
     */
    public abstract void removeUserLocationUpdates(SimpleLocationListener pListener);

    /** True if any location provider (GPS, network, the car) is switched on. */
    public abstract boolean isAnyLocationServiceEnabled();

    /**
     * The most accurate user location received within the last hours, or null if there is none.
     *
     * @param pMaxAgeInHours how old the location may be
     */
    public abstract AALLocation getBestLastUserLocation(int pMaxAgeInHours);
}
