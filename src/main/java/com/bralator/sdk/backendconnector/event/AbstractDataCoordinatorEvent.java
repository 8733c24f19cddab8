package com.bralator.sdk.backendconnector.event;

/**
 * Base class for all DataCoordinator events.
 * The event is either sent without any error or carries the error that occurred.
 */
public abstract class AbstractDataCoordinatorEvent {
    private final Throwable mThrowable;

    public AbstractDataCoordinatorEvent() {
        mThrowable = null;
    }

    public AbstractDataCoordinatorEvent(Throwable pThrowable) {
        mThrowable = pThrowable;
    }

    public Throwable getThrowable() {
        return mThrowable;
    }

    /**
     * False for events built with the no-argument constructor or with a null throwable.
     */
    public boolean hasAnError() {
        return mThrowable != null;
    }
}
