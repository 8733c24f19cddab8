/*
 * Base listener for user location updates that turns all four platform callbacks into no-ops, so a
 * subclass overrides only the callbacks it needs and supplies an id.
 */
package com.bralator.sdk.geoutility.listener;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * A LocationListener for user location updates through the AAL location managers. Subclasses
 * override only what they need; {@link #getUniqueStringId()} names the listener, and a manager
 * keeps one registration per id.
 */
public abstract class SimpleLocationListener implements LocationListener {

    /**
     * Must return the same value every time for a given listener, because AALBasicLocationManager
     * uses it as the map key on both request and remove; two listeners with equal ids replace each
     * other.
     */
    public abstract String getUniqueStringId();

    @Override
    public void onLocationChanged(Location pLocation) {
    }

    @Override
    public void onStatusChanged(String pProvider, int pStatus, Bundle pExtras) {
    }

    @Override
    public void onProviderEnabled(String pProvider) {
    }

    @Override
    public void onProviderDisabled(String pProvider) {
    }
}
