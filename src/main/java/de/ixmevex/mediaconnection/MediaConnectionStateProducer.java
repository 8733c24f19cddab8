/*
 * Keeps the latest state for each media connection type in one process-wide instance and tells
 * registered observers about each change. setConnectionState stores the value before notifying, so
 * an observer that reads back from the producer sees the new value. A newly added observer can
 * also be sent every stored state at once, so it catches up without a separate query.
 */
package de.ixmevex.mediaconnection;

import de.ixmevex.logger.L;
import de.ixmevex.observing.NotifyObserverDelegate;
import de.ixmevex.observing.ObserverDelegate;

import java.util.HashMap;
import java.util.Map;

public class MediaConnectionStateProducer {

	/**
	 * Holds only the last state per type; setting a type again overwrites it and still notifies.
	 */
	private final HashMap<MediaConnectionStateType, MediaConnectionState> currentConnectionStateMap = new HashMap<>();
	private final ObserverDelegate<Observer> observers = new ObserverDelegate<>();

	public static MediaConnectionStateProducer getInstance() {
		return MediaConnectionStateProducer.LazyHolder.INSTANCE;
	}

	private MediaConnectionStateProducer() {
	}

	private static class LazyHolder {
		/**
		 * The JVM initializes this holder class once, on its first access through getInstance.
		 */
		private static final MediaConnectionStateProducer INSTANCE = new MediaConnectionStateProducer();
	}

	public void setConnectionState(final MediaConnectionStateType tag, MediaConnectionState connectionState) {
		L.d("Connection State Change: %s = %s", tag, connectionState);

		currentConnectionStateMap.put(tag, connectionState);

		notifyObserversConnectionChanged(tag, connectionState);
	}

	public boolean hasConnectionState(MediaConnectionStateType type) {
		return currentConnectionStateMap.containsKey(type);
	}

	public MediaConnectionState getConnectionStateForTag(MediaConnectionStateType tag) {
		return currentConnectionStateMap.get(tag);
	}

	/**
	 * Returns the live map itself, so changes made through it reach no observer.
	 */
	public HashMap<MediaConnectionStateType, MediaConnectionState> getConnectionStates() {
		return currentConnectionStateMap;
	}

	public void addObserver(Observer observer, boolean reportExistingValues) {
		observers.addObserver(observer);

		// The replay goes to this observer only, in HashMap iteration order, after it has been
		// registered.
		if (reportExistingValues) {
			for (Map.Entry<MediaConnectionStateType, MediaConnectionState> entry : currentConnectionStateMap.entrySet()) {
				observer.connectionChanged(entry.getKey(), entry.getValue());
			}
		}

	}

	public void removeObserver(Observer observer) {
		observers.removeObserver(observer);
	}

	private void notifyObserversConnectionChanged(final MediaConnectionStateType tag, final MediaConnectionState state) {
		observers.notifyObservers(new NotifyObserverDelegate<Observer>() {
			@Override
			public void doNotifyObserver(Observer observer) {
				observer.connectionChanged(tag, state);
			}
		});
	}

	public interface Observer {
		void connectionChanged(MediaConnectionStateType tag, MediaConnectionState connectionState);

	}
}
