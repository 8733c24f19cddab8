package com.bralator.sdk.backendconnector.event;

import com.bralator.sdk.backendconnector.vehicle.Vehicle;

/**
 * This event indicates that a new vehicle has been selected.
 */
public class VehicleSelectedEvent {
    private final Vehicle mVehicle;

    /**
     * Stores the vehicle reference as given; null is not rejected.
     */
    public VehicleSelectedEvent(Vehicle pSelectedVehicle) {
        this.mVehicle = pSelectedVehicle;
    }

    public Vehicle getVehicle() {
        return mVehicle;
    }
}
