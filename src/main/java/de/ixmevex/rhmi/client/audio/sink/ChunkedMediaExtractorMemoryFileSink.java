/*
 * Splits an incoming byte stream into a queue of fixed-size memory file sinks, each sized to hold
 * a set number of seconds at a given bitrate. The writer fills the newest sink. When a write does
 * not fit, it waits until the queue has room and then appends a fresh sink. The reader takes
 * samples from the oldest sink, releasing it and moving to the next queued sink once it is
 * exhausted. The queue is changed only under the instance monitor, while both wait loops poll with
 * sleeps outside it.
 */
package de.ixmevex.rhmi.client.audio.sink;

import android.annotation.TargetApi;
import android.media.MediaFormat;
import android.os.SystemClock;

import de.ixmevex.logger.L;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.LinkedList;

import okio.Buffer;
import okio.Timeout;

@Deprecated
@TargetApi(16)
public class ChunkedMediaExtractorMemoryFileSink implements MediaExtractorSink {

    private static final int KBPS_TO_BYTE_MULTIPLIER = 1000 / 8; // 1kbps = 1000bit/s = 1000/8 byte/s = 125 byte/s => kbps times 125 yields byte/sec

    private final LinkedList<MediaExtractorMemoryFileSink> sinkQueue;
    private final int maxBuffers;
    private final int secondsPerBuffer;
    private final int buffersToBeReady;
    private long sampleTime;
    private int sinkSize;
    private MediaExtractorMemoryFileSink currentFillingSink;
    private MediaExtractorMemoryFileSink currentExtractingSink;
    private long producedNanoSeconds;

    public ChunkedMediaExtractorMemoryFileSink(int kbps, int secondsPerBuffer, int maxBuffers, int filledBuffersToBeReady) throws IOException {
        // Bytes per chunk: for example, 128 kbps for 10 seconds gives 128 * 125 * 10 = 160000
        // bytes.
        sinkSize = kbps * KBPS_TO_BYTE_MULTIPLIER * secondsPerBuffer;
        this.secondsPerBuffer = secondsPerBuffer;
        this.maxBuffers = maxBuffers;
        this.buffersToBeReady = filledBuffersToBeReady;
        currentFillingSink = new MediaExtractorMemoryFileSink(sinkSize, secondsPerBuffer);
        sinkQueue = new LinkedList<>();
        // The first filling sink is queued at once, so it is also the first sink handed to the
        // reader.
        sinkQueue.offerLast(currentFillingSink);
    }

    private MediaExtractorMemoryFileSink waitForExtractingSink() {
        // Polls every millisecond until a sink that is not exhausted is available, and waits
        // indefinitely if the writer never queues one.
        while (currentExtractingSink == null || currentExtractingSink.isExhausted()) {
            currentExtractingSink = getCurrentExtractingSink();
            if (currentExtractingSink == null || currentExtractingSink.isExhausted()) {
                SystemClock.sleep(1);
            }
        }
        return currentExtractingSink;
    }

    private synchronized MediaExtractorMemoryFileSink getCurrentExtractingSink() {
        // Advances only when the current sink is missing or exhausted and another sink is queued.
        // If the queue is empty, the exhausted sink is returned as it is.
        if (currentExtractingSink == null || currentExtractingSink.isExhausted()) {
            if (sinkQueue.size() > 0) {
                if (currentExtractingSink != null) {
                    // The exhausted sink is released before it is replaced, since it is no longer
                    // referenced anywhere else.
                    currentExtractingSink.release();
                }
                currentExtractingSink = sinkQueue.pollFirst();
            }
        }
        return currentExtractingSink;
    }

