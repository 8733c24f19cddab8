/*
 * Posts work to the main thread's message queue.
 */
package com.bralator.sdk.utility.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public final class Scheduler {

    private Scheduler() {
    }

    /**
     * Posts the runnable to the main thread's queue, also when called on the main thread, so that
     * work handed over in order runs in that order.
     */
    public static void runOnMainThread(Runnable pRunnable) {
        // A fresh Handler per call is fine, because every one posts to the same main looper queue,
        // whose first-in, first-out order keeps calls in sequence.
        new Handler(Looper.getMainLooper()).post(pRunnable);
    }
}
