/*
 * Runs an Android MediaCodec decoding loop on its own thread for one audio stream task. Compressed
 * samples go from the task into codec input buffers, and decoded PCM from the output buffers is
 * made stereo, optionally resampled, cut into chunks and put into a shared AudioBuffer. start()
 * builds and configures the codec before the thread runs, and run() repeats fill, drain and
 * pending-seek steps until stopDecoding(), a stop or shutdown of the AudioStateMachine, or a fatal
 * error ends the loop. Other threads steer it only through fields the loop polls (isRunning,
 * seekToUs), and buffer fill progress goes to the CNC server when it supports that.
 */
package de.ixmevex.rhmi.client.audio;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;

import de.ixmevex.logger.L;
import de.ixmevex.rhmi.client.cnc.CNCMessageBuilder;
import de.ixmevex.rhmi.client.cnc.CNCServer;
import de.ixmevex.rhmi.client.cnc.CNCServerCapability;
import de.ixmevex.streaming.Stream;
import de.ixmevex.streaming.StreamTask;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Locale;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
class DecoderThread extends Thread {
    private static final int SUPPORTED_SAMPLE_RATE = 44100;
    private static final int LEGACY_SAMPLE_RATE = 48000;
    private static final int TIMEOUT_US = 5000;
    private static final int BUFFER_CHUNK_SIZE = 4096;
    public static final int BUFFER_OFFSET = 8;
    /**
     * Polled every loop pass and while waiting on a full buffer, so a stop or shutdown here ends
     * decoding without calling stopDecoding().
     */
    private AudioStateMachine audioStateMachine;
    private CNCServer server;
    private AudioStreamTask audioStreamTask;
    private AudioBuffer buffer;
    private PCMPlayer.PlayerListener listener;
    private boolean isRunning;

    private MediaCodec codec;
    private MediaCodec.BufferInfo bufferInfo;
    private ByteBuffer[] inputBuffers;
    private ByteBuffer[] outputBuffers;
    /**
     * Set only when the codec reports an output format change, so it stays 0 until the first
     * decoded format arrives.
     */
    private int sampleRate;
    private int channelCount;
    private int bitsPerSample;
    private boolean isInputEOS;
    private boolean isOutputEOS;
    /**
     * Time of the last sample queued to the codec, passed back to canExtractSample() to decide
     * whether the next sample may be read.
     */
    private long lastSampleTimeUs;
    public boolean started;
    /**
     * Whole seconds of the last chunk put into the buffer, truncated from microseconds; reset to 0
     * whenever the codec is rebuilt.
     */
    private long position;
    /**
     * -1 means no seek is pending; any other value is consumed and reset at the end of the next
     * loop pass.
     */
    private long seekToUs = -1;
    private boolean shouldResample = false;
    /**
     * Last fill level sent to the server; -1 after initCodec() so the first check sends the
     * current level unless the task also reports -1.
     */
    private int bufferFillLevel;

    protected DecoderThread(String applicationName,
                            AudioStateMachine audioStateMachine,
                            CNCServer server,
                            AudioStreamTask audioStreamTask,
                            AudioBuffer buffer,
                            PCMPlayer.PlayerListener listener) {
        // The thread name embeds the stream's toString(), or the text "null" when the task, its
        // StreamTask or its Stream is missing.
        super(String.format(Locale.US, "DecoderThread - %s : Stream = %s",
                applicationName,
                getStreamName(audioStreamTask))
        );
        this.audioStateMachine = audioStateMachine;
        this.server = server;
        this.audioStreamTask = audioStreamTask;
        this.buffer = buffer;
        this.listener = listener;
        isRunning = true;
    }

    private static String getStreamName(AudioStreamTask audioStreamTask) {
        String streamName = "null";
        if (audioStreamTask != null) {
            StreamTask<?> streamTask = audioStreamTask.getStreamTask();
            if (streamTask != null) {
                Stream<?> stream = streamTask.getStream();
                if (stream != null) {
                    streamName = stream.toString();
                }
            }
        }
        return streamName;
    }

    /**
     * The thread is started only when the codec was created; on failure run() never executes and
     * the caller sees no running thread.
     */
    @Override public void start() {
        if (initCodec()) {
            super.start();
        }
    }

