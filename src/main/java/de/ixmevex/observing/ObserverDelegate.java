package de.ixmevex.observing;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * This class offers a simple way to implement the Observable pattern. It is not meant to be used
 * as standalone, but to be integrated into other classes either as sub class or an
 * internal field via composition.
 */
public class ObserverDelegate<T> {

    /**
     * Observers are held weakly, so registering does not keep them alive. WeakReference compares
     * by identity, so the set cannot spot a repeated observer on its own; findObserver does that.
     * Iteration works on a snapshot, so adds or removes during a notify pass do not affect that
     * pass.
     */
    final Set<WeakReference<T>> observers = new CopyOnWriteArraySet<WeakReference<T>>();

    /**
     * Adding the same instance twice keeps one entry, but notifyOnRegister still fires on the
     * second call.
     */
    public void addObserver(T observer, boolean notifyOnRegister) {
        WeakReference<T> weakReference = findObserver(observer);
        if (weakReference == null) {
            observers.add(new WeakReference<T>(observer));
        }

        if (notifyOnRegister) {
            notifyImmediately(observer);
        }
    }

    public void addObserver(T observer) {
        addObserver(observer, false);
    }

    public void removeObserver(T observer) {
        WeakReference<T> observerToRemove = findObserver(observer);
        if (observerToRemove != null) {
            observers.remove(observerToRemove);
        }
    }

    public void removeAllObserver() {
        observers.clear();
    }

    /**
     * Cleared references are pruned only here, after the pass has finished.
     */
    public void notifyObservers(NotifyObserverDelegate<T> delegate) {
        List<WeakReference<T>> objectsToRemove = new ArrayList<WeakReference<T>>();
        for (final WeakReference<T> observer : observers) {
            final T strongObserver = observer.get();
            if (strongObserver != null) {
                delegate.doNotifyObserver(strongObserver);
            } else {
                objectsToRemove.add(observer);
            }
        }

        observers.removeAll(objectsToRemove);
    }

    /**
     * Returns a new set, so changing it does not change the registrations.
     */
    public Set<T> getObservers() {
        Set<T> observers = new HashSet<T>();
        for (WeakReference<T> weakReference : this.observers) {
            final T strongObserver = weakReference.get();
            if (strongObserver != null) {
                observers.add(strongObserver);
            }
        }
        return observers;
    }

    protected void notifyImmediately(T observer) {
        // to be implemented by sub classes which want to notify an observer immediately on registration
    }

    /**
     * Matches by identity (==), not equals. Returns null when the observer is not registered.
     */
    WeakReference<T> findObserver(T observer){
        WeakReference<T> weakReferenceToObserver = null;
        for (WeakReference<T> existingObserver : observers) {
            if(existingObserver.get() == observer) {
                weakReferenceToObserver = existingObserver;
                break;
            }
        }
        return weakReferenceToObserver;
    }
}
