/* Stand-in for ExoPlayer 2 (r2.5.x), which no registry serves: a plain media engine with the members that the project calls. Own code. */
package com.google.android.exoplayer2.util;

/** Helpers. */
public final class Util {

    private static final int TRACK_TYPE_AUDIO = 1;

    private Util() {
    }

    /** @return the bytes the player buffers for a track of this type (own sizes of the stand-in) */
    public static int getDefaultBufferSize(int trackType) {
        return trackType == TRACK_TYPE_AUDIO ? 2 * 1024 * 1024 : 512 * 1024;
    }
}
