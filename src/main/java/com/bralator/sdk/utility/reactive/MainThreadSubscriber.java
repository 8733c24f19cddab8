/*
 * Decorates a Subscriber so each callback it receives, including onStart, is handed to
 * Scheduler.runOnMainThread, and the Runnable then passes the same call to the wrapped subscriber.
 */
package com.bralator.sdk.utility.reactive;

import com.bralator.sdk.utility.util.Scheduler;

import rx.Subscriber;

/**
 * This decorator always forwards the messages to the
 * original {@link Subscriber} on the main thread.
 *
 * @param <T> type of the items passed to the subscriber
 */
public class MainThreadSubscriber<T> extends Subscriber<T> {

    /**
     * Receiver of every forwarded call; set only by the constructor.
     */
    private Subscriber<T> subscriber;

    public MainThreadSubscriber(Subscriber<T> subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void onCompleted() {
        Scheduler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public void onError(final Throwable e) {
        // The error is a final parameter so the Runnable can capture it and pass it on after the
        // hop.
        Scheduler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                subscriber.onError(e);
            }
        });
    }

    @Override
    public void onNext(final T t) {
        Scheduler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                subscriber.onNext(t);
            }
        });
    }

    @Override
    public void onStart() {
        // onStart is passed to the scheduler too, not called directly on the subscribing thread.
        Scheduler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                subscriber.onStart();
            }
        });
    }

}
