package com.bralator.sdk.backendconnector.event;

/**
 * Event when remote departure time profile changes.
 */
public class RemoteDepartureTimeUpdatedEvent extends AbstractDataCoordinatorEvent{
    public RemoteDepartureTimeUpdatedEvent(){
        super();
    }

    /**
     * Marks the profile update as failed when pThrowable is non-null.
     */
    public RemoteDepartureTimeUpdatedEvent(Throwable pThrowable){
        super(pThrowable);
    }
}
