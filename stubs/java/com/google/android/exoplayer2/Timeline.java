/* Stand-in for ExoPlayer 2 (r2.5.x), which no registry serves: a plain media engine with the members that the project calls. Own code. */
package com.google.android.exoplayer2;

/** The structure of the media; the stand-in plays one period of unknown length and never reports one. */
public abstract class Timeline {
}
