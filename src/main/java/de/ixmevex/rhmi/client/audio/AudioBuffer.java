/*
 * Passes audio chunks between threads through a bounded queue of 20, where put and poll each wait
 * at most 500 ms, and recycles chunk objects through a stack of up to 25. The queue does its own
 * locking, while the pool is guarded by synchronizing on its array.
 */
package de.ixmevex.rhmi.client.audio;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

class AudioBuffer {
    private static final int POOL_SIZE = 25;
    private static final int BUFFER_CAPACITY = 20;
    private static final int BUFFER_TIMEOUT_MS = 500;

    private final ArrayBlockingQueue<AudioBuffer.AudioData> buffer = new ArrayBlockingQueue<>(BUFFER_CAPACITY);
    private final AudioData[] pool = new AudioData[POOL_SIZE];
    private int poolPointer = -1;

    public AudioBuffer() {

    }

    /**
     * Returns false if the queue is still full when the timeout ends, meaning the chunk was not
     * queued.
     */
    public boolean put(AudioData pAudioData) throws InterruptedException {
        return buffer.offer(pAudioData, BUFFER_TIMEOUT_MS, TimeUnit.MILLISECONDS);
    }

    /**
     * Returns null if nothing arrived within 500 ms.
     */
    public AudioData poll() throws InterruptedException {
        return buffer.poll(BUFFER_TIMEOUT_MS, TimeUnit.MILLISECONDS);
    }


    public void flush() {
        buffer.clear();
    }

    /**
     * Pops the most recently released chunk, or allocates one when the stack is empty; recycled
     * chunks keep their old field values.
     */
    public AudioData obtainFromPool() {
        synchronized (pool) {
            if (poolPointer > -1 && pool[poolPointer] != null) {
                return pool[poolPointer--];
            }
        }
        return new AudioData();
    }

    /**
     * Pushes the chunk unless all 25 slots are taken, in which case the chunk is dropped.
     */
    public void releaseToPool(AudioData pAudioData) {
        synchronized (pool) {
            if ((poolPointer + 1) < pool.length) {
                pool[++poolPointer] = pAudioData;
            }
        }
    }

    public static class AudioData {
        public long dataPlaybackTimeNs;
        public int durationSeconds;
        public int presentationTimeSeconds;
        public byte[] data;
        public boolean isEndOfStream;
        public AudioStreamTask audioStreamTask;

        private AudioData() {

        }
    }
}
