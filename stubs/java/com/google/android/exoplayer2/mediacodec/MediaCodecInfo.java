/* Stand-in for ExoPlayer 2 (r2.5.x), which no registry serves: a plain media engine with the members that the project calls. Own code. */
package com.google.android.exoplayer2.mediacodec;

import android.annotation.TargetApi;
import android.media.MediaCodecInfo.AudioCapabilities;
import android.media.MediaCodecInfo.CodecCapabilities;

/** A decoder of the platform and what it can do for one MIME type. */
@TargetApi(21)
public final class MediaCodecInfo {

    public final String name;
    private final CodecCapabilities capabilities;

    MediaCodecInfo(String name, CodecCapabilities capabilities) {
        this.name = name;
        this.capabilities = capabilities;
    }

    /**
     * Null capabilities throw here, while ExoPlayer's version returns false in that case.
     */
    public boolean isAudioSampleRateSupportedV21(int sampleRate) {
        AudioCapabilities audio = capabilities.getAudioCapabilities();
        return audio != null && audio.isSampleRateSupported(sampleRate);
    }

    public boolean isAudioChannelCountSupportedV21(int channelCount) {
        AudioCapabilities audio = capabilities.getAudioCapabilities();
        return audio != null && audio.getMaxInputChannelCount() >= channelCount;
    }
}
