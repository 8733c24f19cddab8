package com.bralator.sdk.utility.observable;

/**
 * Utility class to hold one object as observable. The object can be get and set.
 * 
 */
public class ObservableBox<T> extends AbstractObservable<ObservableBox<T>> {

    private T mValue;

    public ObservableBox(T pValue) {
        mValue = pValue;
    }

    public ObservableBox() {

    }

    public synchronized T get() {
        return mValue;
    }

    public synchronized void set(T pValue) {
        // Null-safe comparison through equals. Setting null over null, or a value equal to the
        // current one, notifies no one.
        boolean changed = mValue == null ? pValue != null : !mValue.equals(pValue);

        if (changed) {
            T oldValue = mValue;
            mValue = pValue;
            // The old value goes into a fresh box with no observers and no parent, and only
            // IObserverWithNewValue receives it.
            notifyObservers(new ObservableBox<T>(oldValue));
        }
    }

    /**
     * @return true if the Box contains a value, false otherwise
     */
    public synchronized boolean isFull() {
        return mValue != null;
    }

    /**
     * @return true if the Box does not contain a value, false otherwise
     */
    public synchronized boolean isEmpty() {
        return mValue == null;
    }
}
