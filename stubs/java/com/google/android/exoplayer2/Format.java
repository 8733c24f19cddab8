/* Stand-in for ExoPlayer 2 (r2.5.x), which no registry serves: a plain media engine with the members that the project calls. Own code. */
package com.google.android.exoplayer2;

import android.media.MediaFormat;

/** The format of a track; values the source does not state are {@link #NO_VALUE}. */
public final class Format {

    public static final int NO_VALUE = -1;

    public final String sampleMimeType;
    public final int bitrate;
    public final int channelCount;
    public final int sampleRate;

    public Format(String sampleMimeType, int bitrate, int channelCount, int sampleRate) {
        this.sampleMimeType = sampleMimeType;
        this.bitrate = bitrate;
        this.channelCount = channelCount;
        this.sampleRate = sampleRate;
    }

    /**
     * Only the mime type, channel count, sample rate and bitrate go in here; ExoPlayer also sets
     * initialization data and other known values.
     */
    public MediaFormat getFrameworkMediaFormatV16() {
        MediaFormat mediaFormat = new MediaFormat();
        mediaFormat.setString(MediaFormat.KEY_MIME, sampleMimeType);
        if (channelCount != NO_VALUE) {
            mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channelCount);
        }
        if (sampleRate != NO_VALUE) {
            mediaFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, sampleRate);
        }
        if (bitrate != NO_VALUE) {
            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        }
        return mediaFormat;
    }
}
