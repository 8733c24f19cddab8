/* Stand-in for ExoPlayer 2 (r2.5.x), which no registry serves: a plain media engine with the members that the project calls. Own code. */
package com.google.android.exoplayer2;

/** Playback speed and pitch; the stand-in always plays at normal speed and never changes them. */
public final class PlaybackParameters {
}
