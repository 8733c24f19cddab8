package de.ixmevex.asynckit;

import android.support.annotation.NonNull;

import java.util.concurrent.TimeUnit;

/**
 * This completion handler can be used to perform asynchronous tasks that happen
 * on a different thread and will be posted via this completion handler.
 *
 */
public interface CompletionHandler {

    /**
     * Executes the given runnable as soon as possible.
     *
     * @param runnable The runnable that should be executed.
     */
    void post(Runnable runnable);

    /**
     * Executes the given runnable after the specified amount of time elapses.
     *
     * @param runnable The runnable that should be executed.
     * @param delay The amount of delay from now until executing the runnable.
     * @param timeUnit The {@link TimeUnit} of the delay.
     */
    void postDelayed(Runnable runnable, long delay, @NonNull TimeUnit timeUnit);

}