    /**
     * Also used to rebuild the codec after an IllegalStateException, so it releases any old
     * instance first and resets EOS flags, position and buffer info. The caller must still call
     * start() on the codec and refresh the buffer arrays.
     */
    private boolean initCodec() {
        if (codec != null) {
            codec.release();
            codec = null;
        }
        bitsPerSample = 16;
        bufferFillLevel = -1;
        try {
            // The MediaFormat of the stream task is also used to create the decoder instance.
            MediaFormat format = audioStreamTask.getMediaFormat();
            if (format == null) {
                L.w("Could not get MediaFormat from stream task. Will not play stream.");
                listener.onPlaybackFailed();
                return false;
            }
            String mime = format.getString(MediaFormat.KEY_MIME);

            try {
                codec = MediaCodec.createDecoderByType(mime);
                codec.configure(format, null, null, 0);
                isInputEOS = false;
                isOutputEOS = false;
                bufferInfo = new MediaCodec.BufferInfo();
                started = true;
                position = 0;
            } catch (IOException e) {
                L.e(e, "IOException during creating decoder. Will not play stream.");
                listener.onPlaybackFailed();
                return false;
            }
        } catch (IllegalStateException illegalStateException) {
            L.v(illegalStateException, "IllegalStateException while attempting to retrieve mediaformat. Will not play Stream");
            return false;
        }

        return true;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isRunning() {
        return isRunning;
    }

    @Override public void run() {
        // Reached when stopDecoding() ran between start() and run(); the configured codec was
        // never started, so it is only released.
        if (!isRunning) {
            L.w("DecoderThread has been requested to stop before even starting. Will not continue to do anything.");
            codec.release();
        } else {
            L.d("Starting decoding");
            codec.start();
            inputBuffers = codec.getInputBuffers();
            outputBuffers = codec.getOutputBuffers();
            // Output EOS alone does not leave this loop; once both EOS flags are set each pass
            // only checks the buffer state, until a seek clears the flags or the thread is
            // stopped.
            while (isRunning && !audioStateMachine.isShutdown() && !audioStateMachine.isStopped()) {
                checkBufferState();
                if (!isInputEOS) {
                    fillCodecInputBuffer();
                }
                // isRunning is checked again because the fill step may have stopped the thread
                // after a failed codec rebuild.
                if (isRunning && !isOutputEOS) {
                    readCodecOutputBuffer();
                }
                // The seek is handled after the fill and drain steps: the task moves, both EOS
                // flags clear so input and output resume, and codec and buffer are flushed so no
                // pre-seek audio is played.
                if (seekToUs != -1) {
                    audioStreamTask.seekTo(seekToUs);
                    isInputEOS = isOutputEOS = false;
                    codec.flush();
                    buffer.flush();
                    seekToUs = -1;
                }
            }
            L.d("Finished decoding (isRunning=%b, isOutputEOS=%b)", isRunning, isOutputEOS);
            if (audioStateMachine.isStopped() || audioStateMachine.isShutdown()) {
                // Audio is stopped or shutdown. Flush current buffer.
                L.w("AudioStateMachine is stopped or shutdown, flushing buffer");
                buffer.flush();
            }
            // The stream task is released whatever ended the loop, before the codec is stopped.
            audioStreamTask.release();
            try {
                if (codec != null) {
                    codec.stop();
                    codec.release();
                }
            } catch (IllegalStateException ise) {
                L.e(ise, "IllegalStateException while shutting down codec");
            }
        }
    }

    private void checkBufferState() {
        // Sends a status message only when the server has this capability and the task's level
        // differs from the last one sent.
        if (server.isSupportedServerCapability(CNCServerCapability.BUFFER_PROGRESS)) {
            if (bufferFillLevel != audioStreamTask.getBufferFillLevel()) {
                bufferFillLevel = audioStreamTask.getBufferFillLevel();
                server.sendMessage(CNCMessageBuilder.createBufferStatusUpdate(bufferFillLevel));
            }
        }
    }

    public long getDuration() {
        return audioStreamTask.getDuration();
    }

    public boolean isReady() {
        return audioStreamTask.isReadyToPlay();
    }

    public void stopDecoding() {
        isRunning = false;
    }

    public void seekTo(long timeUs) {
        seekToUs = timeUs;
    }

    private void fillCodecInputBuffer() {
        // Nothing is queued this pass when the task cannot supply a sample yet; the drain step
        // still runs.
        if (!audioStreamTask.canExtractSample(lastSampleTimeUs)) {
            return;
        }

        int inputBufferIndex;
        try {
            inputBufferIndex = codec.dequeueInputBuffer(TIMEOUT_US);
        } catch (IllegalStateException e) {
            L.w(e, "IllegalStateException while dequeueing input buffer");
            // Recovery rebuilds the codec, starts it, refreshes both buffer arrays and retries the
            // dequeue once. If the rebuild left no codec, playback is reported failed and the loop
            // ends.
            initCodec();
            if (codec != null) {
                codec.start();
                inputBuffers = codec.getInputBuffers();
                outputBuffers = codec.getOutputBuffers();
                try {
                    inputBufferIndex = codec.dequeueInputBuffer(TIMEOUT_US);
                } catch (IllegalStateException ise2) {
                    L.e(ise2, "IllegalStateException during dequeueOutputBuffer.");
                    return;
                }
            } else {
                listener.onPlaybackFailed();
                isRunning = false;
                return;
            }

        }

        // A negative index means no input buffer freed up within the 5 ms timeout; the sample is
        // not read and is tried again next pass.
        if (inputBufferIndex >= 0) {
            ByteBuffer inputBuffer;
            inputBuffer = inputBuffers[inputBufferIndex];

            int sampleData = audioStreamTask.readSampleData(inputBuffer);
            // Exhaustion is read after the read, so the last sample goes to the codec with the
            // END_OF_STREAM flag and no further input is queued.
            isInputEOS = audioStreamTask.isExhausted();
            lastSampleTimeUs = audioStreamTask.getSampleTime();
            if (isInputEOS) {
                L.d("fillCodecInputBuffer(): INPUT EOS");
            }
            try {
                codec.queueInputBuffer(inputBufferIndex,
                        0,
                        sampleData,
                        lastSampleTimeUs,
                        isInputEOS
                                ? MediaCodec.BUFFER_FLAG_END_OF_STREAM
                                : 0);
            } catch (IllegalStateException e) {
                L.e(e, "IllegalStateException during releasing output buffer. Stopping decoder.");
                // Same rebuild as for the dequeue; the index and sample size from the old codec
                // are reused when queueing into the new one, and a second failure stops the
                // thread.
                initCodec();
                if (codec != null) {
                    codec.start();
                    inputBuffers = codec.getInputBuffers();
                    outputBuffers = codec.getOutputBuffers();
                    try {
                        codec.queueInputBuffer(inputBufferIndex,
                                0,
                                sampleData,
                                lastSampleTimeUs,
                                isInputEOS
                                        ? MediaCodec.BUFFER_FLAG_END_OF_STREAM
                                        : 0);
                    } catch (IllegalStateException ise2) {
                        L.e(ise2, "IllegalStateException during releasing output buffer. Stopping decoder.");
                        isRunning = false;
                    }
                }

            }
        }
    }

    private void readCodecOutputBuffer() {
        int outputBufferIndex;
        try {
            outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);
        } catch (IllegalStateException e) {
            L.e(e, "IllegalStateException during dequeueOutputBuffer.");
            // Same once-only rebuild and retry as in fillCodecInputBuffer(); if no codec exists
            // afterward, playback is reported failed.
            initCodec();
            if (codec != null) {
                codec.start();
                inputBuffers = codec.getInputBuffers();
                outputBuffers = codec.getOutputBuffers();
                try {
                    outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);
                } catch (IllegalStateException ise2) {
                    L.e(ise2, "IllegalStateException during dequeueOutputBuffer.");
                    return;
                }
            } else {
                listener.onPlaybackFailed();
                isRunning = false;
                return;
            }
        }

