package de.ixmevex.observing;

/**
 * This class is meant to be inherited by classes which want to offer an Observable
 * interface. The observers are managed by an internal {@link ObserverDelegate}.
 *
 * Sub classes of this class should offer a typed access to the addObserver method,
 * but should not override the other methods.
 *
 * For example:
 * <code>
 * public class MyObservable extends AbstractObservable&lt;MyObserver&gt; {
 *     public void addObserver(MyObserver observer) {
 *         super.addObserver(observer);
 *     }
 * }
 * </code>
 */
public abstract class AbstractObservable<Observer> implements Observable<Observer> {

    /**
     * Created together with the instance, so overrides of doNotifyImmediately are already
     * reachable from the first addObserver call. Delegate forwards to them.
     */
    private final ObserverDelegate<Observer> observerDelegate = new Delegate();

    protected AbstractObservable() {
        super();
    }

    /**
     * Called synchronously on the caller's thread from addObserver(observer, true). This also
     * happens when the observer was already registered.
     */
    protected void doNotifyImmediately(Observer observer) {
        // to be implemented by sub classes which want to notify an observer immediately on registration
    }

    @Override
    public void addObserver(Observer observer) {
        observerDelegate.addObserver(observer);
    }

    @Override
    public void addObserver(Observer observer, boolean notifyImmediately) {
        observerDelegate.addObserver(observer, notifyImmediately);
    }

    @Override
    public void removeObserver(Observer observer) {
        observerDelegate.removeObserver(observer);
    }

    @Override
    public void removeAllObservers() {
        observerDelegate.removeAllObserver();
    }

    /**
     * Lets subclasses call notifyObservers on the same delegate that holds the registrations.
     */
    protected ObserverDelegate<Observer> getObserverDelegate() {
        return observerDelegate;
    }

    private class Delegate extends ObserverDelegate<Observer> {
        @Override
        protected void notifyImmediately(Observer observer) {
            AbstractObservable.this.doNotifyImmediately(observer);
        }
    }
}
