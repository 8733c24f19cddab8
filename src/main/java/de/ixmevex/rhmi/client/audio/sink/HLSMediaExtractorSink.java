/*
 * Decodes an HLS audio stream with an ExoPlayer whose single audio renderer hands over its
 * MediaCodec and its decoded output to this sink instead of playing it. Each decoded output buffer
 * is copied into a queue of position-tagged chunks. readSampleData drains that queue through one
 * okio Buffer into the caller's ByteBuffer and updates the sample position as it goes. The
 * player's play-when-ready flag acts as flow control: copying pauses the player when the queue or
 * buffer grows too large, and reading resumes it once both fall below thresholds. The okio Buffer
 * is also the lock that guards the queue and the buffer, which are shared between the player's
 * playback thread and the reading thread. End of track is flagged either by the player reaching
 * its ended state or by the position coming within one second of the given duration.
 */
package de.ixmevex.rhmi.client.audio.sink;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.audio.MediaCodecAudioRenderer;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;

import de.ixmevex.logger.L;

import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.Queue;

import okio.Buffer;
import okio.Source;
import okio.Timeout;

/**
 * The provider returns this same instance both as the MediaExtractorSink and as the okio Source;
 * decoded audio is read through readSampleData.
 */
public class HLSMediaExtractorSink implements MediaExtractorSink, Source {

    /**
     * 512 KiB. Once sampleBuffer holds less than this and the queue is below half its maximum
     * length, readSampleData resumes playback.
     */
    private final static long LOWER_THRESHOLD = 1024 * 512;
    /**
     * Counted in chunks, not bytes. Above this length copyOutputBuffer pauses the player, and
     * getFillLevel treats this length as 100 percent.
     */
    private final static int MAX_BUFFER_QUEUE_LENGTH = 100;
    /**
     * 5 MiB limit on the bytes in sampleBuffer, checked after each copied chunk.
     */
    private final static long MAX_BUFFER_SIZE = 1024 * 5120;
    /**
     * Decoded chunks in arrival order. It is only touched while holding the lock on sampleBuffer.
     */
    private final Queue<SampleBuffer> bufferQueue = new LinkedList<>();
    private final String streamURL;
    private final int duration;
    /**
     * Running total that grows through reportProducedNanoSeconds and is not reset in this class.
     */
    private long producedNanoSeconds;
    /**
     * Stays null until the renderer configures a codec. While it is null, getFillLevel reports 0
     * and getMediaFormat returns null.
     */
    private MediaCodec codec;
    private ExoPlayer player;
    private boolean isReleased;
    /**
     * Either this flag or isReleased makes copyOutputBuffer refuse further chunks.
     */
    private boolean isClosed;
    /**
     * Set by the player's ended state or by the duration check in readSampleData. Nothing here
     * clears it again, not even seekTo.
     */
    private boolean hasEnded;
    /**
     * Shifted presentation time of the chunk last moved into sampleBuffer, or the player position
     * right after a seek.
     */
    private long positionUs;
    private LoadControl loadControl;
    /**
     * Holds the unread rest of the current chunk when the caller's ByteBuffer is smaller than the
     * chunk. It also serves as the lock object for the queue.
     */
    private final Buffer sampleBuffer;

    /**
     * readSampleData compares duration against the position in seconds; a value of zero or less
     * disables that end check. Calling init here starts loading and decoding during construction.
     */
    public HLSMediaExtractorSink(String streamURL, int duration) {
        this.streamURL = streamURL;
        this.duration = duration;
        this.sampleBuffer = new Buffer();
        init();
    }

    @Override
    public boolean isReady() {
        // A fill level above 10 means at least 11 queued chunks. For example, 11 chunks gives 11
        // percent and the sink is ready, while 10 chunks gives 10 percent and it is not.
        return !isExhausted() && getFillLevel() > 10;
    }

