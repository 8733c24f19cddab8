/*
 * Func1 step that posts a VehicleUpdatedEvent for a vehicle to the EventManager from the subCall
 * hook of BaseVehicleFunc1. It is marked deprecated, like the event it sends.
 */
package com.bralator.sdk.backendconnector.event;

import com.bralator.sdk.backendconnector.transform.BaseVehicleFunc1;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.utility.event.EventManager;

/**
 * Func1 implementation that can notify other components through the EventBus.
 */
@Deprecated
public class NotifyOnEventBus extends BaseVehicleFunc1<Vehicle> {
    public NotifyOnEventBus(final Vehicle pVehicle) {
        super(pVehicle);
    }

    @Override
    protected void subCall(final Vehicle pVehicle) {
        // A new event wrapping the given vehicle is built and posted on each invocation; nothing
        // is cached or reused.
        EventManager.post(new VehicleUpdatedEvent(pVehicle));
    }
}
