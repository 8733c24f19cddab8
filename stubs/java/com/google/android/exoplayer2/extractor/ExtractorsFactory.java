/* Stand-in for ExoPlayer 2 (r2.5.x), which no registry serves: a plain media engine with the members that the project calls. Own code. */
package com.google.android.exoplayer2.extractor;

import com.google.android.exoplayer2.Format;

/** Knows the container formats that a progressive stream may come in. */
public interface ExtractorsFactory {

    /**
     * Stand-in: tells the track's format (sample MIME type, sample rate, channel count) from the
     * first bytes of a stream.
     *
     * @return the format; its MIME type is null if no known format starts so
     */
    Format sniffFormat(byte[] head, int length);
}
