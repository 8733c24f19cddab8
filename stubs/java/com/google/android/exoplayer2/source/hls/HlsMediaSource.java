/* Stand-in for ExoPlayer 2 (r2.5.x), which no registry serves: a plain media engine with the members that the project calls. Own code. */
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.util.MimeTypes;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * An HLS stream: the playlist (of a master playlist, its first variant) is read once, and its
 * segments are handed to the player one after the other as one AAC stream.
 */
public final class HlsMediaSource implements MediaSource {

    private static final int DATA_TYPE_MEDIA = 1;
    private static final int TRACK_TYPE_AUDIO = 1;

    private final Uri playlistUri;
    private final DataSource.Factory dataSourceFactory;
    private final Handler eventHandler;
    private final AdaptiveMediaSourceEventListener eventListener;
    private final List<Uri> segmentUris = new ArrayList<>();
    private final List<Long> segmentDurationsUs = new ArrayList<>();
    private int segmentIndex;
    private DataSource segment;
    private DataSpec segmentSpec;
    private long segmentStartMs;
    private long segmentBytes;

    public HlsMediaSource(Uri manifestUri, DataSource.Factory dataSourceFactory, Handler eventHandler,
                          AdaptiveMediaSourceEventListener eventListener) {
        this.playlistUri = manifestUri;
        this.dataSourceFactory = dataSourceFactory;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    @Override
    public void open(long positionUs) throws IOException {
        close();
        if (segmentUris.isEmpty()) {
            // The playlist is read only on the first open and never refreshed, so a live stream
            // ends at its last listed segment; ExoPlayer reloads live media playlists.
            loadPlaylist(playlistUri);
        }
        // start at the segment that holds the position
        segmentIndex = 0;
        long startUs = 0;
        while (segmentIndex < segmentUris.size() - 1 && startUs + segmentDurationsUs.get(segmentIndex) <= positionUs) {
            startUs += segmentDurationsUs.get(segmentIndex++);
        }
        openSegment(startUs / 1000);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        while (segment != null) {
            int read = segment.read(buffer, offset, length);
            if (read >= 0) {
                segmentBytes += read;
                return read;
            }
            final long startMs = segmentStartMs;
            final long endMs = startMs + segmentDurationsUs.get(segmentIndex) / 1000;
            final DataSpec spec = segmentSpec;
            final long bytes = segmentBytes;
            post(new Runnable() {
                @Override
                public void run() {
                    // The track format is null and the load duration 0 here; ExoPlayer passes the
                    // variant's format and the measured load time.
                    eventListener.onLoadCompleted(spec, DATA_TYPE_MEDIA, TRACK_TYPE_AUDIO, null, 0, null, startMs, endMs,
                            SystemClock.elapsedRealtime(), 0, bytes);
                }
            });
            close();
            segmentIndex++;
            if (segmentIndex < segmentUris.size()) {
                openSegment(endMs);
            }
        }
        return -1;
    }

    @Override
    public Format sniffFormat(byte[] head, int length) {
        // AAC in any case; an ADTS header states its sample rate and channels
        Format format = new DefaultExtractorsFactory().sniffFormat(head, length);
        // Segment bytes go to the AAC decoder unparsed, so MPEG-TS or fragmented MP4 segments,
        // which ExoPlayer demuxes, are not handled here.
        return new Format(MimeTypes.AUDIO_AAC, Format.NO_VALUE, format.channelCount, format.sampleRate);
    }

    @Override
    public void close() {
        if (segment != null) {
            try {
                segment.close();
            } catch (IOException e) {
                // nothing left to read from it anyway
            }
            segment = null;
        }
    }

    @Override
    public void onLoadError(final IOException error) {
        final DataSpec spec = segmentSpec;
        final long startMs = segmentStartMs;
        final long bytes = segmentBytes;
        post(new Runnable() {
            @Override
            public void run() {
                eventListener.onLoadError(spec, DATA_TYPE_MEDIA, TRACK_TYPE_AUDIO, null, 0, null, startMs, startMs,
                        SystemClock.elapsedRealtime(), 0, bytes, error, false);
            }
        });
    }

    private void openSegment(final long startMs) throws IOException {
        segmentStartMs = startMs;
        segmentBytes = 0;
        segmentSpec = new DataSpec(segmentUris.get(segmentIndex), 0);
        final DataSpec spec = segmentSpec;
        post(new Runnable() {
            @Override
            public void run() {
                // The media end time equals the start here; ExoPlayer reports the end of the
                // segment.
                eventListener.onLoadStarted(spec, DATA_TYPE_MEDIA, TRACK_TYPE_AUDIO, null, 0, null, startMs, startMs,
                        SystemClock.elapsedRealtime());
            }
        });
        segment = dataSourceFactory.createDataSource();
        segment.open(segmentSpec);
    }

    /** Reads the segment list; a master playlist is followed to its first variant. */
    private void loadPlaylist(Uri uri) throws IOException {
        DataSource source = dataSourceFactory.createDataSource();
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        try {
            source.open(new DataSpec(uri, 0));
            byte[] buffer = new byte[4096];
            int read;
            while ((read = source.read(buffer, 0, buffer.length)) >= 0) {
                content.write(buffer, 0, read);
            }
        } finally {
            source.close();
        }
        boolean variant = false;
        long durationUs = 0;
        for (String line : content.toString("UTF-8").split("\\r?\\n")) {
            line = line.trim();
            if (line.startsWith("#EXT-X-STREAM-INF")) {
                variant = true;
            } else if (line.startsWith("#EXTINF:")) {
                String seconds = line.substring("#EXTINF:".length()).split(",")[0];
                durationUs = (long) (Double.parseDouble(seconds) * 1000000);
            } else if (!line.isEmpty() && !line.startsWith("#")) {
                Uri resolved = resolve(uri, line);
                if (variant) {
                    // Only the first variant is followed, with no switching by bandwidth as in
                    // ExoPlayer; #EXT-X-KEY is ignored too, so segments are never decrypted.
                    loadPlaylist(resolved);
                    return;
                }
                segmentUris.add(resolved);
                segmentDurationsUs.add(durationUs);
            }
        }
        if (segmentUris.isEmpty()) {
            throw new IOException("No segments in " + uri);
        }
    }

    private static Uri resolve(Uri base, String reference) {
        return Uri.parse(java.net.URI.create(base.toString()).resolve(reference).toString());
    }

    private void post(Runnable runnable) {
        if (eventHandler != null && eventListener != null) {
            eventHandler.post(runnable);
        }
    }
}
