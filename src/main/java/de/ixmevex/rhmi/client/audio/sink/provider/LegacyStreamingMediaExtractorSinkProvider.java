/*
 * Creates a fresh legacy streaming sink for the stored path on every get call and ignores the
 * expected size, so no sink is shared between calls.
 */
package de.ixmevex.rhmi.client.audio.sink.provider;

import de.ixmevex.rhmi.client.audio.sink.LegacyStreamingMediaExtractorSink;
import de.ixmevex.rhmi.client.audio.sink.MediaExtractorSink;
import de.ixmevex.streaming.SinkProvider;

import java.io.IOException;

public class LegacyStreamingMediaExtractorSinkProvider implements SinkProvider<MediaExtractorSink> {

    private final String mPath;

    public LegacyStreamingMediaExtractorSinkProvider(String pPath) {
        mPath = pPath;
    }

    @Override
    public MediaExtractorSink get(long pExpectedSize) throws IOException {
        return new LegacyStreamingMediaExtractorSink(mPath);
    }
}
