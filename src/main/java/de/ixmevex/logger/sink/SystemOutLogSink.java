/*
 * Prints each log line to standard output with the same timestamp, level and tag layout the file
 * sink uses; System.out.println adds the line end.
 */
package de.ixmevex.logger.sink;

import android.content.Context;
import android.util.Log;

import de.ixmevex.logger.L;
import de.ixmevex.logger.LogSink;
import de.ixmevex.logger.Priority;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SystemOutLogSink implements LogSink {
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.US);

	@Override
	public void println(@Priority int priority, String tag, String msg) {
		System.out.println(String.format(Locale.US, "%s: %s %s  %s", dateFormat.format(new Date()), L.getPriority(priority), tag, msg));
	}

	@Override
	public void mark(Context context, String marker) {
		// Markers go out at ASSERT level with a fixed tag, and a null marker becomes empty text.
		println(Log.ASSERT, "MARKER ==>>", (marker != null) ? marker : "");
	}
}
