package de.ixmevex.asynckit;

import android.support.annotation.Nullable;

/**
 * The result callback used to report errors to the caller. Check the documentation of the method
 * names to ensure that the execution currently depends on the used caller (synchronously, blocking the current thread,
 * or asynchronously) and on which thread the callback is executed.
 */
public interface AsyncCallback<ResultType, ErrorType> {

    /**
     * This method should be called on the registered completion handler immediately after the task has successfully finished.
     *
     * @param result The result of the task.
     */
    void onSuccess(@Nullable ResultType result);

    /**
     * This method should be called on the registered completion handler immediately after the task has failed with an error.
     *
     * @param error The error that assigns to the reason of why this task failed.
     */
    void onError(@Nullable ErrorType error);
}
