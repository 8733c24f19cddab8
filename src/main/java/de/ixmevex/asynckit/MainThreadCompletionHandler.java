/*
 * Runs posted runnables on the Android main thread by forwarding them to a Handler bound to the
 * main Looper.
 */
package de.ixmevex.asynckit;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.util.concurrent.TimeUnit;

/**
 * Executes the posted runnables on the main thread.
 *
 */
public final class MainThreadCompletionHandler implements CompletionHandler {

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final void post(Runnable runnable) {
        handler.post(runnable);
    }

    @Override
    public final void postDelayed(Runnable runnable, long delay, @NonNull TimeUnit timeUnit) {
        // The delay is converted to milliseconds first, e.g. 2 SECONDS becomes 2000.
        handler.postDelayed(runnable, timeUnit.toMillis(delay));
    }
}
