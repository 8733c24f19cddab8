/* Stand-in for ExoPlayer 2 (r2.5.x), which no registry serves: a plain media engine with the members that the project calls. Own code. */
package com.google.android.exoplayer2.drm;

/** Manages DRM sessions; the project plays clear content only and passes none. */
public interface DrmSessionManager {
}
