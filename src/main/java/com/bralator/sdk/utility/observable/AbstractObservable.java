package com.bralator.sdk.utility.observable;

import java.util.HashSet;
import java.util.Set;

/**
 * Utility abstract class which implements methods to attach, detach and notify observers.
 * To create an observable create a subclass of this class and make the class final.
 * When extending this class you should add get and set methods.
 * These methods should call the notifyObserver() method
 * It is also possible to create Observables which contain other Observables.
 * Nesting allows it to notify Observers which are attached to the Parent Observable.
 * 
 */
public abstract class AbstractObservable<O extends AbstractObservable<O>> {

    /**
     * Hash sets, so attaching the same observer twice keeps one entry, and notification order is
     * unspecified.
     */
    private final Set<IObserver<O>> mObservers = new HashSet<IObserver<O>>();
    private final Set<IObserverWithNewValue<O>> mObserverWithNewValue = new HashSet<IObserverWithNewValue<O>>();
    /**
     * Notifications travel up this chain until a null parent ends it.
     */
    private AbstractObservable<O> mParentObservable;

    public AbstractObservable() {
    }

    public AbstractObservable(AbstractObservable<O> pParentObservable) {
        mParentObservable = pParentObservable;
    }

    public void setParentObservable(AbstractObservable<O> pParentObservable) {
        mParentObservable = pParentObservable;
    }

    public AbstractObservable<O> getParentObservable() {
        return mParentObservable;
    }

    public boolean hasParentObservable() {
        return mParentObservable != null;
    }

    /**
     * @deprecated use #attach(IObserver)
     */
    @Deprecated
    public synchronized void attach(IObserverWithNewValue<O> pObserver) {
        // Make a synchronous call on pObserver
        pObserver.onAttach((O) this);
        // onAttach runs before the observer is added, so an update triggered inside onAttach does
        // not reach this observer.
        mObserverWithNewValue.add(pObserver);
    }

    public synchronized void attach(IObserver<O> pObserver) {
        mObservers.add(pObserver);
    }

    public synchronized void attachAndNotify(IObserver<O> pObserver) {
        attach(pObserver);
        // Runs under this object's lock, so no other synchronized call can change the state before
        // this first onUpdate.
        pObserver.onUpdate((O) this);
    }

    /**
     * @deprecated  use #attachAndNotify(IObserver)
     */
    @Deprecated
    public synchronized void attachAndNotify(IObserverWithNewValue<O> pObserver) {
        attach(pObserver);
        pObserver.onUpdate((O) this);
    }

    public synchronized void detach(IObserver<O> pObserver) {
        mObservers.remove(pObserver);
    }

    /**
     * @deprecated  use #detach(IObserver)
     */
    @Deprecated
    public synchronized void detach(IObserverWithNewValue<O> pObserver) {
        // Make a synchronous call on pObserver
        pObserver.onDetach((O) this);
        // onDetach runs while the observer is still attached.
        mObserverWithNewValue.remove(pObserver);
    }

    public synchronized void notifyObservers(AbstractObservable<O> oldValue) {
        // Update IObserver objects
        Set<IObserver<O>> observersCopy = new HashSet<IObserver<O>>(mObservers);
        for (IObserver<O> observer : observersCopy) {
            // The cast to O is unchecked, so a subclass must declare itself as O, as ObservableBox
            // does.
            observer.onUpdate((O) this);
        }
        // Update IObserverWithNewValue objects
        Set<IObserverWithNewValue<O>> observerWithNewValuesCopy = new HashSet<IObserverWithNewValue<O>>(mObserverWithNewValue);
        for (IObserverWithNewValue<O> observer : observerWithNewValuesCopy) {
            observer.onUpdate((O) this, (O) oldValue);
        }
        if (mParentObservable != null) {
            // The parent receives the same oldValue, which holds the child's previous state, not
            // the parent's.
            mParentObservable.notifyObservers(oldValue);
        }
    }
}
