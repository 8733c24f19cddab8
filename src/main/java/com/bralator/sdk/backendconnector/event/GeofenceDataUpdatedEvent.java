package com.bralator.sdk.backendconnector.event;

/**
 * Event that is dispatched after the geofence data operation was performed.
 */
public class GeofenceDataUpdatedEvent extends AbstractDataCoordinatorEvent{
    public GeofenceDataUpdatedEvent(){
        super();
    }

    /**
     * Failure event; hasAnError() is true only if pThrowable is non-null.
     */
    public GeofenceDataUpdatedEvent(Throwable pThrowable){
        super(pThrowable);
    }
}
