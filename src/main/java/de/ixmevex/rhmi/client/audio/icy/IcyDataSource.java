/*
 * Implements ExoPlayer's HttpDataSource over a plain HttpURLConnection. open sends the request
 * with the Icy-MetaData header, checks the status and the content type, and reports the name and
 * description headers. It then wraps the body in an IcyFilterInputStream that strips the metadata
 * blocks at the announced interval, and read draws from that wrapper. The transfer listener sees
 * the start in open, byte counts in read and the end in close, and close may be called repeatedly.
 */
package de.ixmevex.rhmi.client.audio.icy;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Predicate;

import de.ixmevex.logger.L;
import de.ixmevex.rhmi.client.audio.sink.provider.StreamingMediaExtractorSinkProvider;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads an Icecast/Shoutcast stream over HTTP for the player. It asks for the interleaved
 * metadata, hands only the stream bytes on, and reports the stream's name, description and titles
 * to the metadata callback.
 */
public class IcyDataSource implements HttpDataSource {

    private final String userAgent;
    private final Predicate<String> contentTypePredicate;
    private final TransferListener<HttpDataSource> listener;
    /**
     * Set this before open to receive the name and description, which are reported only there.
     * Stream titles read the field at each update, so a later change still takes effect for them.
     */
    private StreamingMediaExtractorSinkProvider.MetadataCallback metadataCallback;
    private HttpURLConnection connection;
    private InputStream inputStream;
    private Uri uri;

    public IcyDataSource(String userAgent, Predicate<String> contentTypePredicate,
                         TransferListener<HttpDataSource> listener) {
        this.userAgent = userAgent;
        this.contentTypePredicate = contentTypePredicate;
        this.listener = listener;
    }

    public void setMetadataCallback(StreamingMediaExtractorSinkProvider.MetadataCallback metadataCallback) {
        this.metadataCallback = metadataCallback;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        uri = dataSpec.uri;
        connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        connection.setRequestProperty("User-Agent", userAgent);
        // asks the server to interleave metadata and announce its interval in icy-metaint
        connection.setRequestProperty("Icy-MetaData", "1");
        int code = connection.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            // inputStream is still null here, so close disconnects without reporting a transfer
            // end, matching the start that was never reported.
            close();
            throw new IOException("Server answered " + code + " for " + uri);
        }
        String contentType = connection.getContentType();
        // A null predicate accepts any content type, including a missing one.
        if (contentTypePredicate != null && !contentTypePredicate.evaluate(contentType)) {
            close();
            throw new IOException("Content type not accepted: " + contentType);
        }

        String streamName = connection.getHeaderField("icy-name");
        if (streamName != null && metadataCallback != null) {
            metadataCallback.onStreamNameUpdate(streamName);
        }
        String streamDescription = connection.getHeaderField("icy-description");
        if (streamDescription != null && metadataCallback != null) {
            metadataCallback.onStreamDescriptionUpdate(streamDescription);
        }

        // 0 (no or an invalid header) lets IcyFilterInputStream pass every byte through
        int metadataInterval = 0;
        String icyHeader = connection.getHeaderField("icy-metaint");
        if (icyHeader != null) {
            try {
                // Spaces are trimmed and negative values clamped: " 16000" gives 16000, "-5" gives
                // 0, and "abc" is logged and leaves 0.
                metadataInterval = Math.max(0, Integer.parseInt(icyHeader.trim()));
            } catch (NumberFormatException e) {
                L.i(e, "Invalid icy-metaint header: %s", icyHeader);
            }
        }
        // Only this wrapper is read from afterwards, so metadata bytes never reach the player.
        inputStream = new IcyFilterInputStream(connection.getInputStream(), metadataInterval,
                new IcyFilterInputStream.IcyMetaDataCallback() {
                    @Override
                    public void onStreamTitleUpdate(String parsedStreamTitle) {
                        if (metadataCallback != null) {
                            metadataCallback.onStreamTitleUpdate(parsedStreamTitle);
                        }
                    }
                });

        if (listener != null) {
            // Reported only after every check has passed, so a failed open never starts a
            // transfer.
            listener.onTransferStart(this, dataSpec);
        }
        // the length of a live stream is unknown
        return -1;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        // A -1 at the end of the stream is returned unchanged; the listener hears only positive
        // counts.
        int read = inputStream.read(buffer, offset, readLength);
        if (read > 0 && listener != null) {
            listener.onBytesTransferred(this, read);
        }
        return read;
    }

    @Override
    public Uri getUri() {
        // Still returns the last opened URI after close, because close leaves uri set.
        return uri;
    }

    @Override
    public void close() throws IOException {
        if (connection != null) {
            // Captured before inputStream is cleared. It is true only when open got past its
            // checks, so onTransferEnd always pairs with an earlier onTransferStart.
            boolean started = inputStream != null;
            connection.disconnect();
            // Clearing the connection makes a second close do nothing.
            connection = null;
            inputStream = null;
            if (started && listener != null) {
                listener.onTransferEnd(this);
            }
        }
    }
}
