/* Stand-in for ExoPlayer 2 (r2.5.x), which no registry serves: a plain media engine with the members that the project calls. Own code. */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.Format;

/** The format chosen for a renderer. */
public interface TrackSelection {

    /** Makes selections. */
    interface Factory {

        /** Stand-in: selects among the formats of one track group. */
        TrackSelection createTrackSelection(Format... formats);
    }

    Format getSelectedFormat();
}
