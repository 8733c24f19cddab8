/* Stand-in for ExoPlayer 2 (r2.5.x), which no registry serves: a plain media engine with the members that the project calls. Own code. */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.Format;

/** Selects through a selection factory; without one, fixed selections. */
public final class DefaultTrackSelector extends TrackSelector {

    private final TrackSelection.Factory factory;

    public DefaultTrackSelector() {
        this(new FixedTrackSelection.Factory());
    }

    /**
     * A null factory throws in selectTrack; ExoPlayer then makes fixed selections.
     */
    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
        this.factory = adaptiveTrackSelectionFactory;
    }

    @Override
    public TrackSelection selectTrack(Format... formats) {
        return factory.createTrackSelection(formats);
    }
}
