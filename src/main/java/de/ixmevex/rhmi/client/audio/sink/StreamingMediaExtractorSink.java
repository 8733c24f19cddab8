/*
 * Streams audio from a URL through an ExoPlayer whose only renderer decodes with a MediaCodec and
 * copies each decoded output buffer into an in-memory okio Buffer, which consumers drain through
 * readSampleData. init builds the player from a custom LoadControl, that renderer and an ICY-aware
 * data source. The renderer's configureCodec stores the codec, and its processOutputBuffer calls
 * copyOutputBuffer. Consumers poll isReady and isSaveToReadSample. The latter restarts the player
 * when data has stalled and re-arms a timer that pauses loading if it is not called again in time.
 * sampleBuffer is shared between the player's threads and the reader and is guarded by its own
 * monitor.
 */
package de.ixmevex.rhmi.client.audio.sink;

import android.annotation.TargetApi;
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
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.FixedTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.MimeTypes;

import de.ixmevex.logger.L;
import de.ixmevex.rhmi.client.audio.icy.IcyDataSource;
import de.ixmevex.rhmi.client.audio.sink.provider.StreamingMediaExtractorSinkProvider;

import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;

import okio.Buffer;
import okio.Timeout;

@TargetApi(Build.VERSION_CODES.M)
public class StreamingMediaExtractorSink implements MediaExtractorSink {
	/**
	 * Thresholds given in seconds of audio and converted to byte counts from the bitrate in the
	 * constructor.
	 */
	private static final int LOWER_BUFFER_THRESHOLD_IN_SECONDS = 4;
	private static final int UPPER_BUFFER_THRESHOLD_IN_SECONDS = 20;
	/**
	 * RESET_TIMEOUT is how long no decoded data may arrive before a reset is allowed, RESET_WAIT
	 * the minimum gap between two resets, and BUFFER_TIMEOUT the idle time after the last
	 * isSaveToReadSample call before loading is paused.
	 */
	private static final int RESET_TIMEOUT_IN_MS = 10 * 1000;
	private static final int RESET_WAIT_IN_MS = 10 * 1000;
	private static final int BUFFER_TIMEOUT_IN_MS = 30 * 1000;

	private final int lowerBufferThresholdInBytes;
	private final int upperBufferThresholdInBytes;

	private ExoPlayer player;
	private boolean isClosed;

	private MediaCodec codec;
	private final String url;
	/**
	 * Decoded output bytes, appended by copyOutputBuffer and consumed by readSampleData; every
	 * access locks on this object.
	 */
	private final Buffer sampleBuffer;
	/**
	 * Playback position in microseconds reported by the renderer with the latest copied buffer;
	 * returned as the sample time.
	 */
	private long position;
	private Timer readTimeoutTimer;

	/**
	 * loadControl and allocator are created only when null, so they survive reset(); release()
	 * nulls them.
	 */
	private LoadControl loadControl;
	/**
	 * Passed to DefaultAllocator as its segment size and allocation count.
	 */
	private static final int BUFFER_SEGMENT_SIZE = 1024;
	private static final int BUFFER_ALLOCATION_COUNT = 2048;
	private Allocator allocator;
	private long producedNanoSeconds;
	private long timeStampOfLastReset;
	private long timeStampOfLastDataReceived;
	private boolean isReleased = false;
	private StreamingMediaExtractorSinkProvider.MetadataCallback metadataCallback;

	public StreamingMediaExtractorSink(String url, int bitrate, StreamingMediaExtractorSinkProvider.MetadataCallback metadataCallback) {
		this.url = url;
		this.metadataCallback = metadataCallback;
		this.sampleBuffer = new Buffer();
		// Treats bitrate as kilobits per second: for 128 this gives 16000 bytes per second, so
		// 64000 bytes lower and 320000 bytes upper.
		this.lowerBufferThresholdInBytes = ((bitrate * 1000) / 8) * LOWER_BUFFER_THRESHOLD_IN_SECONDS;
		this.upperBufferThresholdInBytes = ((bitrate * 1000) / 8) * UPPER_BUFFER_THRESHOLD_IN_SECONDS;

		L.v("StreamingMediaExtractorSink (bitrate=%d, ready at %d bytes)", bitrate, lowerBufferThresholdInBytes);

		// Both timestamps start at construction, so no reset can happen in the first 10 seconds.
		timeStampOfLastReset = System.currentTimeMillis();
		timeStampOfLastDataReceived = System.currentTimeMillis();

		// Runs on the constructing thread, which therefore gets a Looper if it has none.
		init();
	}

