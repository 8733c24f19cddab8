/*
 * Carries a vehicle and an optional error. Unlike the AbstractDataCoordinatorEvent subclasses, it
 * stores the Throwable itself and offers no hasAnError check, so receivers compare getThrowable to
 * null.
 */
package com.bralator.sdk.backendconnector.event;

import com.bralator.sdk.backendconnector.vehicle.Vehicle;

public class RemoteTripStatisticsUpdatedEvent {
    private final Vehicle mVehicle;
    private final Throwable mThrowable;

    public RemoteTripStatisticsUpdatedEvent(final Vehicle pVehicle) {
        // Passes a null Throwable, so getThrowable returns null for this form.
        this(pVehicle, null);
    }

    public RemoteTripStatisticsUpdatedEvent(final Vehicle pVehicle, final Throwable pThrowable) {
        mVehicle = pVehicle;
        mThrowable = pThrowable;
    }

    public Throwable getThrowable() {
        return mThrowable;
    }

    public Vehicle getVehicle() {
        return mVehicle;
    }
}
