/*
 * Event with no payload beyond the inherited optional Throwable; the no-argument form means no
 * error.
 */
package com.bralator.sdk.backendconnector.event;

public class NotifyWearableUpdatedEvent extends AbstractDataCoordinatorEvent{
    public NotifyWearableUpdatedEvent(){
        super();
    }

    public NotifyWearableUpdatedEvent(Throwable pThrowable) {
        super(pThrowable);
    }
}
