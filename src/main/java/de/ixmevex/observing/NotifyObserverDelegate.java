/*
 * Callback that ObserverDelegate.notifyObservers invokes once for each still-reachable observer.
 */
package de.ixmevex.observing;

public interface NotifyObserverDelegate<Observer> {
    void doNotifyObserver(Observer observer);
}
