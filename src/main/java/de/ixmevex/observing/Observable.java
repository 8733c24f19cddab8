package de.ixmevex.observing;

/**
 * This interface offers methods to subscribe and unsubscribe observers. If the app
 * needs classes that can be subscribed to, it should implement this interface.
 *
 * The handling of notifying or not is up to the class implementing these methods.
 *
 * This class is intentionally vague for one main reason. As this interface should mostly be used
 * on Managers, it can be very hard to find a common name for triggering the updates.
 * For example: onManagerStateChanged() vs. onServicesChanged()
 */
public interface Observable<Observer> {

    /**
     * Method for subscribing new observers to notifications
     */
    void addObserver(Observer observer);

    /**
     * Method for subscribing new observers to notifications
     * @param notifyImmediately If true, immediately notifies given observer, else not
     */
    void addObserver(Observer observer, boolean notifyImmediately);

    /**
     * Unsubscribe a previous registered observer, so it won't get any notification again
     */
    void removeObserver(Observer observer);

    /**
     * Removes all registered observers. Should be called in all situations where the managers instance
     * is not needed anymore.
     */
    void removeAllObservers();
}
