/*
 * Deprecated event carrying the updated vehicle; NotifyOnEventBus builds and posts it through
 * EventManager.
 */
package com.bralator.sdk.backendconnector.event;

import com.bralator.sdk.backendconnector.vehicle.Vehicle;

@Deprecated
public class VehicleUpdatedEvent {

    private Vehicle vehicle;

    public VehicleUpdatedEvent(final Vehicle pVehicle) {
        vehicle = pVehicle;
    }

    public Vehicle getVehicle() {
        return vehicle;
    }

}
