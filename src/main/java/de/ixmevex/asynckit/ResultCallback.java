package de.ixmevex.asynckit;

import android.support.annotation.Nullable;

/**
 * Callback to get the result of a synchronous method call. This can be used on synchronous methods if no errors should be
 * thrown as an exception. To get the synchronous result in a blocking manner see {@link BlockingResultCallback}.
 *
 */
public abstract class ResultCallback<ResultType, ErrorType> implements AsyncCallback<ResultType, ErrorType> {

    /**
     * final so subclasses cannot bypass onResult, and every outcome reaches it as a Result.
     */
    @Override
    public final void onSuccess(@Nullable final ResultType result) {
        onResult(new Result<>(result, null, true));
    }

    @Override
    public final void onError(@Nullable final ErrorType error) {
        // An error result always has a null result and successful set to false, even when the
        // error itself is null. Use wasSuccessful() to tell outcomes apart, not a null check on
        // getError().
        onResult(new Result<>(null, error, false));
    }

    /**
     * This method gets called immediately after the task has been finished, if an error happend or it was finished successfully.
     * Check {@link Result#wasSuccessful()} to get to know, what happened.
     *
     * @param result The result of the task.
     */
    protected abstract void onResult(final Result<ResultType, ErrorType> result);

    /**
     * Result of the asynchronous method call.
     *
     * @param <ResultType> The result type of the method call.
     * @param <ErrorType> The error type of the method call.
     */
    public static class Result<ResultType, ErrorType> {

        private final ResultType result;
        private final ErrorType error;
        private final boolean successful;

        /**
         * Package-private so that results are created only through the callbacks in this package.
         */
        Result(@Nullable final ResultType result, @Nullable final ErrorType error,
                final boolean successful) {
            this.result = result;
            this.error = error;
            this.successful = successful;
        }

        /**
         * Result of the asynchronous method call.
         */
        public ResultType getResult() {
            return result;
        }

        /**
         * Error reported in case the method execution failed.
         */
        public ErrorType getError() {
            return error;
        }

        /**
         * Determines if method execution was successful or not.
         *
         * @return <code>true</code> if execution was successful.
         */
        public boolean wasSuccessful() {
            return successful;
        }
    }

}
