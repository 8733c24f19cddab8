package com.bralator.sdk.utility.observable;

/**
 * @deprecated use {@link IObserver} instead
 */
@Deprecated
public interface IObserverWithNewValue<T> extends IObserver<T> {
    /**
     * Called when this object is being attached to the observed object.
     */
    void onAttach(T pObservable);

    /**
     * Called whenever a change is made to the observed instance.
     */
    void onUpdate(T pObservable, T pOldValue);

    /**
     * Called when this object is being detached from the observed object.
     */
    void onDetach(T pObservable);
}
