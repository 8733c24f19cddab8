/* Stand-in for ExoPlayer 2 (r2.5.x), which no registry serves: a plain media engine with the members that the project calls. Own code. */
package com.google.android.exoplayer2.trackselection;

/** The selection of each renderer, null for a renderer that plays nothing. */
public final class TrackSelectionArray {

    private final TrackSelection[] selections;

    public TrackSelectionArray(TrackSelection... selections) {
        this.selections = selections;
    }

    public TrackSelection get(int index) {
        return selections[index];
    }
}
