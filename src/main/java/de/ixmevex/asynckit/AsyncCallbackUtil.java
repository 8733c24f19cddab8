package de.ixmevex.asynckit;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.concurrent.TimeUnit;

/**
 * Util class to handle the posting of an {@link AsyncCallback} on a {@link CompletionHandler}.
 *
 */
public class AsyncCallbackUtil {

    /**
     * Holds static helpers only.
     */
    private AsyncCallbackUtil() {
    }

    /**
     * Posts the given result via {@link AsyncCallback#onSuccess(Object)} on the given completion handler if not <code>null</code> or on the main thread.
     *
     * @param result The result that should be posted via {@link AsyncCallback#onSuccess(Object)}.
     * @param completionHandler The {@link CompletionHandler} on which the callback should be posted or <code>null</code>.
     * @param finishedCallback The {@link AsyncCallback} to which the given result should be posted.
     * @param <Result> The result type of the {@link AsyncCallback}.
     */
    public static <Result> void postResult(@Nullable final Result result,
            @Nullable final CompletionHandler completionHandler,
            @NonNull final AsyncCallback<Result, ?> finishedCallback) {
        // With a null handler the callback is queued on the main looper. It then runs after this
        // method returns, even when called from the main thread.
        CompletionHandlerUtil.postWithCompletionHandler(completionHandler, new Runnable() {
            @Override
            public void run() {
                // The result reference is captured when posting. A mutable result changed before
                // the runnable runs is seen in its changed state.
                finishedCallback.onSuccess(result);
            }
        });
    }

    /**
     * Posts the given result via {@link AsyncCallback#onSuccess(Object)} on the given completion handler if not <code>null</code> or on the main thread.
     *
     * @param result The result that should be posted via {@link AsyncCallback#onSuccess(Object)}.
     * @param completionHandler The {@link CompletionHandler} on which the callback should be posted or <code>null</code>.
     * @param delay The amount of delay from now until posting the callback.
     * @param timeUnit The {@link TimeUnit} of the delay.
     * @param finishedCallback The {@link AsyncCallback} to which the given result should be posted.
     * @param <Result> The result type of the {@link AsyncCallback}.
     */
    public static <Result> void postResultDelayed(@Nullable final Result result,
            @Nullable final CompletionHandler completionHandler,
            final long delay, @NonNull final TimeUnit timeUnit,
            @NonNull final AsyncCallback<Result, ?> finishedCallback) {
        // The handler converts the delay with timeUnit. For example, 2 with TimeUnit.SECONDS
        // becomes 2000 ms on the main-thread handler.
        CompletionHandlerUtil.postDelayedWithCompletionHandler(completionHandler, new Runnable() {
            @Override
            public void run() {
                finishedCallback.onSuccess(result);
            }
        }, delay, timeUnit);
    }

    /**
     * Posts the given error via {@link AsyncCallback#onError(Object)} on the given completion handler if not <code>null</code> or on the main thread.
     *
     * @param error The error that should be posted via {@link AsyncCallback#onError(Object)}.
     * @param completionHandler The {@link CompletionHandler} on which the callback should be posted or <code>null</code>.
     * @param finishedCallback The {@link AsyncCallback} to which the given error should be posted.
     * @param <Error> The error type of the {@link AsyncCallback}.
     */
    public static <Error> void postError(@Nullable final Error error,
            @Nullable final CompletionHandler completionHandler,
            @NonNull final AsyncCallback<?, Error> finishedCallback) {
        // Errors use the same dispatch as results, so the success and error callbacks for one
        // handler run on the same thread.
        CompletionHandlerUtil.postWithCompletionHandler(completionHandler, new Runnable() {
            @Override
            public void run() {
                finishedCallback.onError(error);
            }
        });
    }

    /**
     * Posts the given error via {@link AsyncCallback#onError(Object)} on the given completion handler if not <code>null</code> or on the main thread.
     *
     * @param error The error that should be posted via {@link AsyncCallback#onError(Object)}.
     * @param completionHandler The {@link CompletionHandler} on which the callback should be posted or <code>null</code>.
     * @param delay The amount of delay from now until posting the callback.
     * @param timeUnit The {@link TimeUnit} of the delay.
     * @param finishedCallback The {@link AsyncCallback} to which the given error should be posted.
     * @param <Error> The error type of the {@link AsyncCallback}.
     */
    public static <Error> void postErrorDelayed(@Nullable final Error error,
            @Nullable final CompletionHandler completionHandler,
            final long delay, @NonNull final TimeUnit timeUnit,
            @NonNull final AsyncCallback<?, Error> finishedCallback) {
        // On an ExecutorServiceCompletionHandler, a delayed error occupies one of its pool threads
        // for the whole delay.
        CompletionHandlerUtil.postDelayedWithCompletionHandler(completionHandler, new Runnable() {
            @Override
            public void run() {
                finishedCallback.onError(error);
            }
        }, delay, timeUnit);
    }

}
