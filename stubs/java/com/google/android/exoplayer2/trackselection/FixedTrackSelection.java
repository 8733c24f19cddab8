/* Stand-in for ExoPlayer 2 (r2.5.x), which no registry serves: a plain media engine with the members that the project calls. Own code. */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.Format;

/** Always the first format. */
public final class FixedTrackSelection implements TrackSelection {

    /** Makes fixed selections. */
    public static final class Factory implements TrackSelection.Factory {

        @Override
        public TrackSelection createTrackSelection(Format... formats) {
            return new FixedTrackSelection(formats[0]);
        }
    }

    private final Format format;

    FixedTrackSelection(Format format) {
        this.format = format;
    }

    @Override
    public Format getSelectedFormat() {
        return format;
    }
}