	@Override
	public boolean isReady() {
		// Needs a codec, which is only assigned in configureCodec, and more than the lower
		// threshold of decoded bytes.
		boolean isReady = sampleBuffer.size() > lowerBufferThresholdInBytes && this.codec != null;
		return isReady;
	}

	@Override
	public boolean isSaveToReadSample(long sampleTime) {
		// Uses the upper threshold, so this is stricter than isReady; with 128 kbit/s more than
		// 320000 bytes must be buffered.
		boolean isReady = sampleBuffer.size() > upperBufferThresholdInBytes && this.codec != null;

		long currentTime = System.currentTimeMillis();
		// True when no decoded data has arrived for more than 10 seconds, despite the name.
		boolean isInRead = currentTime - timeStampOfLastDataReceived > RESET_TIMEOUT_IN_MS;
		boolean isTimeOver = currentTime - timeStampOfLastReset > RESET_WAIT_IN_MS;

		// Example: 100000 bytes buffered, last data 12 s ago, last reset 15 s ago, not released or
		// closed, so the player is rebuilt. The timestamp update keeps the next reset at least 10
		// s away.
		if (!isReady && isInRead && isTimeOver && !isReleased && !isClosed) {
			reset();
			timeStampOfLastReset = System.currentTimeMillis();
		}

		// Cancels the pending timer so that only one pause is ever scheduled.
		closeReadtimeoutTimer();

		// Resumes loading that the timer below paused.
		if (player != null && !player.getPlayWhenReady()) {
			// buffering was paused by the read timeout timer
			L.v("resume buffering");
			player.setPlayWhenReady(true);
		}

		// Locks on this, the same monitor as the synchronized closeReadtimeoutTimer, so arming and
		// cancelling do not interleave.
		synchronized(this) {
			readTimeoutTimer = new Timer();
			readTimeoutTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					L.v("pause buffering");
					// Runs on the Timer's thread and reads the player field at that moment, so
					// after a reset it targets the new player.
					player.setPlayWhenReady(false);
				}
			}, BUFFER_TIMEOUT_IN_MS);
		}

		return isReady;
	}

	@Override
	public int getDuration() {
		// A live stream has no known length.
		return -1;
	}

	@Override
	public int getFillLevel() {
		// Reports buffered bytes as a percentage of the upper threshold, clamped to 0..100; 160000
		// of 320000 bytes gives 50, and any level without a codec gives 0.
		synchronized(sampleBuffer) {
			if(codec == null) {
				return 0;
			}
			long bytesInBuffer = sampleBuffer.size();
			return (int) Math
					.max(0, Math.min((double) bytesInBuffer / upperBufferThresholdInBytes, 1) * 100);
		}
	}

	@Override
	public int readSampleData(ByteBuffer sample) {
		synchronized(sampleBuffer) {
			byte[] dataBytes = new byte[0];
			if(sampleBuffer.size() > 0) {
				// Takes at most the sample's capacity, so a large backlog is drained over several
				// calls.
				long bytesToRead = Math.min(sampleBuffer.size(), sample.capacity());
				try {
					dataBytes = sampleBuffer.readByteArray(bytesToRead);
				} catch(EOFException e) {
					L.e(e, "EOF while reading samples: tried to read %d bytes of %d available", bytesToRead, sampleBuffer.size());
				}
			}
			// An empty buffer leaves the sample untouched and returns 0.
			if(dataBytes.length > 0) {
				sample.put(dataBytes);
			}
			return dataBytes.length;
		}
	}

	@Override
	public MediaFormat getMediaFormat() {
		// The decoder's current output format, or null before configureCodec has run.
		return codec != null ? codec.getOutputFormat() : null;
	}

	@Override
	public long getProducedNanoSeconds() {
		return producedNanoSeconds;
	}

	@Override
	public void reportProducedNanoSeconds(long nanoSeconds) {
		producedNanoSeconds += nanoSeconds;
	}

	@Override
	public long getSampleTime() {
		return position;
	}

	@Override
	public boolean isExhausted() {
		// The stream is treated as endless; stalls are handled by reset in isSaveToReadSample
		// instead.
		return false;
	}

	@Override
	public void release() {
		L.i("release()");
		// Stops copyOutputBuffer, the LoadControl and further resets.
		isReleased = true;
		if (player != null) {
			player.setPlayWhenReady(false);
			player.release();
		}
		closeReadtimeoutTimer();
		// Dropping these makes a later init create fresh instances.
		allocator = null;
		loadControl = null;
	}

	@Override
	public void seekTo(long timeUs, int mode) {
		L.e("seek not supported");
	}

	@Override
	public void write(Buffer source, long byteCount) throws IOException {

	}

	@Override
	public void flush() throws IOException {
		synchronized(sampleBuffer) {
			sampleBuffer.flush();
		}
	}

	@Override
	public Timeout timeout() {
		return Timeout.NONE;
	}

	@Override
	public void close() throws IOException {
		// Like release, this flag stops copying and loading, and it also blocks resets.
		isClosed = true;
		if (player != null) {
			player.setPlayWhenReady(false);
			player.release();
		}
		closeReadtimeoutTimer();
		synchronized(sampleBuffer) {
			sampleBuffer.close();
		}
	}

	private synchronized void closeReadtimeoutTimer() {
		if (readTimeoutTimer != null) {
			readTimeoutTimer.cancel();
			readTimeoutTimer.purge();
			readTimeoutTimer = null;
		}
	}

	/**
	 * Rebuilds the player for the same URL; the existing LoadControl and allocator are reused by
	 * init.
	 */
	private void reset() {
		L.v("resetting exo player");

		if (player != null) {
			player.setPlayWhenReady(false);
			player.release();
			closeReadtimeoutTimer();
		}

		init();
	}

	private void init() {
		// The Handler created next requires a Looper on the current thread.
		if(Looper.myLooper() == null) {
			Looper.prepare();
		}

		Handler mainHandler = new Handler();
		TrackSelection.Factory trackSelectionFactory = new FixedTrackSelection.Factory();
		TrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);

		// One LoadControl serves every player built by init; onPrepared and onTracksSelected clear
		// its stop and release flags for the new player.
		if (loadControl == null) {
			loadControl = new LoadControl() {

				// This isReleased tracks the LoadControl's own lifecycle; the sink's field is
				// reached through StreamingMediaExtractorSink.this.
				private boolean isTrackSelected;
				private boolean isStopped;
				private boolean isReleased;

				@Override
				public void onPrepared() {
					this.isStopped = false;
					this.isReleased = false;
				}

				@Override
				public void onTracksSelected(Renderer[] renderers, TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
					this.isTrackSelected = true;
					this.isStopped = false;
					this.isReleased = false;
				}

				@Override
				public void onStopped() {
					this.isStopped = true;
				}

				@Override
				public void onReleased() {
					this.isReleased = true;
				}

				@Override
				public Allocator getAllocator() {
					if (allocator == null) {
						allocator = new DefaultAllocator(false, BUFFER_SEGMENT_SIZE, BUFFER_ALLOCATION_COUNT);
					}
					return allocator;
				}

				// Playback and loading both depend only on lifecycle state and never on the
				// buffered duration.
				@Override
				public boolean shouldStartPlayback(long bufferedDurationUs, boolean rebuffering) {
					return isReady();
				}

				@Override
				public boolean shouldContinueLoading(long bufferedDurationUs) {
					return isReady();
				}

				private boolean isReady() {
					return !isReleased && !StreamingMediaExtractorSink.this.isReleased && !isStopped && !isClosed && isTrackSelected;
				}
			};
		}

		this.player = ExoPlayerFactory.newInstance(
				new Renderer[] { new MediaCodecRenderer(1, MediaCodecSelector.DEFAULT, null, true) {
					@Override
					protected int supportsFormat(MediaCodecSelector mediaCodecSelector,
							Format format) throws MediaCodecUtil.DecoderQueryException {
						// Non-audio formats yield 0, an audio type with no decoder yields 1, and
						// otherwise the result depends on whether sample rate and channel count
						// are supported, where NO_VALUE counts as supported.
						String mimeType = format.sampleMimeType;
						int formatSupport = 0;
						if(MimeTypes.isAudio(mimeType)) {
							MediaCodecInfo decoderInfo = mediaCodecSelector.getDecoderInfo(mimeType, false);
							if(decoderInfo == null) {
								// No decoder for this mime type
								formatSupport = 1;
							} else {
								boolean isSampleRateSupported =
										format.sampleRate == Format.NO_VALUE
												|| decoderInfo.isAudioSampleRateSupportedV21(format.sampleRate);
								boolean isChannelCountSupported =
										format.channelCount == Format.NO_VALUE
												|| decoderInfo.isAudioChannelCountSupportedV21(
												format.channelCount);
								boolean decoderCapable = isSampleRateSupported && isChannelCountSupported;
								formatSupport = (decoderCapable ? 4 : 3) | 8;
							}
						}

						return formatSupport;
					}

					@Override
					protected void configureCodec(
							MediaCodecInfo codecInfo,
							MediaCodec codec,
							Format format,
							MediaCrypto crypto)
							throws MediaCodecUtil.DecoderQueryException {
						// Stores the codec in the sink, enabling isReady, and configures it
						// without a surface.
						StreamingMediaExtractorSink.this
								.assignAndConfigureCodec(codec, format.getFrameworkMediaFormatV16(), crypto);
					}

					@Override
					protected boolean processOutputBuffer(
							long positionUs,
							long elapsedRealtimeUs,
							MediaCodec codec,
							ByteBuffer buffer,
							int bufferIndex,
							int bufferFlags,
							long bufferPresentationTimeUs,
							boolean shouldSkip)
							throws
							ExoPlaybackException {

						// Always reports the buffer as processed; copyOutputBuffer releases it to
						// the codec itself.
						return StreamingMediaExtractorSink.this
								.copyOutputBuffer(positionUs, codec, buffer, bufferIndex);
					}
				} },
				trackSelector,
				loadControl);

		// Every data source the player opens wraps a new IcyDataSource.
		DataSource.Factory icyDataSourceFactory = new DataSource.Factory() {
			@Override
			public DataSource createDataSource() {
				return StreamingMediaExtractorSink.this.createIcySource();
			}
		};
		ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

		MediaSource audioSource = new ExtractorMediaSource(Uri.parse(this.url),
				icyDataSourceFactory, extractorsFactory, mainHandler, new ExtractorMediaSource.EventListener() {
			@Override
			public void onLoadError(IOException e) {
				L.e(e, "onLoadError");
			}
		});

		player.prepare(audioSource);
		player.setPlayWhenReady(true);
	}

	private void assignAndConfigureCodec(MediaCodec codec, MediaFormat mediaFormat,
			MediaCrypto crypto) {
		this.codec = codec;
		codec.configure(mediaFormat, null, crypto, 0);
	}

	private boolean copyOutputBuffer(long positionUs, MediaCodec codec, ByteBuffer outputBuffer, int index) {
		// Copies the buffer's remaining bytes, returns the buffer to the codec without rendering,
		// and records the position and arrival time used by the stall check.
		if (!isReleased && !isClosed) {
			synchronized(sampleBuffer) {
				byte[] dataBytes = new byte[outputBuffer.remaining()];
				outputBuffer.get(dataBytes);
				sampleBuffer.write(dataBytes);
				codec.releaseOutputBuffer(index, false);

				this.position = positionUs;

				timeStampOfLastDataReceived = System.currentTimeMillis();
			}
		}

		return true;
	}

	private DataSource createIcySource() {
		return new DataSource() {
			private final IcyDataSource actualDataSource = new IcyDataSource("bralator-rhmi", null, new TransferListener<HttpDataSource>() {
				@Override
				public void onTransferStart(HttpDataSource source, DataSpec dataSpec) {
					L.v("onTransferStart");
				}

				@Override
				public void onBytesTransferred(HttpDataSource source, int bytesTransferred) {
				}

				@Override
				public void onTransferEnd(HttpDataSource source) {
					L.v("onTransferEnd");
				}
			});

			@Override
			public long open(DataSpec dataSpec) throws IOException {
				// Set on every open so that sources created after a reset also report metadata.
				actualDataSource.setMetadataCallback(StreamingMediaExtractorSink.this.metadataCallback);
				return actualDataSource.open(dataSpec);
			}

			@Override
			public void close() throws IOException {
				actualDataSource.close();
			}

			@Override
			public int read(byte[] buffer, int offset, int readLength) throws IOException {
				int bytesRead = actualDataSource.read(buffer, offset, readLength);
				return bytesRead;
			}

			@Override
			public Uri getUri() {
				// Reports the configured URL rather than the one in the opened DataSpec.
				return Uri.parse(url);
			}
		};
	}
}
