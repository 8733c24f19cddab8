/* Stand-in for ExoPlayer 2 (r2.5.x), which no registry serves: a plain media engine with the members that the project calls. Own code. */
package com.google.android.exoplayer2.upstream;

/** Estimates the bandwidth; the stand-in's single-variant selection never asks. */
public interface BandwidthMeter {
}
