/*
 * Builds one chunked memory-file sink on demand from a bitrate and buffer settings, then returns
 * that same instance on every call. The expected size passed to get is ignored.
 */
package de.ixmevex.rhmi.client.audio.sink.provider;

import de.ixmevex.rhmi.client.audio.sink.ChunkedMediaExtractorMemoryFileSink;
import de.ixmevex.streaming.SinkProvider;

import java.io.IOException;

import okio.Sink;

@Deprecated
public class ChunkedMediaExtractorMemoryFileSinkProvider implements SinkProvider {
    private static final int DEFAULT_MAX_BUFFERS = 20;
    private static final int DEFAULT_BUFFERS_TO_BE_READY = 3;
    private static final int DEFAULT_SECONDS_PER_BUFFER = 10;
    private ChunkedMediaExtractorMemoryFileSink sink;
    private int kbps;
    private int secondsPerBuffer;
    private int maxBuffers;
    private int buffersToBeReady;

    /**
     * Uses the defaults above, so the sink is built with kbps, 10 seconds per buffer, 20 buffers
     * at most and 3 buffers to be ready.
     */
    public ChunkedMediaExtractorMemoryFileSinkProvider(int kbps) {
        this(kbps, DEFAULT_SECONDS_PER_BUFFER, DEFAULT_MAX_BUFFERS, DEFAULT_BUFFERS_TO_BE_READY);
    }

    public ChunkedMediaExtractorMemoryFileSinkProvider(int kbps, int secondsPerBuffer,
                                                       int maxBuffers, int buffersToBeReady) {
        this.kbps = kbps;
        this.secondsPerBuffer = secondsPerBuffer;
        this.maxBuffers = maxBuffers;
        this.buffersToBeReady = buffersToBeReady;
    }

    @Override
    public Sink get(long expectedSize) throws IOException {
        // The stored settings are read only when the sink is first created. Because the provider
        // type is raw, callers get back a plain okio Sink.
        if (sink == null) {
            sink = new ChunkedMediaExtractorMemoryFileSink(kbps, secondsPerBuffer, maxBuffers,
                    buffersToBeReady);
        }
        return sink;
    }
}