    @Override
    public boolean isSaveToReadSample(long lastSampleTime) {
        // Before any codec exists, this is true as long as the sink is not exhausted. After that
        // it is also true while buffered data remains.
        return (codec != null && (sampleBuffer.size() > 0 || bufferQueue.size() > 0)) || !isExhausted();
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public int getFillLevel() {
        // Reports 0 when there is no codec, when nothing is buffered, or once the sink is
        // exhausted.
        if (codec == null || (sampleBuffer.size() <= 0 && bufferQueue.size() == 0) || isExhausted()) {
            return 0;
        } else {
            // Only the number of queued chunks counts, not the bytes in sampleBuffer. For example,
            // 37 chunks gives 37. The queue can pass 100 chunks before the pause takes effect, and
            // the clamp caps that at 100.
            return (int) Math.min(100f, Math.max(0f, bufferQueue.size() / (float) MAX_BUFFER_QUEUE_LENGTH * 100f));
        }
    }

    @Override
    public int readSampleData(ByteBuffer buffer) {
        // This is the same lock that copyOutputBuffer and seekTo take, so a chunk cannot be queued
        // or cleared halfway through a read.
        synchronized (sampleBuffer) {
            byte[] outSamples = new byte[0];
            // A new chunk is pulled only once the previous one is fully drained, so positionUs
            // advances one chunk at a time.
            if (sampleBuffer.size() == 0 && bufferQueue.size() > 0) {
                SampleBuffer sampleData = bufferQueue.poll();
                sampleBuffer.write(sampleData.samples);
                positionUs = sampleData.position;
            }
            if (sampleBuffer.size() > 0) {
                // At most buffer.capacity() bytes are taken, and the rest stays for the next call.
                // For example, an 8192-byte chunk with a 4096-byte buffer takes two calls of 4096
                // bytes each.
                long limit = Math.min(sampleBuffer.size(), buffer.capacity());
                try {
                    outSamples = sampleBuffer.readByteArray(limit);
                } catch (EOFException pE) {
                    L.e(pE, "EOF while reading samples: tried to read %d bytes of %d available", limit, sampleBuffer.size());
                }
            }
            if (outSamples.length > 0) {
                buffer.put(outSamples);
            }

            // Undoes the pause set in copyOutputBuffer once fewer than 50 chunks are queued and
            // fewer than 512 KiB are left in sampleBuffer.
            if (bufferQueue.size() < (MAX_BUFFER_QUEUE_LENGTH / 2) && sampleBuffer.size() < LOWER_THRESHOLD && player != null) {
                player.setPlayWhenReady(true);
            }
            if (!hasEnded) {
                double position = positionUs / 1000000d;
                // Example: with duration 240 and positionUs 239,500,000, position is 239.5 and the
                // gap of 0.5 is below 1, so the track is ended. Positions of zero or less never
                // trigger this.
                hasEnded = (duration - position) < 1 && duration > 0 && positionUs > 0;
            }
            if (hasEnded) {
                L.v("track ended");
            }
            // Number of bytes put into the caller's buffer, or 0 when nothing was buffered.
            return outSamples.length;
        }
    }

    @Override
    public MediaFormat getMediaFormat() {
        // The decoder's output format, which stays unavailable until the renderer has configured a
        // codec.
        return codec != null ? codec.getOutputFormat() : null;
    }

    @Override
    public long getProducedNanoSeconds() {
        return producedNanoSeconds;
    }

    @Override
    public void reportProducedNanoSeconds(long pNanoSeconds) {
        producedNanoSeconds += pNanoSeconds;
    }

    @Override
    public long getSampleTime() {
        return positionUs;
    }

    @Override
    public boolean isExhausted() {
        // Exhaustion needs the end flag and both buffers empty, so audio already queued is still
        // read after the stream ends.
        boolean exhausted = (hasEnded && sampleBuffer.size() == 0 && bufferQueue.size() == 0);
        if (exhausted) {
            L.v("Sink exhausted");
        }
        return exhausted;
    }

    @Override
    public void release() {
        L.i("release()");
        // Set first so that an output buffer arriving during release is not queued.
        isReleased = true;
        if (player != null) {
            player.setPlayWhenReady(false);
            player.release();
            player = null;
        }

        // Closed under the lock so it cannot race with a copy or a read in progress.
        synchronized (sampleBuffer) {
            sampleBuffer.close();
        }
        loadControl = null;
    }

    @Override
    public void seekTo(long timeUs, int pMode) {
        if (player != null) {
            // Microseconds to milliseconds for ExoPlayer. For example, 90,000,000 µs becomes
            // 90,000 ms.
            long ms = (long) (timeUs / 1e3d);
            synchronized (sampleBuffer) {
                // Drops audio decoded before the seek so that the next read does not return data
                // from the old position.
                sampleBuffer.clear();
                bufferQueue.clear();
            }
            // Playback is restarted in case flow control had paused it.
            player.seekTo(ms);
            player.setPlayWhenReady(true);
            // The player reports milliseconds, so multiplying by 1000 gives microseconds. This
            // value stands until readSampleData pulls the next chunk.
            positionUs = player.getCurrentPosition() * 1000;
        }
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {

    }

    @Override
    public void flush() throws IOException {
        synchronized (sampleBuffer) {
            sampleBuffer.flush();
        }
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        return 0;
    }

    @Override
    public Timeout timeout() {
        // Reads from this source have no deadline.
        return Timeout.NONE;
    }

    @Override
    public void close() throws IOException {
        // Same teardown as release, except that it sets isClosed instead.
        isClosed = true;
        if (player != null) {
            player.setPlayWhenReady(false);
            player.release();
            player = null;
        }
        synchronized (sampleBuffer) {
            sampleBuffer.close();
        }
        loadControl = null;
    }

    /**
     * Builds the playback chain: a track selector, a load control, an audio renderer that diverts
     * its codec and output to this class, an HLS media source and a state listener. It then
     * prepares the player and starts it. It runs on the constructing thread, and the Handler and
     * the player's events are tied to that thread's Looper.
     */
    private void init() {

        // the Handler below needs a Looper on the calling thread
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }

        Handler handler = new Handler();

        // Adaptive selection chooses among the HLS variants using bandwidth estimates.
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory(new DefaultBandwidthMeter(), 131072, 500, 500, 500, 0.5f);
        TrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);

        if (loadControl == null) {
            // This load control always starts playback and always keeps loading; the buffer limit
            // instead comes from the play-when-ready pausing done in copyOutputBuffer.
            loadControl = new LoadControl() {
                // Allocator that hands out 64 KiB segments.
                private final DefaultAllocator allocator = new DefaultAllocator(true, 65536);
                private int targetBufferSize = 0;

                @Override
                public void onPrepared() {
                    L.v("onPrepared()");
                }

                @Override
                public void onTracksSelected(Renderer[] renderers, TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                    if (null == renderers || null == trackSelections) {
                        return;
                    }
                    // Reset before summing so that repeated track selections do not add up. Each
                    // renderer with a selection adds its type's default buffer size, which here
                    // means only the audio renderer.
                    targetBufferSize = 0;
                    for (int i = 0; i < renderers.length; i++) {
                        if (trackSelections.get(i) != null) {
                            targetBufferSize += Util.getDefaultBufferSize(renderers[i].getTrackType());
                        }
                    }
                    allocator.setTargetBufferSize(targetBufferSize);
                }

                @Override
                public void onStopped() {

                }

                @Override
                public void onReleased() {

                }

                @Override
                public Allocator getAllocator() {
                    return allocator;
                }

                @Override
                public boolean shouldStartPlayback(long bufferedDurationUs, boolean rebuffering) {
                    return true;
                }

                @Override
                public boolean shouldContinueLoading(long bufferedDurationUs) {
                    return true;
                }
            };
        }

        // Only logs audio renderer events; none of them change the sink's state.
        AudioRendererEventListener audioRendererEventListener = new AudioRendererEventListener() {
            @Override
            public void onAudioEnabled(DecoderCounters counters) {
                L.v("onAudioEnabled: %s", counters != null ? counters.decoderInitCount : "--");
            }

            @Override
            public void onAudioSessionId(int audioSessionId) {
                L.v("onAudioSessionId: %s", audioSessionId);
            }

            @Override
            public void onAudioDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
                L.v("onAudioDecoderInitialized: %s, %s, %s", decoderName, initializedTimestampMs, initializationDurationMs);
            }

            @Override
            public void onAudioInputFormatChanged(Format format) {
                L.v("onAudioInputFormatChanged: %s", format != null ? format.bitrate : "--");
            }

            @Override
            public void onAudioTrackUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
                L.v("onAudioTrackUnderrun: %s, %s, %s", bufferSize, bufferSizeMs, elapsedSinceLastFeedMs);
            }

