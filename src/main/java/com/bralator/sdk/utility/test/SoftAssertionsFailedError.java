package com.bralator.sdk.utility.test;

import java.util.List;

import junit.framework.AssertionFailedError;

/**
 * Collects all test failures and prints them as one failure, if a soft assert fails at the end of the test.
 */
public class SoftAssertionsFailedError extends AssertionFailedError {
    private static final long serialVersionUID = 1475604415887734403L;

    /**
     * Held by reference, so failures added to the list later show up in the message and the stack
     * trace.
     */
    private List<AssertionFailedError> softFailures;

    /**
     * @param pSoftFailures
     *            list of all thrown assertions during the soft assert period.
     */
    public SoftAssertionsFailedError(final List<AssertionFailedError> pSoftFailures) {
        softFailures = pSoftFailures;
    }

    @Override
    public String getLocalizedMessage() {
        // Each collected message follows a newline. An empty list gives an empty string.
        StringBuilder message = new StringBuilder();

        for (AssertionFailedError e : softFailures) {
            message.append("\n").append(e.getLocalizedMessage());
        }

        return message.toString();
    }

    /**
     * Returns the stack traces of all soft failures, joined in list order, instead of the trace of
     * where this error was created.
     */
    @Override
    public StackTraceElement[] getStackTrace() {
        int stackTraceLength = 0;
        StackTraceElement[][] stackTraces = new StackTraceElement[softFailures.size()][];

        // gather the stack traces of all failures and the total length
        for (int i = 0; i < softFailures.size(); i++) {
            stackTraces[i] = softFailures.get(i).getStackTrace();
            stackTraceLength += stackTraces[i].length;
        }

        // copy all
        StackTraceElement[] stackTrace = new StackTraceElement[stackTraceLength];
        int destIndex = 0;
        for (int i = 0; i < softFailures.size(); i++) {
            for (int srcIndex = 0; srcIndex < stackTraces[i].length; srcIndex++, destIndex++) {
                stackTrace[destIndex] = stackTraces[i][srcIndex];
            }
        }

        return stackTrace;
    }
}
