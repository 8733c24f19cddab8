/* Stand-in for ExoPlayer 2 (r2.5.x), which no registry serves: a plain media engine with the members that the project calls. Own code. */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.upstream.BandwidthMeter;

/**
 * Switches between the variants of a stream by bandwidth. The stand-in's HLS source plays one
 * variant, so the selection stays at the first format.
 */
public final class AdaptiveTrackSelection {

    /** Makes adaptive selections. */
    public static final class Factory implements TrackSelection.Factory {

        /**
         * All arguments are dropped; ExoPlayer's factory uses the meter and these durations to
         * switch variants.
         */
        public Factory(BandwidthMeter bandwidthMeter, int maxInitialBitrate, int minDurationForQualityIncreaseMs,
                       int maxDurationForQualityDecreaseMs, int minDurationToRetainAfterDiscardMs,
                       float bandwidthFraction) {
        }

        @Override
        public TrackSelection createTrackSelection(Format... formats) {
            return new FixedTrackSelection(formats[0]);
        }
    }

    private AdaptiveTrackSelection() {
    }
}
