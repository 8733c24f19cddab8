/*
 * Creates a new streaming sink on every get call from a fixed URL and bitrate. Every sink receives
 * the same metadata callback instance, and the expected size is not used.
 */
package de.ixmevex.rhmi.client.audio.sink.provider;

import de.ixmevex.logger.L;
import de.ixmevex.rhmi.client.audio.sink.MediaExtractorSink;
import de.ixmevex.rhmi.client.audio.sink.StreamingMediaExtractorSink;
import de.ixmevex.streaming.SinkProvider;

import java.io.IOException;

public class StreamingMediaExtractorSinkProvider implements SinkProvider<MediaExtractorSink> {

    /**
     * Receiver for stream title, name and description changes. This provider only stores it and
     * hands it to each sink it builds.
     */
    public interface MetadataCallback {

        void onStreamTitleUpdate(String title);

        void onStreamNameUpdate(String streamName);

        void onStreamDescriptionUpdate(String streamDescription);
    }

    private final String url;

    private final int bitrate;

    private MetadataCallback metadataCallback;

    public StreamingMediaExtractorSinkProvider(String url, int bitrate,
                                               MetadataCallback metadataCallback) {
        this.url = url;
        this.bitrate = bitrate;
        this.metadataCallback = metadataCallback;
    }

    @Override
    public MediaExtractorSink get(long expectedSize) throws IOException {
        L.v("creating new sink (bitrate=%d)", bitrate);
        return new StreamingMediaExtractorSink(url, bitrate, metadataCallback);
    }

}
