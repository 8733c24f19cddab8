/* Stand-in for ExoPlayer 2 (r2.5.x), which no registry serves: a plain media engine with the members that the project calls. Own code. */
package com.google.android.exoplayer2.mediacodec;

/** Codec queries. */
public final class MediaCodecUtil {

    /** The platform's codec list could not be read. */
    public static class DecoderQueryException extends Exception {

        DecoderQueryException(Throwable cause) {
            super(cause);
        }
    }

    /**
     * Unlike ExoPlayer's MediaCodecUtil, this class offers no static decoder queries.
     */
    private MediaCodecUtil() {
    }
}
