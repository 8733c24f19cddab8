/* Stand-in for ExoPlayer 2 (r2.5.x), which no registry serves: a plain media engine with the members that the project calls. Own code. */
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

/**
 * A progressive stream (a file or a live radio stream) read through a data source. A position is
 * turned into a byte offset at the player's nominal rate.
 */
public final class ExtractorMediaSource implements MediaSource {

    /** Hears of load errors, on the event handler's thread. */
    public interface EventListener {

        void onLoadError(IOException error);
    }

    /** Bytes per second the stand-in assumes when it seeks: 128 kbit/s. */
    private static final long NOMINAL_BYTES_PER_SECOND = 16000;

    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;
    private final ExtractorsFactory extractorsFactory;
    private final Handler eventHandler;
    private final EventListener eventListener;
    private DataSource dataSource;

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory,
                                Handler eventHandler, EventListener eventListener) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.extractorsFactory = extractorsFactory;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    @Override
    public void open(long positionUs) throws IOException {
        close();
        dataSource = dataSourceFactory.createDataSource();
        // The byte offset assumes 16000 bytes a second whatever the real bitrate, so 30 s maps to
        // byte 480000; ExoPlayer seeks through the extractor's seek map instead.
        dataSource.open(new DataSpec(uri, positionUs * NOMINAL_BYTES_PER_SECOND / 1000000));
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return dataSource.read(buffer, offset, length);
    }

    @Override
    public Format sniffFormat(byte[] head, int length) {
        return extractorsFactory.sniffFormat(head, length);
    }

    @Override
    public void close() {
        if (dataSource != null) {
            try {
                dataSource.close();
            } catch (IOException e) {
                // nothing left to read from it anyway
            }
            dataSource = null;
        }
    }

    @Override
    public void onLoadError(final IOException error) {
        if (eventHandler != null && eventListener != null) {
            eventHandler.post(new Runnable() {
                @Override
                public void run() {
                    eventListener.onLoadError(error);
                }
            });
        }
    }
}
