/* Stand-in for ExoPlayer 2 (r2.5.x), which no registry serves: a plain media engine with the members that the project calls. Own code. */
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.Format;

import java.io.IOException;

/**
 * The media a player plays. In the stand-in a source hands the player the bytes of its single
 * audio track in order.
 */
public interface MediaSource {

    /** Opens the media at a position. */
    void open(long positionUs) throws IOException;

    /** @return the number of bytes read, -1 at the end of the media */
    int read(byte[] buffer, int offset, int length) throws IOException;

    /** @return the format of media starting with these bytes (MIME type null if unknown) */
    Format sniffFormat(byte[] head, int length);

    /**
     * ExoPlayer's MediaSource has no byte-level methods like these; it prepares and hands out
     * periods.
     */
    void close();

    /** Reports a failed load to the source's listener. */
    void onLoadError(IOException error);
}
