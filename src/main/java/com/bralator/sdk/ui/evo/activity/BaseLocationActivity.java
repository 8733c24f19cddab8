package com.bralator.sdk.ui.evo.activity;

import android.location.Location;
import android.os.Looper;

import com.bralator.sdk.geoutility.listener.SimpleLocationListener;
import com.bralator.sdk.ui.activity.BaseAppCompatActivity;

import de.ixmevex.locationkit.AALLocationManager;
import de.ixmevex.locationkit.LocationRequestType;

import javax.inject.Inject;

/**
 * Base class for Activities in Evo package that use the location manager.
 */
public abstract class BaseLocationActivity extends BaseAppCompatActivity {
    @Inject
    protected AALLocationManager mLocationManager;

    /**
     * Null until the first update arrives, so getLocation returns null before then.
     */
    private Location mLocation;
    private float mLocationAccuracy;
    private float displacementMeters;

    /**
     * A single listener instance is kept so that the object removed in onPause is the one
     * registered in onResume.
     */
    private SimpleLocationListener mLocationListener = new SimpleLocationListener() {
        @Override
        public void onLocationChanged(Location pLocation) {
            mLocationAccuracy = pLocation.getAccuracy();

            // Provide new Location objects to avoid mutability problems.
            // If subsequent user location must be somehow compared to a new one,
            // the old one must not have been modified meanwhile!
            mLocation = new Location(pLocation);

            // The subclass hook receives the original pLocation, not the copy stored in mLocation.
            BaseLocationActivity.this.onLocationChanged(pLocation);
        }

        @Override
        public String getUniqueStringId() {
            // The id is the simple class name, so two live instances of the same activity class
            // share it.
            return BaseLocationActivity.this.getClass().getSimpleName();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The same check guards removal in onPause. It must give the same answer in both places,
        // or registration and removal get out of step.
        if (shouldRequestUserLocationUpdates()) {
            // Callbacks arrive on the main looper, so the fields above are written on the UI
            // thread.
            mLocationManager.requestLocationUpdates(this, getLocationRequestType(), mLocationListener, Looper.getMainLooper());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (shouldRequestUserLocationUpdates()) {
            mLocationManager.removeLocationUpdatesListener(this, mLocationListener);
        }
    }

    @SuppressWarnings("WrongConstant")
    @LocationRequestType
    protected int getLocationRequestType() {
        // Passes 0 as the request type. The WrongConstant warning is suppressed for it.
        return 0;
    }

    protected void onLocationChanged(Location pLocation) {
        // Noop
    }

    /**
     * Can be overridden by subclasses in order to prevent user location updates from being requested.
     * If location updates are not necessary there is no need to override this method.
     */
    protected boolean shouldRequestUserLocationUpdates() {
        return true;
    }

    protected final Location getLocation() {
        return mLocation;
    }

    protected final float getLocationAccuracy() {
        return mLocationAccuracy;
    }

    public void setDisplacementMeters(float pDisplacementMeters) {
        displacementMeters = pDisplacementMeters;
    }
}
