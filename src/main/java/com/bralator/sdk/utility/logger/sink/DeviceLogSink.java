package com.bralator.sdk.utility.logger.sink;

import android.util.Log;

import com.bralator.sdk.utility.logger.LogSink;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * This class is responsible for writing log messages to the logcat of the Android device.
 *
 */
public class DeviceLogSink implements LogSink {

    /**
     * Defines the background log service for logging data
     */
    private ExecutorService logSevice = Executors.newSingleThreadExecutor();

    /**
     * This method writes a log message to standard Android logging system for viewing in logcat
     *
     * @param priority defines the priority which logging level should be used
     * @param tag defines the tag of the log message
     * @param msg defines the message of the log message
     */
    @Override
    public synchronized void println(final int priority, final String tag, final String msg) {
        // A single-thread executor keeps logcat output in call order and off the caller's thread.
        logSevice.submit(new Runnable() {
            @Override
            public void run() {
                Log.println(priority, tag, msg);
            }
        });
    }
}
