/*
 * Wraps a single HLSMediaExtractorSink that is created, and starts streaming, when the provider is
 * constructed. That same instance is handed out as sink and as source, whatever sink id or offset
 * is passed. Cancelling only sets a flag that makes the provider report exhaustion; the player
 * keeps running.
 */
package de.ixmevex.rhmi.client.audio.sink;

import de.ixmevex.streaming.SinkProvider;
import de.ixmevex.streaming.SourceProvider;

import java.io.IOException;

import okio.Source;

public class HLSMediaExtractorSinkProvider implements SinkProvider<MediaExtractorSink>, SourceProvider {

    private HLSMediaExtractorSink hlsMediaExtractorSink;
    private boolean stopped = false;

    public HLSMediaExtractorSinkProvider(String streamUrl, int duration) {
        hlsMediaExtractorSink = new HLSMediaExtractorSink(streamUrl, duration);
    }

    @Override
    public MediaExtractorSink get(long sinkId) throws IOException {
        return hlsMediaExtractorSink;
    }

    @Override
    public Source start() throws SourceProvider.SourceDriedUpException {
        return hlsMediaExtractorSink;
    }

    @Override
    public Source resume(long offset) throws SourceProvider.SourceDriedUpException {
        return hlsMediaExtractorSink;
    }

    @Override
    public boolean isExhausted(long offset) {
        // The offset is ignored. This becomes true once the sink is exhausted or cancel has been
        // called.
        return hlsMediaExtractorSink.isExhausted() || stopped;
    }

    @Override
    public long getExpectedSize() {
        // size is unknown
        return -1;
    }

    @Override
    public void cancel() {
        stopped = true;
    }

}
