package com.bralator.sdk.backendconnector.event;

/**
 * Event class for remote battery charge functionality.
 */
public class RemoteBatteryChargeUpdatedEvent extends AbstractDataCoordinatorEvent {
    /**
     * Implicitly calls super(), so this event carries no error.
     */
    public RemoteBatteryChargeUpdatedEvent() {
    }

    public RemoteBatteryChargeUpdatedEvent(Throwable pThrowable) {
        super(pThrowable);
    }
}
