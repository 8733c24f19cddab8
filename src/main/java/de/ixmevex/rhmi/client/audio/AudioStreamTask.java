/*
 * Wraps a streaming task and reads through the sink assigned to its stream, fetching that sink
 * again on every call because the stream may not have assigned one yet. Most accessors cope with a
 * missing sink by returning false, zero or null, while readSampleData and seekTo need a sink to be
 * present. canExtractSample adds underrun hysteresis: after an underrun, extraction resumes only
 * once a growing number of seconds beyond the last sample time is safe to read. release fetches
 * the sink, cancels the task and then releases the sink.
 */
package de.ixmevex.rhmi.client.audio;

import android.annotation.TargetApi;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;

import de.ixmevex.logger.L;
import de.ixmevex.rhmi.client.audio.sink.MediaExtractorSink;
import de.ixmevex.streaming.StreamTask;

import java.nio.ByteBuffer;

/**
 * Wrapper for the {@link StreamTask} and {@link MediaExtractorSink}.
 *
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class AudioStreamTask {
	
	private StreamTask<MediaExtractorSink> streamTask;
	/**
	 * Base number of seconds that must be safe to read beyond the last sample before playback
	 * continues after an underrun.
	 */
	private static final int MINIMUM_BUFFER_UNDERRUN_CONTINUE_SECONDS = 10;
	private boolean isBufferUnderrun;
	/**
	 * Doubles after each underrun (1, 2, 4, ...) and is not reset in this class, so each later
	 * underrun waits longer.
	 */
	private int bufferUnderrunAdditionalSeconds;
	private int bufferUnderrunContinueSeconds;
	/**
	 * Zero or less means unknown; getDuration fills it in lazily from the sink.
	 */
	private int duration;
	
	public AudioStreamTask(StreamTask<MediaExtractorSink> streamTask, int duration){
		this.streamTask = streamTask;
		this.duration = duration;
		this.bufferUnderrunContinueSeconds = MINIMUM_BUFFER_UNDERRUN_CONTINUE_SECONDS;
		this.bufferUnderrunAdditionalSeconds = 1;
	}

	public StreamTask<MediaExtractorSink> getStreamTask() {
		return streamTask;
	}

	public boolean isReadyToPlay() {
		MediaExtractorSink mediaExtractorSink = streamTask.getStream().getAssignedSink();
		return mediaExtractorSink != null  && mediaExtractorSink.isReady();
	}
	
	public boolean canExtractSample(long lastSampleTime){
		MediaExtractorSink mediaExtractorSink = streamTask.getStream().getAssignedSink();
		boolean result = false; 
		
		if ( mediaExtractorSink == null ){
			return result;
		}
		
		if (isBufferUnderrun) {
			// The sample time in microseconds is cut to whole seconds: 42,500,000 µs gives 42, and
			// with a continue value of 11, second 53 must be safe to read.
			if ( mediaExtractorSink.isSaveToReadSample( (int)(lastSampleTime / 1000000) + bufferUnderrunContinueSeconds )){
				L.w("BUFFER UNDERRUN RESOLVED - CONTINUE PLAYBACK - " +
                        bufferUnderrunContinueSeconds + " seconds are available.");
				isBufferUnderrun = false;
				result = true;
			}
		}else {
			result = mediaExtractorSink.isSaveToReadSample((int)(lastSampleTime / 1000000));
			if ( !result){
				// On the first underrun this gives 10 + 1 = 11 seconds, and later underruns give
				// 12, 14 and 18 as the extra amount doubles.
				bufferUnderrunContinueSeconds = MINIMUM_BUFFER_UNDERRUN_CONTINUE_SECONDS + bufferUnderrunAdditionalSeconds;
				bufferUnderrunAdditionalSeconds = bufferUnderrunAdditionalSeconds * 2;
				L.w("BUFFER UNDERRUN - BUFFERING MORE. Waiting until at least " +
						bufferUnderrunContinueSeconds + " seconds are available.");
				// The call that detects the underrun returns false; later calls take the branch
				// above until enough data is buffered.
				isBufferUnderrun = true;
			}
		}			
		
		return result;
	}
	
	public int getDuration() {
		// A positive duration is cached; while the sink is missing or reports zero, the sink is
		// asked again on each call.
		if ( duration > 0 ){
			return duration;
		}else{
			MediaExtractorSink mediaExtractorSink = streamTask.getStream().getAssignedSink();
			if (mediaExtractorSink != null) {
				duration = mediaExtractorSink.getDuration();
			}
			return duration;
		}
	}
	
	public MediaFormat getMediaFormat() {
		MediaExtractorSink mediaExtractorSink = streamTask.getStream().getAssignedSink();
		return mediaExtractorSink != null ? mediaExtractorSink.getMediaFormat() : null; 
	}
	
	public long getSampleTime() {
		MediaExtractorSink mediaExtractorSink = streamTask.getStream().getAssignedSink();

        long sampleTime;
        if (mediaExtractorSink != null) {
            sampleTime = mediaExtractorSink.getSampleTime();
        }else {
            sampleTime = 0;
        }
		
        return sampleTime;
	}
	
	public int readSampleData(ByteBuffer byteBuffer) {
		MediaExtractorSink mediaExtractorSink = streamTask.getStream().getAssignedSink();
        // No null check here: the caller must make sure a sink is assigned, for example through
        // isReadyToPlay.
        return mediaExtractorSink.readSampleData(byteBuffer);
	}
	
	public void seekTo(long pSeekToUs) {
		MediaExtractorSink mediaExtractorSink = streamTask.getStream().getAssignedSink();
		// Seeks to the nearest sync sample, so the position reached can differ from the one
		// requested.
		mediaExtractorSink.seekTo(pSeekToUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
	}
	
	public void release() {
		MediaExtractorSink mediaExtractorSink = streamTask.getStream().getAssignedSink();
		// The sink is fetched before the task is cancelled. The sink may not be assigned yet.
		streamTask.cancel();
		if (mediaExtractorSink != null) {
			mediaExtractorSink.release();
		}
	}
	
	public boolean isExhausted() {
		MediaExtractorSink mediaExtractorSink = streamTask.getStream().getAssignedSink();
		return mediaExtractorSink != null  && mediaExtractorSink.isExhausted();
	}

	public int getBufferFillLevel() {
		MediaExtractorSink mediaExtractorSink = streamTask.getStream().getAssignedSink();
        // Reports 0 while no sink is assigned.
        return mediaExtractorSink != null ? mediaExtractorSink.getFillLevel() : 0;
	}
	  
}
