/*
 * Decodes an audio stream from a URL with ExoPlayer and, instead of playing it, captures the
 * decoded PCM so a caller can pull it in chunks. The constructor builds the player and starts it
 * at once. The audio renderer's output hook copies each decoded buffer into a queue of timestamped
 * chunks, and readSampleData drains that queue one chunk at a time through sampleBuffer into the
 * caller's ByteBuffer. Backpressure works by toggling the player's playWhenReady: the producer
 * pauses it when the queue grows long, and the reader resumes it once the backlog shrinks. The
 * queue and the current chunk are touched under the sampleBuffer lock. End of track comes from the
 * player's ended state or from the position nearing the stated duration.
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
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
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

public class ExoplayerExtractorSink implements MediaExtractorSink, Source {


    /**
     * 5 MiB limit on sampleBuffer; reaching it pauses decoding in copyOutputBuffer.
     */
    private static final long MAX_BUFFER_SIZE = 5242880L;
    /**
     * 512 KiB; readSampleData resumes decoding only while sampleBuffer holds less than this and
     * the queue has fewer than 50 chunks.
     */
    private static final long LOWER_THRESHOLD = 524288L;
    /**
     * A queue longer than this pauses decoding. Together with the resume limit of 50, this gives a
     * gap so the player is not toggled on every chunk.
     */
    private static final int MAX_BUFFER_QUEUE_LENGTH = 100;
    private final String streamURL;
    /**
     * Track length in whole seconds. A value of 0 or less turns off the near-end check in
     * readSampleData, so only the player's ended state can end the track.
     */
    private final int duration;

    /**
     * Holds the unread rest of the one chunk most recently taken from bufferQueue. It is refilled
     * only when empty, and it also serves as the lock for the queue and position.
     */
    private final Buffer sampleBuffer;

    private LoadControl loadControl;
    /**
     * Set only when the renderer configures its decoder. Until then getMediaFormat returns null,
     * and getFillLevel and isReady report nothing buffered.
     */
    private MediaCodec codec;
    /**
     * Becomes null after release or close, which also stops copyOutputBuffer from queuing more
     * data.
     */
    private ExoPlayer player;
    /**
     * Set either by the player's STATE_ENDED callback or by the near-end check in readSampleData.
     * It is never cleared, not even by seekTo.
     */
    private boolean hasEnded;

    /**
     * Decoded chunks waiting to be read, in decoder output order, each with its shifted timestamp.
     */
    private final Queue<SampleBuffer> bufferQueue = new LinkedList<>();
    private boolean isClosed;
    private boolean isReleased;
    /**
     * Start time of the chunk currently in sampleBuffer, not of the exact byte last read.
     */
    private long positionUs;
    /**
     * Running total added up by reportProducedNanoSeconds. Nothing in this class resets it,
     * including seekTo.
     */
    private long producedNanoSeconds;


    /**
     * Construction has side effects: init creates the player, begins loading the URL and starts
     * decoding before the constructor returns.
     */
    public ExoplayerExtractorSink(final String url, final int durationInSec) {
        streamURL = url;
        duration = durationInSec;
        sampleBuffer = new Buffer();
        init();
    }

    @Override
    public boolean isReady() {
        // getFillLevel is either 100 or 0, so this is true exactly when a codec exists, data is
        // buffered and the sink is not exhausted.
        return !isExhausted() && getFillLevel() > 10;
    }

    @Override
    public boolean isSaveToReadSample(final long timeUs) {
        // timeUs is ignored. The result is true while the track has not been exhausted, or while a
        // codec exists and any bytes are buffered.
        return (codec != null && (sampleBuffer.size() > 0 || bufferQueue.size() > 0)) || !isExhausted();
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public int getFillLevel() {
        // All or nothing: 100 when the codec is set, some data is buffered and the sink is not
        // exhausted; otherwise 0.
        return codec != null && (sampleBuffer.size() > 0 || bufferQueue.size() != 0) && !isExhausted() ? 100 : 0;
    }

    @Override
    public int readSampleData(final ByteBuffer buffer) {
        synchronized (sampleBuffer) {
            byte[] content = new byte[0];

            // A new chunk is moved in only after the previous one is fully read, so positionUs
            // advances in whole-chunk steps.
            if (sampleBuffer.size() == 0 && bufferQueue.size() > 0) {
                SampleBuffer sampleBuffer = bufferQueue.poll();
                this.sampleBuffer.write(sampleBuffer.samples);
                positionUs = sampleBuffer.position;
            }

            if (sampleBuffer.size() > 0) {
                // Example: with an 8192-byte chunk and a 4096-byte buffer, 4096 bytes are copied
                // and the other 4096 stay for the next call.
                long bytesToRead = Math.min(sampleBuffer.size(), buffer.capacity());
                try {
                    content = sampleBuffer.readByteArray(bytesToRead);
                } catch (EOFException e) {
                    L.e(e,"EOF while reading samples: tried to read %d bytes of %d available",bytesToRead,sampleBuffer.size());
                }
            }

            if (content.length > 0) {
                buffer.put(content);
            }

            // Resumes the decoder that copyOutputBuffer may have paused. The threshold of 50 is
            // below the pause limit of 100 to give hysteresis.
            if (bufferQueue.size() < 50 && sampleBuffer.size() < LOWER_THRESHOLD && player != null) {
                player.setPlayWhenReady(true);
            }

            if(!hasEnded){
                // Example: with duration 240 and positionUs 239,500,000, this gives 239.5 s; 240 −
                // 239.5 = 0.5 < 1, so the track counts as ended. positionUs > 0 keeps the check
                // from firing before the first chunk.
                double sampleTimeSec = positionUs / 1000000E0;
                hasEnded = duration - sampleTimeSec < 1 && duration > 0 && positionUs > 0 ;
            }

            if(hasEnded){
                L.v("track ended");
            }
            // Returns 0 when nothing was buffered, for example before the decoder produces output
            // or just after a seek.
            return content.length;
        }
    }

    @Override
    public MediaFormat getMediaFormat() {
        // Reports the decoder's output format, describing the PCM that readSampleData hands out.
        return codec != null ? codec.getOutputFormat() : null;
    }

    @Override
    public long getProducedNanoSeconds() {
        return producedNanoSeconds;
    }

    @Override
    public void reportProducedNanoSeconds(final long produced) {
        producedNanoSeconds += produced;
    }

    @Override
    public long getSampleTime() {
        return positionUs;
    }

    @Override
    public boolean isExhausted() {
        // Exhausted means ended with both the queue and the current chunk empty. An ended flag
        // alone still lets the remaining data be read.
        boolean exhausted = hasEnded && sampleBuffer.size() == 0 && bufferQueue.size() == 0;
        if(exhausted){
            L.v("Sink exhausted");
        }
        return exhausted;

    }

    @Override
    public void release() {
        L.i("release()");
        // Setting this flag makes copyOutputBuffer return false for any later output buffers.
        isReleased = true;
        if (this.player != null) {
            this.player.setPlayWhenReady(false);
            this.player.release();
            this.player = null;
        }
        synchronized (sampleBuffer) {
            sampleBuffer.close();
        }
        loadControl = null;
    }

    @Override
    public void seekTo(final long timeUs, final int mode) {
        if(player != null) {
            // Microseconds to milliseconds for ExoPlayer, for example 30,500,000 µs → 30500 ms.
            // mode is not used.
            long timeMs = (long) (timeUs / 1E3);

            synchronized (sampleBuffer) {
                // Buffered samples belong to the old position, so they are dropped before seeking.
                // Otherwise the reader would get stale audio.
                sampleBuffer.clear();
                bufferQueue.clear();
            }

            player.seekTo(timeMs);
            player.setPlayWhenReady(true);
            // Uses the player's reported position (ms × 1000) until the first new chunk is read
            // and replaces it.
            positionUs = player.getCurrentPosition() * 1000;
        }
    }

    @Override
    public void write(final Buffer source, final long byteCount) throws IOException { /*NOP*/ }

    @Override
    public void flush() throws IOException {
        synchronized (sampleBuffer) {
            sampleBuffer.flush();
        }
    }

    @Override
    public long read(final Buffer sink, final long byteCount) throws IOException { /*NOP*/
        // Returns 0 for every call, so reading through the okio Source interface yields no data.
        // Consumers must use readSampleData.
        return 0;
    }

    @Override
    public Timeout timeout() {
        return Timeout.NONE;
    }

    @Override
    public void close() throws IOException {
        // Same teardown as release, but sets isClosed. Either flag makes copyOutputBuffer return
        // false.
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


    private void init() {
        // new Handler() needs a Looper on the current thread, so one is prepared if the calling
        // thread has none. The handler delivers the renderer and source event callbacks.
        if(Looper.myLooper() == null){
            Looper.prepare();
        }
        final Handler mainHandler = new Handler();

        if (loadControl == null) {
            loadControl = new LoadControl() {

                // Hands out 64 KiB blocks. Its target size is set once tracks are chosen.
                private final DefaultAllocator allocator = new DefaultAllocator(true, 65536);
                private int targetBufferSize = 0;

                @Override
                public void onPrepared() {
                    L.v("onPrepared()");
                }

                @Override
                public void onTracksSelected(final Renderer[] renderers, final TrackGroupArray trackGroup, final TrackSelectionArray trackSelections) {
                    if (renderers != null && trackSelections != null) {
                        targetBufferSize = 0;
                        for (int i = 0; i < renderers.length; i++) {
                            if (trackSelections.get(i) != null) {
                                // The target is the sum of ExoPlayer's default buffer sizes for
                                // the track type of each renderer that received a selection.
                                targetBufferSize += Util.getDefaultBufferSize(renderers[i].getTrackType());
                            }
                        }
                        allocator.setTargetBufferSize(targetBufferSize);
                    }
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
                public boolean shouldStartPlayback(final long bufferedDurationUs, boolean isPlaying) {
                    // Both decisions always say yes, so the only throttling in this class is the
                    // playWhenReady toggling done by the reader and the decoder hook.
                    return true;
                }

                @Override
                public boolean shouldContinueLoading(final long bufferedDurationUs) {
                    return true;
                }

            };
        }


        // 1. Create a default AudioRender
        AudioRendererEventListener audioRendererEventListener = new AudioRendererEventListener() {

            @Override
            public void onAudioEnabled(final DecoderCounters decoderCounters) {

                L.v("onAudioEnabled: %s", decoderCounters != null ? decoderCounters.decoderInitCount : "--");
            }

            @Override
            public void onAudioSessionId(int audioSessionId) {

                L.v("onAudioSessionId: %s", audioSessionId );
            }

            @Override
            public void onAudioDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
                L.v("onAudioDecoderInitialized: %s, %s, %s", decoderName, initializedTimestampMs, initializationDurationMs);
            }

            @Override
            public void onAudioInputFormatChanged(final Format format) {

                L.v("onAudioInputFormatChanged: %s", format != null ? format.bitrate : "--");
            }

            @Override
            public void onAudioTrackUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {

                L.v("onAudioTrackUnderrun: %s, %s, %s", bufferSize, bufferSizeMs, elapsedSinceLastFeedMs);
            }

            @Override
            public void onAudioDisabled(final DecoderCounters decoderCounters) {
                L.v("onAudioDisabled: %s", decoderCounters != null ? decoderCounters.decoderInitCount : "--");
            }
        };
        // Audio renderer whose decoded output never reaches an audio track. processOutputBuffer
        // diverts every buffer into this sink's queue.
        final MediaCodecAudioRenderer mediaCodecAudioRenderer = new MediaCodecAudioRenderer(MediaCodecSelector.DEFAULT, null, true, mainHandler, audioRendererEventListener) {
            @Override
            protected int supportsFormat(final MediaCodecSelector mediaCodecSelector, final Format format) throws MediaCodecUtil.DecoderQueryException {
                final String mimeType = format.sampleMimeType;
                int support = 0;
                // Non-audio types return 0. Audio with no matching decoder (non-secure lookup) is
                // marked as an unsupported subtype.
                if (MimeTypes.isAudio(mimeType)) {
                    MediaCodecInfo decoderInfo = mediaCodecSelector.getDecoderInfo(mimeType, false);
                    if (decoderInfo == null) {
                        support = FORMAT_UNSUPPORTED_SUBTYPE;
                    } else {
                        // Note: We assume support for unknown sampling rates and channel counts.
                        boolean decoderCapable = (format.sampleRate == Format.NO_VALUE || decoderInfo.isAudioSampleRateSupportedV21(format.sampleRate))
                                && (format.channelCount == Format.NO_VALUE || decoderInfo.isAudioChannelCountSupportedV21(format.channelCount));
                        // For formats with a decoder, ADAPTIVE_NOT_SEAMLESS is combined with
                        // whether the decoder can handle the sample rate and channel count.
                        support = ADAPTIVE_NOT_SEAMLESS | (decoderCapable ? FORMAT_HANDLED : FORMAT_EXCEEDS_CAPABILITIES);
                    }
                }
                return support;
            }

            @Override
            protected void configureCodec(final MediaCodecInfo mediaCodecInfo, final MediaCodec mediaCodec, final Format format, final MediaCrypto crypto) {
                L.v("configureCodec()");
                if (format != null) {
                    // Converts the ExoPlayer Format to a framework MediaFormat and lets this sink
                    // keep the codec reference that getMediaFormat and the readiness checks depend
                    // on.
                    assignAndConfigureCodec(mediaCodec, format.getFrameworkMediaFormatV16(), crypto);
                } else {
                    L.w( "Mediaformat is null" );
                }
            }

            @Override
            protected boolean processOutputBuffer(final long positionUs, final long elapsedRealtimeUs, final MediaCodec codec, final ByteBuffer buffer, final int bufferIndex, final int bufferFlags, final long timeUs, final boolean isDecodeOnlyBuffer) throws ExoPlaybackException {
                // Returning true tells the renderer the buffer is finished. copyOutputBuffer has
                // already released it back to the codec in that case.
                return copyOutputBuffer(timeUs, codec, buffer, bufferIndex);
            }
        };

        Renderer[] renderers = {mediaCodecAudioRenderer};

        //noinspection deprecation
        DefaultTrackSelector trackSelector = new DefaultTrackSelector();
        // One renderer, so only the audio track is decoded. loadControl controls how much
        // compressed data is buffered ahead.
        player = ExoPlayerFactory.newInstance(renderers, trackSelector, loadControl);
        // DefaultExtractorsFactory detects the container from the HTTP stream. Load errors are
        // only logged, not turned into an ended state.
        MediaSource mediaSource = new ExtractorMediaSource(Uri.parse(streamURL), new DefaultHttpDataSourceFactory("exampleapp/rhmi"), new DefaultExtractorsFactory(), mainHandler, new ExtractorMediaSource.EventListener() {
            @Override
            public void onLoadError(final IOException error) {
                L.e(error, "onLoadError");
            }
        });
        player.addListener(new ExoPlayer.EventListener() {
            @Override
            public void onTimelineChanged(final Timeline timeline, final Object manifest) {
                L.v("Exo State - onTimelineChanged: %s", timeline != null ? timeline.toString() : "");
            }

            @Override
            public void onTracksChanged(final TrackGroupArray trackGroupArray, final TrackSelectionArray trackSelectionArray) {
                L.v("onTracksChanged");
            }

            @Override
            public void onLoadingChanged(final boolean isLoading) {
                L.v("Exo State - onLoadingChanged: %b");
            }

            @Override
            public void onPlayerStateChanged(final boolean playWhenReady, final int playbackState) {
                L.v("Exo State - onPlayerStateChanged: %b, %d", playWhenReady, playbackState);
                if (playbackState == ExoPlayer.STATE_ENDED) {
                    L.v("stream ended");
                    // Marks the end so isExhausted becomes true once the remaining queued data has
                    // been read.
                    hasEnded = true;
                }
            }

            @Override
            public void onRepeatModeChanged(final int repeatMode) {
                L.v("Exo State - onRepeatModeChanged: %b");
            }

            @Override
            public void onPlayerError(final ExoPlaybackException error) {
                L.e(error, "Exo State - onPlayerError");
            }

            @Override
            public void onPositionDiscontinuity() {
                L.w("Exo State - onPositionDiscontinuity()");
            }

            @Override
            public void onPlaybackParametersChanged(final PlaybackParameters playbackParameters) {
                L.v("onPlaybackParametersChanged");
            }
        });

        // resetPosition and resetState are both false. setPlayWhenReady(true) then starts decoding
        // right away.
        player.prepare(mediaSource, false, false);
        player.setPlayWhenReady(true);
    }

    private void assignAndConfigureCodec(final MediaCodec mediaCodec, final MediaFormat mediaFormat, final MediaCrypto crypto) {
        // Runs only on API 21 and later, where MediaFormat.setFeatureEnabled exists.
        if (mediaFormat != null && Build.VERSION.SDK_INT >= 21) {
            mediaFormat.setFeatureEnabled("durationUs", true);
        }
        this.codec = mediaCodec;
        if (codec != null) {
            // No surface and flags 0 configure the codec as a decoder whose output is read back as
            // raw buffers.
            codec.configure(mediaFormat, null, crypto, 0);
        }
    }

    private boolean copyOutputBuffer(final long timeUs, final MediaCodec codec, final ByteBuffer buffer, final int bufferIndex) {
        // After release or close, or before the player exists, buffers are not consumed. Returning
        // false leaves them with the renderer.
        if (buffer != null && codec != null && player != null && !isReleased && !isClosed) {
            synchronized (sampleBuffer) {
                // Copies the codec's bytes out because the ByteBuffer belongs to the codec and
                // becomes invalid once the buffer is released on the next line.
                byte[] bytes = new byte[buffer.remaining()];
                buffer.get(bytes);

                //noinspection deprecation
                codec.releaseOutputBuffer(bufferIndex, false);

                // The stored position is the decoder timestamp minus the player's 60 s renderer
                // offset (60 × 1,000,000 µs), so a sample decoded at 75,000,000 µs is queued at
                // 15,000,000 µs, the media time that seekTo also uses. positionUs,
                // getSampleTime and the end-of-track check in readSampleData all use this shifted
                // value.
                bufferQueue.add(new SampleBuffer(timeUs - 60 * 1000000L, bytes));
                buffer.clear();

                // Pauses the decoder when the backlog passes 100 chunks. Because sampleBuffer
                // holds only one chunk, the 5 MiB test trips only on a very large single chunk.
                if (bufferQueue.size() > MAX_BUFFER_QUEUE_LENGTH || sampleBuffer.size() >= MAX_BUFFER_SIZE) {
                    player.setPlayWhenReady(false);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * One decoded output buffer paired with its shifted start time. positionUs takes this time
     * when the chunk is moved into sampleBuffer.
     */
    private class SampleBuffer {
        final long position;
        final byte[] samples;

        private SampleBuffer(final long position, final byte[] samples) {
            this.position = position;
            this.samples = samples;
        }
    }
}
