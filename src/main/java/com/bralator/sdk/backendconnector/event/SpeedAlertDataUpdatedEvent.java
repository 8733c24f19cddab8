package com.bralator.sdk.backendconnector.event;

/**
 * Event that is dispatched after the speed alert data operation was performed.
 */
public class SpeedAlertDataUpdatedEvent extends AbstractDataCoordinatorEvent{
    public SpeedAlertDataUpdatedEvent(){
        super();
    }

    /**
     * Error variant; a null pThrowable makes it indistinguishable from success.
     */
    public SpeedAlertDataUpdatedEvent(Throwable pThrowable){
        super(pThrowable);
    }
}
