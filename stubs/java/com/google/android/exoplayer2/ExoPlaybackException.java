/* Stand-in for ExoPlayer 2 (r2.5.x), which no registry serves: a plain media engine with the members that the project calls. Own code. */
package com.google.android.exoplayer2;

/** A playback failure, reported to {@link ExoPlayer.EventListener#onPlayerError}. */
public final class ExoPlaybackException extends Exception {

    public ExoPlaybackException(String message, Throwable cause) {
        super(message, cause);
    }
}