        // The EOS flag of a dequeued buffer is checked first. A buffer flagged EOS can still carry
        // data, and that data is copied below.
        if (outputBufferIndex >= 0 && (bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            isOutputEOS = true;
            L.d("readCodecOutputBuffer(): OUTPUT EOS");
        } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            MediaFormat sourceMediaFormat = codec.getOutputFormat();
            sampleRate = sourceMediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            channelCount = sourceMediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            String mime = sourceMediaFormat.getString(MediaFormat.KEY_MIME);
            // Resampling is requested whenever the output is not 44100 Hz.
            shouldResample = sampleRate != SUPPORTED_SAMPLE_RATE;
            L.d("Output format changed, sample rate: " + sampleRate + " channelCount: " + channelCount + " mime: " + mime);
            if (sampleRate != SUPPORTED_SAMPLE_RATE && sampleRate != LEGACY_SAMPLE_RATE) {
                L.e("Unsupported sample rate. Stopping decoder.");
                listener.onPlaybackFailed();
                isRunning = false;
            }
        } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
            // The stored array is replaced because later output indices refer to the codec's new
            // buffers.
            outputBuffers = codec.getOutputBuffers();
        }

        // Runs for the EOS buffer too; since isOutputEOS is already set, addDataToBuffer() appends
        // the end-of-stream marker after that buffer's data.
        if (outputBufferIndex >= 0) {
            ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
            // bufferInfo.size bytes are copied out before the buffer is returned, because the
            // codec may reuse it once released.
            final byte[] chunk = new byte[bufferInfo.size];
            outputBuffer.get(chunk);

            addDataToBuffer(chunk, shouldResample);

            outputBuffer.clear();
            try {
                // false returns the buffer to the codec without rendering it to a surface.
                codec.releaseOutputBuffer(outputBufferIndex, false);
            } catch (IllegalStateException e) {
                L.e(e, "IllegalStateException during releasing output buffer. Stopping decoder.");
            }
        }
    }

    private void addDataToBuffer(byte[] data, boolean resample) {
        // ***********************************************************************************************
        // Convert mono audio to stereo or resample between SUPPORTED_SAMPLE_RATE and LEGACY_SAMPLE_RATE.
        int outputChannelCount = channelCount;
        // Mono is widened first so the resampler works on two channels and every chunk below is
        // stereo.
        if (channelCount == 1) {
            data = PCMResampler.naiveMonoToStereo(data, bitsPerSample, channelCount);
            outputChannelCount = 2;
        }
        if (resample) {
            data = PCMResampler.naiveDownsample48100to44100(data, bitsPerSample, outputChannelCount);
        }
        // ***********************************************************************************************

        int pointer = 0;
        // Stops early if the thread is stopped, dropping the rest. Example: 10000 bytes become
        // chunks of 4096, 4096 and 1808.
        while (isRunning && pointer < data.length - 1) {
            int endPointer = Math.min(data.length, pointer + BUFFER_CHUNK_SIZE);
            final int size = endPointer - pointer;
            byte[] chunk = new byte[size];
            System.arraycopy(data, pointer, chunk, 0, size);

            // Number of samples in the chunk: size / (channels * bitsPerSample / 8)
            int numberOfSamples = size / (outputChannelCount * bitsPerSample / 8);
            AudioBuffer.AudioData audioData = buffer.obtainFromPool();
            audioData.data = chunk;
            audioData.presentationTimeSeconds = (int) (bufferInfo.presentationTimeUs / 1000000);
            // With resampling the output counts as 44100 Hz; 1024 samples at 44100 Hz give 1024 /
            // 44100 s, about 23,219,954 ns.
            audioData.dataPlaybackTimeNs = (long) (((double) (numberOfSamples) / (double) (resample ? SUPPORTED_SAMPLE_RATE : sampleRate)) * 1e9);
            audioData.durationSeconds = audioStreamTask.getDuration();
            audioData.audioStreamTask = audioStreamTask;
            audioData.isEndOfStream = false;
            // Blocks until the buffer accepts the chunk, which paces decoding to playback.
            waitForAddingToBuffer(audioData);
            pointer += size;

            // Position moves only after the chunk is put, e.g. a presentation time of 2,750,000 µs
            // gives 2.
            position = audioData.presentationTimeSeconds;
        }

        if (isOutputEOS) {
            addEmptyEndOfStreamFlagToBuffer();
        }
    }

    /**
     * The marker has no data and zero times, so it adds no playback time and only signals the end
     * after all decoded chunks.
     */
    private void addEmptyEndOfStreamFlagToBuffer() {
        L.v("Adding empty AudioData to buffer to synchronize EOS flag.");
        AudioBuffer.AudioData endOfStreamData = buffer.obtainFromPool();
        endOfStreamData.data = new byte[0];
        endOfStreamData.presentationTimeSeconds = 0;
        endOfStreamData.dataPlaybackTimeNs = 0;
        endOfStreamData.isEndOfStream = true;
        endOfStreamData.audioStreamTask = audioStreamTask;
        endOfStreamData.durationSeconds = 0;
        waitForAddingToBuffer(endOfStreamData);
    }

    private void waitForAddingToBuffer(AudioBuffer.AudioData audioData) {
        try {
            while (isRunning) {
                // Each retry waits 1 ms and resends buffer progress, so the server sees the level
                // change while the thread blocks.
                if (buffer.put(audioData)) {
                    break;
                }
                Thread.sleep(1);
                checkBufferState();
                // Returns without putting the data when playback is stopped or shut down; the main
                // loop then exits on the same check.
                if (audioStateMachine.isStopped() || audioStateMachine.isShutdown()) {
                    return;
                }
            }
        } catch (InterruptedException e) {
            // An interrupt ends the wait and, through isRunning, the decoding loop and the
            // chunking loop too.
            isRunning = false;
        }
    }

    public int getPosition() {
        // Subtracts 8 from the last put time and clamps at 0, e.g. position 5 gives 0 and position
        // 20 gives 12.
        return (int) Math.max(position - BUFFER_OFFSET, 0);
    }
}
