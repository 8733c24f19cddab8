package com.bralator.sdk.utility.logger;

/**
 * A log service allows to use multiple log sinks such as logcat or log file.
 *
 */
public interface LogSink {
    /**
     * Called on L's log thread, one message at a time, with the message already formatted.
     */
    void println(int priority, String tag, String msg);
}