            @Override
            public void onAudioDisabled(DecoderCounters counters) {
                L.v("onAudioDisabled: %s", counters != null ? counters.decoderInitCount : "--");
            }
        };

        // The overrides change three steps: which formats are accepted, how the codec is
        // configured, and where decoded output goes.
        MediaCodecAudioRenderer codecAudioRenderer = new MediaCodecAudioRenderer(MediaCodecSelector.DEFAULT, null, true, handler, audioRendererEventListener) {
            @Override
            protected int supportsFormat(MediaCodecSelector mediaCodecSelector, Format format) throws MediaCodecUtil.DecoderQueryException {
                // Non-audio MIME types keep 0, which is ExoPlayer's unsupported-type value.
                int result = 0;
                String mimeType = format.sampleMimeType;
                if (MimeTypes.isAudio(mimeType)) {
                    MediaCodecInfo codecInfo = mediaCodecSelector.getDecoderInfo(mimeType, false);
                    if (codecInfo == null) {
                        result = FORMAT_UNSUPPORTED_SUBTYPE;
                    } else {
                        boolean isCodecSupported;
                        // Sample rate and channel count are only checked when the format declares
                        // them. An unsupported value downgrades the result to exceeds-capabilities
                        // instead of rejecting the format.
                        if (format.sampleRate != Format.NO_VALUE
                                && !codecInfo.isAudioSampleRateSupportedV21(format.sampleRate)) {
                            isCodecSupported = false;
                        } else if (format.channelCount != Format.NO_VALUE
                                && !codecInfo.isAudioChannelCountSupportedV21(format.channelCount)) {
                            isCodecSupported = false;
                        } else {
                            isCodecSupported = true;
                        }
                        int adaptiveSupport = isCodecSupported ? FORMAT_HANDLED : FORMAT_EXCEEDS_CAPABILITIES;
                        // Always flags adaptation as not seamless, combined with the per-format
                        // support level.
                        result = ADAPTIVE_NOT_SEAMLESS | adaptiveSupport;
                    }
                }
                return result;
            }

            @Override
            protected void configureCodec(MediaCodecInfo codecInfo, MediaCodec codec, Format format, MediaCrypto crypto) {
                L.v("configureCodec()");
                if (format != null) {
                    // The codec and a framework MediaFormat converted from the ExoPlayer format go
                    // to the outer class, which keeps the codec and configures it itself.
                    HLSMediaExtractorSink.this.assignAndConfigureCodec(codec, format.getFrameworkMediaFormatV16(), crypto);
                } else {
                    L.w("Mediaformat is null");
                }
            }

            @Override
            protected boolean processOutputBuffer(long positionUs, long elapsedRealtimeUs, MediaCodec codec, ByteBuffer buffer, int bufferIndex, int bufferFlags, long bufferPresentationTimeUs, boolean shouldSkip) throws ExoPlaybackException {
                // Every decoded buffer is diverted into the queue. When the copy is refused, false
                // is returned and the renderer keeps the buffer to offer again.
                return HLSMediaExtractorSink.this.copyOutputBuffer(bufferPresentationTimeUs, codec, buffer, bufferIndex);
            }
        };

        Renderer[] rendererArray = {codecAudioRenderer};

        // The player has only the audio renderer, so video or text tracks in the stream get no
        // renderer.
        player = ExoPlayerFactory.newInstance(rendererArray, trackSelector, loadControl);

        // Only logs HLS load events.
        AdaptiveMediaSourceEventListener eventListener = new AdaptiveMediaSourceEventListener() {
            @Override
            public void onLoadStarted(DataSpec dataSpec, int dataType, int trackType, Format trackFormat, int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs) {
                L.v("HLS Event - onLoadStarted");
            }

            @Override
            public void onLoadCompleted(DataSpec dataSpec, int dataType, int trackType, Format trackFormat, int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs, long bytesLoaded) {
                L.v("HLS Event - onLoadCompleted");
            }

            @Override
            public void onLoadCanceled(DataSpec dataSpec, int dataType, int trackType, Format trackFormat, int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs, long bytesLoaded) {
                L.v("HLS Event - onLoadCanceled");
            }

            @Override
            public void onLoadError(DataSpec dataSpec, int dataType, int trackType, Format trackFormat, int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs, long bytesLoaded, IOException error, boolean wasCanceled) {
                L.v("HLS Event - onLoadError");
            }

            @Override
            public void onUpstreamDiscarded(int trackType, long mediaStartTimeMs, long mediaEndTimeMs) {
                L.v("HLS Event - onUpstreamDiscarded");
            }

            @Override
            public void onDownstreamFormatChanged(int trackType, Format trackFormat, int trackSelectionReason, Object trackSelectionData, long mediaTimeMs) {
                L.v("HLS Event - onDownstreamFormatChanged");
            }
        };

        // The media source loads the stream URL over HTTP and reports its events on this thread's
        // Handler.
        MediaSource mediaSource = new HlsMediaSource(Uri.parse(streamURL), new DefaultHttpDataSourceFactory("bralator/rhmi"), handler, eventListener);

        // Of these callbacks, only the ended playback state affects the sink; the rest only log.
        player.addListener(new ExoPlayer.EventListener() {
            @Override
            public void onRepeatModeChanged(int repeatMode) {
                L.v("Exo State - onRepeatModeChanged: %b");
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                L.v("Exo State - onLoadingChanged: %b");
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                L.v("Exo State - onPlayerStateChanged: %b, %d", playWhenReady, playbackState);
                if (playbackState == ExoPlayer.STATE_ENDED) {
                    L.v("stream ended");
                    // Once the queued audio has drained, this makes isExhausted return true.
                    hasEnded = true;
                }
            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object o) {
                L.v("Exo State - onTimelineChanged: %s", timeline != null ? timeline.toString() : "");
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                L.v("onTracksChanged");
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                L.e(error, "Exo State - onPlayerError");
            }

            @Override
            public void onPositionDiscontinuity() {
                L.w("Exo State - onPositionDiscontinuity()");
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                L.v("onPlaybackParametersChanged");
            }
        });
        // Prepares without resetting position or state, and then starts decoding right away.
        player.prepare(mediaSource, false, false);
        player.setPlayWhenReady(true);
    }

    /**
     * Keeps the renderer's codec and configures it as a decoder, with no output surface and flags
     * of 0. On API 21 and above it enables the "durationUs" feature flag on the format first.
     */
    private void assignAndConfigureCodec(MediaCodec mediaCodec, MediaFormat mediaFormat, MediaCrypto crypto) {
        if (mediaFormat != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mediaFormat.setFeatureEnabled("durationUs", true);
        }
        // Stored before configuring so that getMediaFormat and getFillLevel see the codec.
        codec = mediaCodec;
        if (codec != null) {
            codec.configure(mediaFormat, null, crypto, 0);
        }
    }

    /**
     * Copies one decoded output buffer into a new chunk and gives the buffer index back to the
     * codec without rendering it. It returns false without touching the buffer once the player is
     * gone or the sink is released or closed.
     */
    private boolean copyOutputBuffer(long presentationTimeUs, MediaCodec mediaCodec, ByteBuffer outputBuffer, int outputIndex) {
        if (outputBuffer != null && mediaCodec != null && player != null && !isReleased && !isClosed) {
            synchronized (sampleBuffer) {
                byte[] array = new byte[outputBuffer.remaining()];
                outputBuffer.get(array);
                // Released only after copying, because the buffer's contents are no longer valid
                // once the index is returned to the codec.
                mediaCodec.releaseOutputBuffer(outputIndex, false);

                // The presentation time is shifted back by 60,000,000 µs before it is stored. This
                // shifted value becomes positionUs and so feeds getSampleTime and the end check.
                // For example, 61,000,000 becomes 1,000,000.
                bufferQueue.add(new SampleBuffer(presentationTimeUs - 60000000, array));

                // Resets position and limit on the codec's buffer after its bytes are consumed.
                outputBuffer.clear();
                // avoiding OOM:
                if (bufferQueue.size() > MAX_BUFFER_QUEUE_LENGTH || sampleBuffer.size() >= MAX_BUFFER_SIZE) {
                    // Pauses once the queue holds more than 100 chunks (at the 101st) or
                    // sampleBuffer reaches 5 MiB. readSampleData resumes playback once both drop
                    // below their lower thresholds.
                    player.setPlayWhenReady(false);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * One decoded output buffer's bytes together with its shifted presentation time in
     * microseconds.
     */
    private class SampleBuffer {
        private final long position;
        private final byte[] samples;

        private SampleBuffer(long position, byte[] samples) {
            this.position = position;
            this.samples = samples;
        }
    }
}