    @Override
    public synchronized boolean isReady() {
        MediaExtractorMemoryFileSink currentSink = getCurrentExtractingSink();
        boolean retVal = currentSink.isReady();
        // Ready only when the current sink and the first buffersToBeReady queued sinks all report
        // ready. For example, with buffersToBeReady 2 and only one sink queued behind the current
        // one, this returns false.
        if (sinkQueue.size() >= buffersToBeReady) {
            for (int i = 0; i < buffersToBeReady; i++) {
                retVal &= sinkQueue.get(i).isReady();
            }
        } else {
            retVal = false;
        }
        if (retVal) {
            L.w("***********************");
            L.w("***********************");
            L.w("**** Enough chunks are ready!");
            L.w("***********************");
            L.w("***********************");
        }
        return retVal;
    }

    @Override
    public boolean isSaveToReadSample(long lastSampleTime) {
        MediaExtractorMemoryFileSink sink = getCurrentExtractingSink();

        // Samples are read from a sink only once it has been filled completely. The lastSampleTime
        // argument is not consulted.
        return sink != null && sink.isFull();
    }

    @Override
    public int getDuration() {
        return -1;
    }

    @Override
    public int getFillLevel() {
        return 0;
    }

    @Override
    public int readSampleData(ByteBuffer buffer) {
        MediaExtractorMemoryFileSink sink = waitForExtractingSink();
        final int readSampleData = sink.readSampleData(buffer);
        // Keeps the time of the sample just read from whichever chunk supplied it, for
        // getSampleTime.
        sampleTime = sink.getSampleTime();
        return readSampleData;
    }

    @Override
    public MediaFormat getMediaFormat() {
        MediaExtractorMemoryFileSink currentSink = getCurrentExtractingSink();

        return currentSink != null ? currentSink.getMediaFormat() : null;
    }

    @Override
    public long getProducedNanoSeconds() {
        return producedNanoSeconds;
    }

    @Override
    public void reportProducedNanoSeconds(long newProducedNanoSeconds) {
        // Adds each reported duration to the running total instead of replacing it.
        producedNanoSeconds += newProducedNanoSeconds;
    }

    @Override
    public long getSampleTime() {
        return sampleTime;
    }

    @Override
    public boolean isExhausted() {
        return false;
    }

    @Override
    public void seekTo(long timeUs, int mode) {
    }

    private synchronized int queueSize() {
        return sinkQueue.size();
    }

    private void waitForSpaceForNewFillingSinkAvailable() {
        L.d("(CHUNK) waitForSpaceForNewBufferAvailable(): %d / %d", queueSize(), maxBuffers);
        // Sleeps 50 ms per check while the queue holds maxBuffers sinks, which stalls the producer
        // until the reader dequeues one.
        while (queueSize() >= maxBuffers) {
            SystemClock.sleep(50);
        }
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        long space = currentFillingSink.getFreeSpace();
        // For example, with 100 bytes free and a 300-byte write, 100 bytes complete the current
        // chunk and the other 200 go into one new chunk.
        if (space >= byteCount) {
            currentFillingSink.write(source, byteCount);
        } else {
            // Partial write.
            L.d("(CHUNK) Writing partial %d/%d bytes", space, byteCount);
            currentFillingSink.write(source, space);
            waitForSpaceForNewFillingSinkAvailable();
            currentFillingSink = new MediaExtractorMemoryFileSink(sinkSize, secondsPerBuffer);
            synchronized (this) {
                // The new sink is appended under the lock because the reader polls the same queue.
                sinkQueue.offerLast(currentFillingSink);
            }
            L.d("(CHUNK) Queue size: %d", queueSize());
            L.i("(CHUNK) Writing remaining data of %d/%d bytes to new sink", byteCount - space, byteCount);
            // Write remaining stuff.
            currentFillingSink.write(source, byteCount - space);
        }
    }

    @Override
    public void flush() throws IOException {
    }

    @Override
    public Timeout timeout() {
        return Timeout.NONE;
    }

    @Override
    public void close() throws IOException {
    }

    @Override
    public synchronized void release() {
        // Releases the sink being read, which was already removed from the queue, and then every
        // sink still queued.
        if (currentExtractingSink != null) {
            currentExtractingSink.release();
        }
        for (MediaExtractorMemoryFileSink sink : sinkQueue) {
            sink.release();
        }
    }
}
