/*
 * Static front for EventBus's default instance, so every class shares one bus. Every post is
 * sticky: the bus keeps the last event of each type, so registerSticky delivers it at once while
 * register delivers only later posts. The bus holds subscribers until they unregister.
 */
package com.bralator.sdk.utility.event;

import de.greenrobot.event.EventBus;

/**
 * The application's event bus. Subscribers receive an event in their public methods named
 * {@code onEvent} (on the posting thread) or {@code onEventMainThread} (on the main thread) whose
 * one parameter takes the event's type.
 */
public final class EventManager {

	private EventManager() {
	}

	/**
	 * Delivers the event to the registered subscribers and keeps it as the latest of its type, so
	 * that a subscriber registered later with {@link #registerSticky(Object)} receives it too.
	 */
	public static void post(Object pEvent) {
		// The kept event is replaced only by the next post of the same type; nothing here ever
		// clears it.
		EventBus.getDefault().postSticky(pEvent);
	}

	public static void register(Object pSubscriber) {
		EventBus.getDefault().register(pSubscriber);
	}

	/**
	 * Registers the subscriber and hands it at once the latest posted event of each type it takes.
	 */
	public static void registerSticky(Object pSubscriber) {
		EventBus.getDefault().registerSticky(pSubscriber);
	}

	public static void unregister(Object pSubscriber) {
		// Must be paired with register or registerSticky so the bus drops its reference to the
		// subscriber.
		EventBus.getDefault().unregister(pSubscriber);
	}
}
