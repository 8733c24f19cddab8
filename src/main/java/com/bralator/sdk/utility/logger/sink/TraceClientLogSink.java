/*
 * Forwards log lines to the shared TraceClient instance, picking the client method from the
 * Android log priority and discarding the tag.
 */
package com.bralator.sdk.utility.logger.sink;

import android.util.Log;

import com.bralator.sdk.utility.logger.LogSink;
import com.bralator.sdk.utility.trace.TraceClient;

/**
 * The TraceClientLogSink allows to send logging messages to the TraceClient service.
 *
 */
public class TraceClientLogSink implements LogSink {
    
    private TraceClient client;
    
    /**
     * The instance is fetched once here and reused for every later println call.
     */
    public TraceClientLogSink() {
    	client = TraceClient.getInstance();
    }
    
    @Override
    public void println(int level, String tag, String content) {
        // Log priorities rise from VERBOSE 2 and DEBUG 3 to INFO 4, WARN 5, ERROR 6 and ASSERT 7.
        // A DEBUG line with level 3 therefore stops here.
        if (level >= Log.INFO) {
            switch (level) {
                case Log.ASSERT:
                    client.f(content);
                    break;
                case Log.ERROR:
                    client.e(content);
                    break;
                case Log.WARN:
                    client.w(content);
                    break;
                case Log.INFO:
                    client.i(content);
                    break;
                case Log.DEBUG:
                    client.d(content);
                    break;
                case Log.VERBOSE:
                    client.t(content);
                    break;
                // Levels above ASSERT pass the check but match no case, so they are ignored.
                default:
                    break;
            }
        }
    }
}
