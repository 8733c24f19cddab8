/*
 * Sends log lines to the Android system log from one background thread, so callers never block on
 * the write and lines reach the log in the order they were queued.
 */
package de.ixmevex.logger.sink;

import android.content.Context;
import android.util.Log;

import de.ixmevex.logger.LogSink;
import de.ixmevex.logger.Priority;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DeviceLogSink implements LogSink {
	private final ExecutorService logService = Executors.newSingleThreadExecutor();

	@Override
	synchronized public void println(@Priority final int priority, final String tag, final String msg) {
		logService.submit(
				new Runnable() {
					@Override
					public void run() {
						Log.println(priority, tag, msg);
					}
				}
		);
	}

	@Override
	public void mark(Context context, final String marker) {
		logService.submit(
				new Runnable() {
					@Override
					public void run() {
						// Runs as its own task, and this println call queues one more task, so the
						// marker line comes after every line queued before it.
						println(Log.ASSERT, "MARKER ==>>", (marker != null) ? marker : "");
					}
				}
		);
	}
}
