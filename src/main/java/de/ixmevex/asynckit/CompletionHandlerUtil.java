package de.ixmevex.asynckit;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.concurrent.TimeUnit;

/**
 * Util class to extend the functionality of a {@link CompletionHandler}.
 *
 */
public class CompletionHandlerUtil {

    /**
     * Holds static helpers only. Both helpers treat a null completion handler as the main thread
     * and create a fresh MainThreadCompletionHandler on each call. Runnables posted with null
     * therefore always run on the main looper.
     */
    private CompletionHandlerUtil() {
    }

    /**
     * Runs the given runnable on the provided completion handler if not <code>null</code> or on the main thread.
     *
     * @param completionHandler The {@link CompletionHandler} on which the runnable should be executed or <code>null</code>.
     * @param runnable The runnable that should be executed.
     */
    public static void postWithCompletionHandler(@Nullable final CompletionHandler completionHandler, @NonNull final Runnable runnable) {
        (completionHandler != null ? completionHandler : new MainThreadCompletionHandler()).post(runnable);
    }

    /**
     * Runs the given runnable on the provided completion handler if not <code>null</code> or on the main thread.
     *
     * @param completionHandler The {@link CompletionHandler} on which the runnable should be executed or <code>null</code>.
     * @param runnable The runnable that should be executed.
     * @param delay The amount of delay from now until executing the runnable.
     * @param timeUnit The {@link TimeUnit} of the delay.
     */
    public static void postDelayedWithCompletionHandler(@Nullable final CompletionHandler completionHandler,
            @NonNull final Runnable runnable, final long delay, @NonNull final TimeUnit timeUnit) {
        (completionHandler != null ? completionHandler : new MainThreadCompletionHandler())
                .postDelayed(runnable, delay, timeUnit);
    }

}
