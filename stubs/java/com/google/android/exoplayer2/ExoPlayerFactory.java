/* Stand-in for ExoPlayer 2 (r2.5.x), which no registry serves: a plain media engine with the members that the project calls. Own code. */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.trackselection.TrackSelector;

/** Makes players. */
public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static ExoPlayer newInstance(Renderer[] renderers, TrackSelector trackSelector, LoadControl loadControl) {
        return new StandInPlayer(renderers, trackSelector, loadControl);
    }
}
