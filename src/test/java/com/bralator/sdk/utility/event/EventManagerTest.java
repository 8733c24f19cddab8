/*
 * Tests EventManager's register, registerSticky and post on the default EventBus, where handlers
 * are found by the method names onEvent and onEventMainThread. One test posts from a worker
 * thread: onEvent runs at once on that thread, and onEventMainThread waits until the main looper
 * is idled. The other shows that a sticky registration receives the latest event posted before it.
 * The default bus is shared by all tests, so tearDown unregisters both subscribers and removes the
 * sticky events.
 */
package com.bralator.sdk.utility.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.greenrobot.event.EventBus;

/** Subscribers are found by method name, as the app's handlers are written. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventManagerTest {

    public static class VehicleUpdated {
    }

    public static class Tile {
        /**
         * Last event and thread this handler saw; both null until the first delivery.
         */
        VehicleUpdated received;
        Thread receivedOn;

        public void onEvent(VehicleUpdated event) {
            received = event;
            receivedOn = Thread.currentThread();
        }
    }

    public static class Screen {
        VehicleUpdated received;
        Thread receivedOn;

        public void onEventMainThread(VehicleUpdated event) {
            received = event;
            receivedOn = Thread.currentThread();
        }
    }

    private final Tile tile = new Tile();
    private final Screen screen = new Screen();

    @After
    public void tearDown() {
        for (Object subscriber : new Object[] {tile, screen}) {
            if (EventBus.getDefault().isRegistered(subscriber)) {
                EventManager.unregister(subscriber);
            }
        }
        // Sticky events stay on the default bus between tests, so without this the sticky test
        // could receive an event from an earlier test.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void postReachesOnEventOnPosterAndOnEventMainThreadOnMain() throws Exception {
        EventManager.register(tile);
        EventManager.register(screen);
        final VehicleUpdated event = new VehicleUpdated();

        Thread poster = new Thread(new Runnable() {
            @Override
            public void run() {
                EventManager.post(event);
            }
        });
        poster.start();
        // join makes the post finish before the assertions, including the onEvent delivery made
        // directly on the worker thread.
        poster.join();

        assertSame(event, tile.received);
        assertSame(poster, tile.receivedOn);
        // Delivery to the main thread is queued on the main looper, which has not run yet.
        assertNull(screen.received);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(event, screen.received);
        assertEquals(Looper.getMainLooper().getThread(), screen.receivedOn);
    }

    @Test
    public void stickySubscriberGetsTheLatestEventPostedBeforeItRegistered() {
        // Both posts happen with nobody registered; registerSticky then delivers only the second,
        // so post keeps the latest event of a type as sticky.
        EventManager.post(new VehicleUpdated());
        VehicleUpdated latest = new VehicleUpdated();
        EventManager.post(latest);

        EventManager.registerSticky(screen);
        // A plain registration gets no event posted before it.
        EventManager.register(tile);

        assertSame(latest, screen.received);
        assertNull(tile.received);
        VehicleUpdated next = new VehicleUpdated();
        // The test itself runs on the main thread, so Screen's main-thread handler receives this
        // post without idling.
        EventManager.post(next);
        assertSame(next, tile.received);
        assertSame(next, screen.received);
    }
}
