package de.ixmevex.rhmi.client.audio.sink;

import android.annotation.TargetApi;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;

import de.ixmevex.logger.L;
import de.ixmevex.streaming.sink.MemoryFileSink;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Locale;

/**
 * This MediaExtractorMemoryFileSink extends the MemoryFileSink by adding the ability to provide
 * {@link MediaFormat}, {@link MediaExtractor} and samples for a MediaCodec.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class MediaExtractorMemoryFileSink extends MemoryFileSink implements MediaExtractorSink {
	/**
	 * The memory sink is ready once it holds the larger of 10 seconds or 2% of lengthBytes, or
	 * once it is full.
	 */
	private final static int MINIMUM_PERCENT_TO_BE_READY = 2;
	private final static int MINIMUM_SECONDS_TO_BE_READY = 10;

	private static final int SECONDS_AHEAD_FOR_EXTRACTING = 4;
	private static final int REMOTE_BUFFER_SECONDS_AHEAD = 12;

	private long lengthBytes;
	private int lengthSeconds;

	private int bytesPerSecond;
	/** The Amount of Bytes to buffer before {@link MediaExtractor} is creatable. */
	private long minimumBytesToBeReady;
	private boolean isExhausted;

	private MediaExtractor mediaExtractor;

	/** Total amount of time (in {@link TimeUnit#NANOSECONDS}) that was already payed by being produced. */
	private long producedNanoSeconds;

	/**
	 * Initializes a MediaExtractorMemoryFileSink with the provided length.
	 * @param lengthBytes Amount of Bytes that should be buffered.
	 * @param lengthSeconds Amount of seconds the to be buffered content counts.
	 * @throws IOException For example if a file could not be created.
	 */
	public MediaExtractorMemoryFileSink(int lengthBytes, int lengthSeconds) throws IOException {
		super(lengthBytes);
		this.lengthBytes = lengthBytes;
		this.lengthSeconds = lengthSeconds;
		// Integer division with an average rate, e.g. 4,800,000 bytes over 300 s gives 16,000
		// bytes per second. A lengthSeconds of 0 throws ArithmeticException.
		bytesPerSecond = lengthBytes / lengthSeconds;

		// The product is computed in int and widened afterwards. With 4,800,000 bytes and 300 s
		// this gives 160,000 bytes against 2% = 96,000, so 160,000 is the minimum.
		long seconds = MINIMUM_SECONDS_TO_BE_READY * bytesPerSecond;
		long percent = (long) (lengthBytes / 100.0 * MINIMUM_PERCENT_TO_BE_READY);
		minimumBytesToBeReady = Math.max(seconds, percent);

		L.i("Created memory file buffer (" + lengthBytes + " bytes, " + lengthSeconds + " seconds = " + bytesPerSecond + " bytes per second)");
		L.d("Needs to buffer " + minimumBytesToBeReady + " bytes to be ready (seconds=" + seconds + ", percent=" + percent + ")");
	}

	/**
	 * Checks if enough bytes are buffered to create a {@link MediaExtractor}.
	 * @return True if the sink is full or more than the minimum amount of bytes is buffered.
	 */
	@Override
	public boolean isReady() {
		// isFull() covers content shorter than minimumBytesToBeReady, which would otherwise never
		// become ready.
		return isFull() || getPosition() > minimumBytesToBeReady;
	}

	/**
	 * Checks if the given sample time is already buffered.
	 * @param sampleTime The sample time that should be read from an {@link android.media.MediaCodec MediaCodec}.
	 * @return True if the sample time is fully buffered.
	 */
	@Override
	public boolean isSaveToReadSample(long sampleTime) {
		// sampleTime is added to a count of seconds and scaled by bytesPerSecond, so it is taken
		// as seconds here. At 16,000 B/s and sampleTime 30, position must reach 34 * 16,000 =
		// 544,000.
		long bytesToGo = getPosition() - (SECONDS_AHEAD_FOR_EXTRACTING + sampleTime) * bytesPerSecond;
		return isFull() || bytesToGo >= 0;
	}

	/**
	 * Returns the total length / duration in seconds.
	 * @return The total length / duration in seconds.
	 */
	@Override
	public int getDuration() {
		return lengthSeconds;
	}

	/**
	 * Read data from the underlying buffer and writes it into the given sample.
	 * @param sample The {@link ByteBuffer sample} to write the read data into.
	 * @return The amount of {@link Byte bytes} written into the sample.
	 */
	@Override
	public int readSampleData(ByteBuffer sample) {
		// Precondition: isReady() must hold, because getMediaExtractor() returns null until enough
		// bytes are buffered.
		MediaExtractor mediaExtractor = getMediaExtractor();
		int bytesRead = mediaExtractor.readSampleData(sample, 0);
		// A negative count means no sample is left. It is reported as 0 bytes and the sink is
		// flagged exhausted.
		if (bytesRead < 0) {
			isExhausted = true;
			bytesRead = 0;
		} else {
			// The sample just read is still returned when advance() reports there is no following
			// sample.
			boolean bufferNotExhausted = mediaExtractor.advance();
			if (!bufferNotExhausted) {
				isExhausted = true;
			} // else will be advanced during next call
		}
		return bytesRead;
	}

	/**
	 * This method returns the {@link MediaFormat} based on the current {@link MediaExtractor}.
	 * @return The {@link MediaFormat} determined by the {@link MediaExtractor}.
	 */
	@Override
	synchronized public MediaFormat getMediaFormat() {
		MediaFormat mediaFormat = null;
		MediaExtractor mediaExtractor = getMediaExtractor();
		if (mediaExtractor != null) {
			try {
				// Only track 0 is read, matching selectTrack(0). This returns null while not ready
				// or when the track lookup fails.
				mediaFormat = mediaExtractor.getTrackFormat(0);
			} catch (IllegalArgumentException e) {
				L.w(e, "Unable to get MediaFormat from Extractor");
			} catch (IllegalStateException e) {
				L.w(e, "Unable to get MediaFormat from Extractor");
			}
		}
		return mediaFormat;
	}

	/** Creates a new MediaExtractor if null and enough bytes are buffered (see {@link #isReady()}). */
	synchronized private MediaExtractor getMediaExtractor() {
		// Created at most once. If setDataSource fails, the field keeps the unconfigured
		// extractor, so no new attempt is made and isExhausted signals the failure.
		if (mediaExtractor == null && isReady()) {
			try {
				mediaExtractor = new MediaExtractor();

				/**
				 * A MediaDataSource can only be used since SDK 23, older versions use the file descriptor.
				 */
				if (Build.VERSION.SDK_INT >= 23) {
					mediaExtractor.setDataSource(getMediaDataSource());
				} else {
					mediaExtractor.setDataSource(getFileDescriptor());
				}

				L.d("Track count: %d with bytes available: %d", mediaExtractor.getTrackCount(), getPosition());

				for (int index = 0; index < mediaExtractor.getTrackCount(); index++) {
					MediaFormat mediaFormat = mediaExtractor.getTrackFormat(index);
					L.d("Format track %d: %s", index, mediaFormat.toString());
				}

				// Only the first track is selected. getMediaFormat() and readSampleData() depend
				// on this.
				mediaExtractor.selectTrack(0);
			} catch (IOException e) {
				L.e(e, "IOException during setting data source on extractor. Will mark sink as exhausted.");
				isExhausted = true;
			} catch (IllegalArgumentException e) {
				L.e(e, "Could not create MediaExtractor.. Will mark sink as exhausted.");
				isExhausted = true;
			} catch (IllegalStateException e) {
				L.e(e, "Could not create MediaExtractor.. Will mark sink as exhausted.");
				isExhausted = true;
			}
		}
		return mediaExtractor;
	}

	@Override
	public long getProducedNanoSeconds() {
		return producedNanoSeconds;
	}

	@Override
	public void reportProducedNanoSeconds(long nanoSeconds) {
		producedNanoSeconds += nanoSeconds;
	}

	/**
	 * Returns the sample time of the current extractor.
	 * @return The sample time of the current extractor.
	 */
	@Override
	public long getSampleTime() {
		// 0 while no extractor exists yet.
		long sampleTime = 0;
		MediaExtractor mediaExtractor = getMediaExtractor();
		if (mediaExtractor != null) {
			sampleTime = mediaExtractor.getSampleTime();
		}
		return sampleTime;
	}

	/**
	 * Indicates that the current MediaExtractor does not provide new bytes to read.
	 * @return True if the {@link MediaExtractor} reads no bytes and is exhausted.
	 */
	@Override
	public boolean isExhausted() {
		return isExhausted;
	}

	@Override
	public void seekTo(long timeUs, int mode) {
		MediaExtractor mediaExtractor = getMediaExtractor();
		if (mediaExtractor != null) {
			mediaExtractor.seekTo(timeUs, mode);
			isExhausted = false; // Hope there are bytes after the seeked position. Setting back of isExhausted indicates that it should try to read another sample.
		} // else We cannot reach the point where isExhausted is set to true, because we are not even able to get a MediaExtractor, because the buffer is not long enough -> retry
	}

	public String getReadableBufferState() {
		return String.format(Locale.US, "%d%% %d/%d (bytesPerSecond=%s, minimum=%d) [%d]", getFillLevel(), getPosition(), lengthBytes, bytesPerSecond, minimumBytesToBeReady, hashCode());
	}

	@Override
	public int getFillLevel() {
		int fillLevel;
		if(isFull()) {
			fillLevel = 100;
		} else {
			// The last 12 seconds of data are not counted. At 16,000 B/s with position 400,000 of
			// 4,800,000, free is 208,000, giving ceil(4.33) = 5%.
			long free = getPosition() - REMOTE_BUFFER_SECONDS_AHEAD * bytesPerSecond;
			if (free < 0) {
				fillLevel = 0;
			} else {
				fillLevel = (int) Math.ceil(100d / lengthBytes * free);
				if (fillLevel > 100) {
					fillLevel = 100;
				}
			}
		}
		return fillLevel;
	}

	@Override
	public void close() throws IOException {
		L.i("close()");
		long position = getPosition();
		// Shrinking lengthBytes to the written amount makes isFull() true, so isReady,
		// isSaveToReadSample and getFillLevel treat the partial data as complete. The memory file
		// stays open until release().
		if (position < lengthBytes) {
			L.w("Sink is getting closed and is not completely filled. " +
					"Pretending sink would be smaller. (Position: %d, Length: %d)", getPosition(), lengthBytes);
			lengthBytes = position;
		}
	}

	@Override
	public void release() {
		L.i("release()");
		// Clean up MediaExtractor
		MediaExtractor mediaExtractor = getMediaExtractor();
		if (mediaExtractor != null) {
			mediaExtractor.release();
		}
		// Close MemoryFileSink
		try {
			// The memory file is closed here, not in close().
			super.close();
		} catch (IOException e) {
			L.e(e, "IOException during closing MemoryFileSink");
		}
	}

	public boolean isFull() {
		return getPosition() >= lengthBytes;
	}

	public long getFreeSpace() {
		return lengthBytes - getPosition();
	}
}
