package com.bralator.sdk.utility.observable;

/**
 * Called with the observed object itself while its lock is held, so the new state must be read
 * from that object.
 */
public interface IObserver<T> {
    /**
     * Called whenever a change is made to the observed instance.
     */
    void onUpdate(T pObservable);
}
