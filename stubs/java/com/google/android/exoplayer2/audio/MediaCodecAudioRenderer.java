/* Stand-in for ExoPlayer 2 (r2.5.x), which no registry serves: a plain media engine with the members that the project calls. Own code. */
package com.google.android.exoplayer2.audio;

import android.os.Handler;
import android.os.SystemClock;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;

/** An audio renderer that tells its listener when its decoder starts and stops. */
public abstract class MediaCodecAudioRenderer extends MediaCodecRenderer {

    private static final int TRACK_TYPE_AUDIO = 1;

    private final Handler eventHandler;
    private final AudioRendererEventListener eventListener;
    private final DecoderCounters counters = new DecoderCounters();

    /**
     * Unlike ExoPlayer's concrete renderer, this one owns no AudioTrack and plays nothing; a
     * subclass has to consume the decoded buffers.
     */
    public MediaCodecAudioRenderer(MediaCodecSelector mediaCodecSelector, DrmSessionManager drmSessionManager,
                                   boolean playClearSamplesWithoutKeys, Handler eventHandler,
                                   AudioRendererEventListener eventListener) {
        super(TRACK_TYPE_AUDIO, mediaCodecSelector, drmSessionManager, playClearSamplesWithoutKeys);
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    @Override
    protected void onEnabled(final String decoderName, final Format format) {
        counters.decoderInitCount++;
        final long now = SystemClock.elapsedRealtime();
        post(new Runnable() {
            @Override
            public void run() {
                eventListener.onAudioEnabled(counters);
                // The initialization duration is always 0 here, where ExoPlayer passes the time
                // the codec took to set up.
                eventListener.onAudioDecoderInitialized(decoderName, now, 0);
                eventListener.onAudioInputFormatChanged(format);
            }
        });
    }

    @Override
    protected void onDisabled() {
        post(new Runnable() {
            @Override
            public void run() {
                eventListener.onAudioDisabled(counters);
            }
        });
    }

    private void post(Runnable runnable) {
        if (eventHandler != null && eventListener != null) {
            eventHandler.post(runnable);
        }
    }
}
