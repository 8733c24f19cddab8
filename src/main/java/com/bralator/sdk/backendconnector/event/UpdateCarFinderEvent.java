/*
 * Holds only an optional Throwable; getThrowable returns null when the no-argument constructor was
 * used.
 */
package com.bralator.sdk.backendconnector.event;

public class UpdateCarFinderEvent {
    private final Throwable mThrowable;

    public UpdateCarFinderEvent() {
        mThrowable = null;
    }

    public UpdateCarFinderEvent(Throwable pThrowable) {
        mThrowable = pThrowable;
    }

    public Throwable getThrowable() {
        return mThrowable;
    }
}
