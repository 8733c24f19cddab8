package de.ixmevex.asynckit;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import de.ixmevex.logger.L;

/**
 * The result callback used if execution should be blocking until the callback is executed.
 *
 */
public class BlockingResultCallback<ResultType, ErrorType> extends ResultCallback<ResultType, ErrorType> {

    /**
     * volatile because onResult writes it from the reporting thread while getResult reads it from
     * the waiting thread.
     */
    private volatile Result<ResultType, ErrorType> result;

    /**
     * Returns the result of the asynchronous method call. If the called method didn't report a result for
     * the same thread yet, this method will block the execution until the asynchronous method called the
     * callback (the result is reported).
     *
     * @return The result of the asynchronous method call. Never <code>null</code>.
     */
    @NonNull
    public synchronized Result<ResultType, ErrorType> getResult() {
        // Waits until a result is stored. The notifyAll in onResult wakes the waiter.
        while (result == null) {
            try {
                // Block execution until result was reported.
                wait();
            } catch (InterruptedException e) {
                // The interrupted result is stored only if no result arrived concurrently, so a
                // reported result takes precedence over the interruption.
                if (result == null) {
                    L.e(e, "getResult(): Got interrupted. -> Return interrupted result.");
                    result = new Result<>(null, null, false, true);
                }
            }
        }
        return result;
    }

    @Override
    protected final void onResult(ResultCallback.Result<ResultType, ErrorType> result) {
        synchronized (this) {
            // Rewrapped as this class's Result with interrupted set to false, so getResult always
            // returns the subtype.
            this.result = new Result<>(result.getResult(),
                    result.getError(),
                    result.wasSuccessful(),
                    false);
            // Wakes every thread blocked in getResult, not just one.
            notifyAll();
        }
    }

    /**
     * Result of the asynchronous method call.
     *
     * @param <ResultType> The result type of the method call.
     * @param <ErrorType> The error type of the method call.
     */
    public static class Result<ResultType, ErrorType> extends ResultCallback.Result<ResultType, ErrorType> {

        private final boolean interrupted;

        Result(@Nullable final ResultType result, @Nullable final ErrorType error,
                final boolean successful, final boolean interrupted) {
            // An interrupted result is never successful. For example, successful true with
            // interrupted true gives wasSuccessful() false.
            super(result, error, successful && !interrupted);
            this.interrupted = interrupted;
        }

        /**
         * Determines if the execution was interrupted externally.
         *
         * @return <code>true</code> if the execution was interrupted, otherwise <code>false</code>.
         */
        public boolean wasInterrupted() {
            return interrupted;
        }
    }
}
