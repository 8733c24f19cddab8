/*
 * Event with no payload beyond the optional Throwable in AbstractDataCoordinatorEvent.
 */
package com.bralator.sdk.backendconnector.event;

/**
 * Event class for Standheizung functionality
 */
public class RemoteStandheizungUpdatedEvent extends AbstractDataCoordinatorEvent {
    /**
     * Implicitly calls the no-argument superclass constructor, so the event has no error.
     */
    public RemoteStandheizungUpdatedEvent () {
    }

    public RemoteStandheizungUpdatedEvent (Throwable pThrowable) {
        super(pThrowable);
    }
}
