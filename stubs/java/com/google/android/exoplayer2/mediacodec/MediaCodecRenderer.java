/* Stand-in for ExoPlayer 2 (r2.5.x), which no registry serves: a plain media engine with the members that the project calls. Own code. */
package com.google.android.exoplayer2.mediacodec;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.os.SystemClock;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.drm.DrmSessionManager;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Decodes a track with a platform {@link MediaCodec}: the player feeds it the track's bytes, and
 * each decoded buffer goes to {@link #processOutputBuffer}, which releases it.
 */
@TargetApi(21)
public abstract class MediaCodecRenderer implements Renderer, RendererCapabilities {

    private static final long DEQUEUE_TIMEOUT_US = 10000;

    private final int trackType;
    private final MediaCodecSelector mediaCodecSelector;
    private final MediaCodec.BufferInfo outputInfo = new MediaCodec.BufferInfo();
    private MediaCodec codec;
    private int pendingOutputIndex = -1;
    private long positionUs;

    /**
     * The DRM manager and the clear-samples flag are ignored, and the codec is always configured
     * without a MediaCrypto; ExoPlayer uses them for encrypted content.
     */
    public MediaCodecRenderer(int trackType, MediaCodecSelector mediaCodecSelector,
                              DrmSessionManager drmSessionManager, boolean playClearSamplesWithoutKeys) {
        this.trackType = trackType;
        this.mediaCodecSelector = mediaCodecSelector;
    }

    @Override
    public int getTrackType() {
        return trackType;
    }

    @Override
    public final int supportsFormat(Format format) throws ExoPlaybackException {
        try {
            return supportsFormat(mediaCodecSelector, format);
        } catch (MediaCodecUtil.DecoderQueryException e) {
            throw new ExoPlaybackException("Decoder query failed", e);
        }
    }

    protected abstract int supportsFormat(MediaCodecSelector mediaCodecSelector, Format format)
            throws MediaCodecUtil.DecoderQueryException;

    protected abstract void configureCodec(MediaCodecInfo codecInfo, MediaCodec codec, Format format,
                                           MediaCrypto crypto) throws MediaCodecUtil.DecoderQueryException;

    /**
     * @return true if the buffer was consumed; otherwise it is offered again later
     */
    protected abstract boolean processOutputBuffer(long positionUs, long elapsedRealtimeUs, MediaCodec codec,
                                                   ByteBuffer buffer, int bufferIndex, int bufferFlags,
                                                   long bufferPresentationTimeUs, boolean shouldSkip)
            throws ExoPlaybackException;

    /** Called once the codec for a format is running. */
    protected void onEnabled(String decoderName, Format format) {
    }

    /** Called once the codec is released. */
    protected void onDisabled() {
    }

    /** Stand-in, called by the player: creates, configures and starts the decoder for the format. */
    public final void enable(Format format) throws ExoPlaybackException {
        try {
            // A secure decoder is never asked for, unlike ExoPlayer, which requests one when the
            // content's DRM needs it.
            MediaCodecInfo codecInfo = mediaCodecSelector.getDecoderInfo(format.sampleMimeType, false);
            if (codecInfo == null) {
                throw new ExoPlaybackException("No decoder for " + format.sampleMimeType, null);
            }
            codec = MediaCodec.createByCodecName(codecInfo.name);
            configureCodec(codecInfo, codec, format, null);
            codec.start();
            onEnabled(codecInfo.name, format);
        } catch (MediaCodecUtil.DecoderQueryException | IOException e) {
            throw new ExoPlaybackException("Decoder setup failed", e);
        }
    }

    /**
     * Stand-in, called by the player: queues bytes of the track as one input sample.
     *
     * @return the number of bytes taken, 0 if the decoder has no input buffer free yet
     */
    public final int feed(byte[] data, int offset, int length, long presentationTimeUs) {
        int index = codec.dequeueInputBuffer(DEQUEUE_TIMEOUT_US);
        if (index < 0) {
            return 0;
        }
        ByteBuffer input = codec.getInputBuffer(index);
        int count = Math.min(length, input.remaining());
        input.put(data, offset, count);
        codec.queueInputBuffer(index, 0, count, presentationTimeUs, 0);
        return count;
    }

    /** Stand-in, called by the player: tells the decoder that no more input follows. */
    public final boolean feedEndOfStream() {
        int index = codec.dequeueInputBuffer(DEQUEUE_TIMEOUT_US);
        if (index < 0) {
            return false;
        }
        codec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        return true;
    }

    /**
     * Stand-in, called by the player: hands the decoded buffers on to {@link #processOutputBuffer}.
     *
     * @return true once the decoder reported the end of the stream
     */
    public final boolean drainOutput() throws ExoPlaybackException {
        while (true) {
            if (pendingOutputIndex < 0) {
                // A negative index also covers an output format change, which is dropped here;
                // ExoPlayer reads the new output format and passes it to onOutputFormatChanged.
                pendingOutputIndex = codec.dequeueOutputBuffer(outputInfo, 0);
                if (pendingOutputIndex < 0) {
                    return false;
                }
            }
            boolean end = (outputInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
            if (end && outputInfo.size == 0) {
                codec.releaseOutputBuffer(pendingOutputIndex, false);
                pendingOutputIndex = -1;
                return true;
            }
            ByteBuffer buffer = codec.getOutputBuffer(pendingOutputIndex);
            buffer.position(outputInfo.offset);
            buffer.limit(outputInfo.offset + outputInfo.size);
            // The buffer's own presentation time stands in for the playback position, and
            // shouldSkip is always false; ExoPlayer passes the renderer's position and skips
            // decode-only buffers.
            if (!processOutputBuffer(outputInfo.presentationTimeUs, SystemClock.elapsedRealtime() * 1000, codec,
                    buffer, pendingOutputIndex, outputInfo.flags, outputInfo.presentationTimeUs, false)) {
                return false;
            }
            pendingOutputIndex = -1;
            positionUs = outputInfo.presentationTimeUs;
            if (end) {
                return true;
            }
        }
    }

    /** Stand-in, called by the player: the presentation time of the last buffer consumed. */
    public final long getPositionUs() {
        return positionUs;
    }

    /** Stand-in, called by the player before it feeds from a new position. */
    public final void flush() {
        pendingOutputIndex = -1;
        codec.flush();
    }

    /** Stand-in, called by the player: releases the decoder. */
    public final void disable() {
        if (codec != null) {
            codec.stop();
            codec.release();
            codec = null;
            onDisabled();
        }
    }
}
