/*
 * Receives formatted log lines and mark requests dispatched by L.
 */
package de.ixmevex.logger;

import android.content.Context;

public interface LogSink {

    void println(@Priority int priority, String tag, String msg);

    void mark(Context context, String reason);

}
