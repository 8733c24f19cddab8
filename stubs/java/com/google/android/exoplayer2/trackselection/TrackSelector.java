/* Stand-in for ExoPlayer 2 (r2.5.x), which no registry serves: a plain media engine with the members that the project calls. Own code. */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.Format;

/** Selects the tracks that the renderers play. */
public abstract class TrackSelector {

    /** Stand-in: selects one of the formats for a renderer that handles them. */
    public abstract TrackSelection selectTrack(Format... formats);
}
