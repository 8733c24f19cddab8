package com.bralator.sdk.backendconnector.event;

/**
 * Event that is dispatched after the valet alert data operation was performed.
 */
public class ValetAlertDataUpdatedEvent extends AbstractDataCoordinatorEvent{
    /**
     * Success variant; getThrowable() returns null.
     */
    public ValetAlertDataUpdatedEvent(){
        super();
    }

    public ValetAlertDataUpdatedEvent(Throwable pThrowable){
        super(pThrowable);
    }
}
