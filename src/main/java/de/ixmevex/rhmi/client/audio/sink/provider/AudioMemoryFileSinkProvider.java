/*
 * Lazily creates a single memory-file audio sink and returns that same instance on every later get
 * call.
 */
package de.ixmevex.rhmi.client.audio.sink.provider;

import de.ixmevex.logger.L;
import de.ixmevex.rhmi.client.audio.sink.MediaExtractorMemoryFileSink;
import de.ixmevex.rhmi.client.audio.sink.MediaExtractorSink;
import de.ixmevex.streaming.SinkProvider;

import java.io.IOException;

public class AudioMemoryFileSinkProvider implements SinkProvider<MediaExtractorSink> {

    private MediaExtractorMemoryFileSink sink;

    private int lengthSeconds;

    public AudioMemoryFileSinkProvider(int lengthSeconds) {
        this.lengthSeconds = lengthSeconds;
    }

    @Override
    public MediaExtractorMemoryFileSink get(long expectedSize) throws IOException {
        // Only the first call's expected size is used, cast from long to int; later calls return
        // the existing sink whatever size they pass.
        if (sink == null) {
            L.d("Creating sink of size %d bytes", expectedSize);
            sink = new MediaExtractorMemoryFileSink((int) expectedSize, lengthSeconds);
        }
        return sink;
    }

}
