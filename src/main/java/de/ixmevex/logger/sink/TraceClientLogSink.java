/*
 * Hands log messages to the shared TraceClient instance according to their level; the tag is never
 * passed on.
 */
package de.ixmevex.logger.sink;

import android.content.Context;
import android.util.Log;

import de.ixmevex.logger.LogSink;
import de.ixmevex.logger.Priority;
import com.bralator.sdk.utility.trace.TraceClient;

public class TraceClientLogSink implements LogSink {
	private final TraceClient client = TraceClient.getInstance();

	@Override
	public void println(@Priority int priority, String tag, String msg) {
		// Only INFO, WARN, ERROR and ASSERT are forwarded; VERBOSE, DEBUG and any other level
		// match no case and are dropped.
		switch (priority) {
			case Log.INFO: {
				client.i(msg);
				break;
			}

			case Log.WARN: {
				client.w(msg);
				break;
			}

			case Log.ERROR: {
				client.e(msg);
				break;
			}

			case Log.ASSERT: {
				client.f(msg);
				break;
			}
		}
	}

	@Override
	public void mark(Context context, String marker) {
		// Markers reach the client through the ASSERT branch.
		println(Log.ASSERT, "MARKER ==>>", (marker != null) ? marker : "");
	}
}
