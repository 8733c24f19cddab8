package com.bralator.sdk.utility.reactive;

import com.bralator.sdk.utility.util.Scheduler;

import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * This Adapter is used to wrap any of the main RxJava objects in order to observe and subscribe on main thread. These are:<br>
 * <br>
 * {@link Action0}<br>
 * {@link Action1}<br>
 * {@link Subscriber}.<br>
 *
 */
public class ReactiveMainThread {

    /**
     * Only static factory methods are offered, so this class is never instantiated.
     */
    private ReactiveMainThread() {}

    /**
     * Wraps the original {@link Action0} and execute it on main thread.
     */
    public static Action0 onMainThread(final Action0 action) {
        // The returned action does no work itself. Each call hands the wrapped action to
        // Scheduler.runOnMainThread instead of running it on the caller's thread.
        return new Action0() {
            @Override
            public void call() {
                Scheduler.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        action.call();
                    }
                });
            }
        };
    }

    /**
     * Wraps the original {@link Action1} and execute it on main thread.
     */
    public static <T1> Action1<T1> onMainThread(final Action1<T1> action) {
        return new Action1<T1>() {
            @Override
            public void call(final T1 t1) {
                // t1 is final so the Runnable can capture the value passed to this particular
                // call.
                Scheduler.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        action.call(t1);
                    }
                });
            }
        };
    }

    /**
     * Wraps the original {@link Subscriber} and execute all the messages on main thread.
     */
    public static <T> Subscriber<T> onMainThread(final Subscriber<T> subscriber) {
        // This subscriber overrides only onCompleted, onError and onNext. The wrapped subscriber's
        // onStart is not called from here, unlike in MainThreadSubscriber.
        return new Subscriber<T>() {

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
        };
    }
}
