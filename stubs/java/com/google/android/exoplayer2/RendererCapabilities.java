/* Stand-in for ExoPlayer 2 (r2.5.x), which no registry serves: a plain media engine with the members that the project calls. Own code. */
package com.google.android.exoplayer2;

/** How well a renderer handles a format: the low three bits tell the support, 8 the adaptiveness. */
public interface RendererCapabilities {

    int FORMAT_SUPPORT_MASK = 7;
    int FORMAT_HANDLED = 4;
    int FORMAT_EXCEEDS_CAPABILITIES = 3;
    int FORMAT_UNSUPPORTED_SUBTYPE = 1;
    int ADAPTIVE_NOT_SEAMLESS = 8;

    int supportsFormat(Format format) throws ExoPlaybackException;
}
