package com.bralator.sdk.backendconnector.event;

/**
 * Triggered after pre trip climatization operation was performed.
 */
public class RemotePretripClimatizationUpdatedEvent extends AbstractDataCoordinatorEvent{
    public RemotePretripClimatizationUpdatedEvent(){
        super();
    }

    /**
     * Carries the failure of the climatization operation; hasAnError() tests it for null.
     */
    public RemotePretripClimatizationUpdatedEvent(Throwable pThrowable) {
        super(pThrowable);
    }
}
