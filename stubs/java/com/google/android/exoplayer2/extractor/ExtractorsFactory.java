/* Stand-in for ExoPlayer 2 (r2.5.x), which no registry serves: a plain media engine with the members that the project calls. Own code. */
package com.google.android.exoplayer2.extractor;

/** Knows the container formats that a progressive stream may come in. */
public interface ExtractorsFactory {

    /**
     * Stand-in: tells the sample MIME type from the first bytes of a stream.
     *
     * @return the MIME type, null if no known format starts so
     */
    String sniffMimeType(byte[] head, int length);
}
