package de.ixmevex.rhmi.client.audio.sink;

import android.media.MediaFormat;

import java.nio.ByteBuffer;

import okio.Sink;

/**
 * The {@link MediaExtractorSink} class defines the methods support for all sink objects.
 */
public interface MediaExtractorSink extends Sink {

	/**
	 * Nothing may be read or extracted before this returns true.
	 */
	boolean isReady();

	/**
	 * Checks if the given sample time is already buffered.
	 * @param sampleTime The sample time that should be read from an {@link android.media.MediaCodec MediaCodec}.
	 * @return True if the sample time is fully buffered.
	 */
	boolean isSaveToReadSample(long sampleTime);

	/**
	 * Duration in seconds. -1 means unknown, as for a live stream.
	 */
	int getDuration();

	/**
	 * Buffer fill as a percentage from 0 to 100.
	 */
	int getFillLevel();

	int readSampleData(ByteBuffer byteBuffer);

	MediaFormat getMediaFormat();

	long getProducedNanoSeconds();

	/**
	 * Adds nanoSeconds to the sink's internal representation of produced nanoSeconds.
	 * @param nanoSeconds the difference in nanoSeconds to be added.
	 */
	void reportProducedNanoSeconds(long nanoSeconds);

	/**
	 * Returns the sample time of the current extractor.
	 * @return The sample time of the current extractor.
	 */
	long getSampleTime();

	/**
	 * Indicates that the current MediaExtractor does not provide new bytes to read.
	 * @return True if the {@link MediaExtractor} reads no bytes and is exhausted.
	 */
	boolean isExhausted();

	void release();

	/**
	 * Implementations may ignore this, as the streaming sink does.
	 */
	void seekTo(long timeUs, int mode);

}
