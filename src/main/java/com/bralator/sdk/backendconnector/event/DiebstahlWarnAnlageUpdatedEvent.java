/*
 * Event with no payload beyond the optional Throwable in AbstractDataCoordinatorEvent; the
 * no-argument form means no error.
 */
package com.bralator.sdk.backendconnector.event;

public class DiebstahlWarnAnlageUpdatedEvent extends AbstractDataCoordinatorEvent{

    public DiebstahlWarnAnlageUpdatedEvent(){
        super();
    }

    public DiebstahlWarnAnlageUpdatedEvent(Throwable pThrowable){
        super(pThrowable);
    }
}
