/* Stand-in for ExoPlayer 2 (r2.5.x), which no registry serves: a plain media engine with the members that the project calls. Own code. */
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.Format;

/** The tracks of a media source; in the stand-in the one audio track, which no listener looks into. */
public final class TrackGroupArray {

    /**
     * ExoPlayer's constructor takes TrackGroups and keeps them; these formats are dropped.
     */
    public TrackGroupArray(Format... formats) {
    }
}
