/*
 * The contract that AALLocationManager sends requests through: an implementation registers and
 * unregisters listeners, stops all of its own updates at once, and reports whether it can deliver
 * locations.
 */
package de.ixmevex.locationkit;

import android.content.Context;
import android.location.LocationListener;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class LocationProvider {

    /**
     * The shorter overload leaves the interval and displacement to the implementation.
     */
    public abstract void requestLocationUpdates(@NonNull Context context, @LocationRequestType int locationRequestType, LocationListener locationListener, @Nullable Looper looper);

    public abstract void requestLocationUpdates(@NonNull Context context, @LocationRequestType int locationRequestType, long intervalInMillis, float displacementMeters, LocationListener locationListener, @Nullable Looper looper);

    public abstract void removeLocationUpdatesListener(@NonNull Context context, LocationListener locationListener);

    public abstract void stopLocationUpdates(@NonNull Context context);

    public abstract boolean isEnabled(@NonNull Context context);
}
