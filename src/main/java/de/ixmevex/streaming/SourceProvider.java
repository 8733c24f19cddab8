/*
 * Declares the calls StreamTask makes on a source. It calls start once, resume at an offset after
 * a read ended or failed, isExhausted to decide when to stop, and cancel from another thread.
 */
package de.ixmevex.streaming;

import okio.Source;

/**
 * Opens the source that a {@link Stream} reads from, and opens it again at an offset when a read
 * ended before the whole content arrived.
 */
public interface SourceProvider {

    /**
     * Thrown when the source cannot be opened (again).
     */
    class SourceDriedUpException extends Exception {

        private static final long serialVersionUID = -2309754212841573471L;

        public SourceDriedUpException(String message) {
            super(message);
        }
    }

    Source start() throws SourceDriedUpException;

    /**
     * @param offset the number of bytes already read
     */
    Source resume(long offset) throws SourceDriedUpException;

    /**
     * @param offset the number of bytes already read
     * @return true if nothing is left to read after offset
     */
    boolean isExhausted(long offset);

    /**
     * @return the size of the content in bytes, -1 if unknown
     */
    long getExpectedSize();

    /**
     * StreamTask.cancel calls this on the cancelling thread while the stream thread may still be
     * reading.
     */
    void cancel();
}
