/*
 * Copies bytes written through the okio Sink contract into a fixed-size android.os.MemoryFile at
 * an advancing offset, and hands the same region to readers either as a MediaDataSource or as its
 * file descriptor. Readers are bounded by the fixed length, not by getPosition, so getPosition is
 * the only way to learn how much has been filled.
 */
package de.ixmevex.streaming.sink;

import android.annotation.TargetApi;
import android.media.MediaDataSource;
import android.os.Build;
import android.os.MemoryFile;

import java.io.FileDescriptor;
import java.io.IOException;

import okio.Buffer;
import okio.Sink;
import okio.Timeout;

/**
 * A sink of a fixed length in shared memory. Bytes are appended at {@link #getPosition()}, and a
 * reader gets the memory either as a {@link MediaDataSource} (API 23) or as a file descriptor.
 */
public class MemoryFileSink implements Sink {

    /**
     * Caps the copy buffer: a write of 20000 bytes uses one 8192-byte array and copies 8192, 8192
     * and then 3616 bytes.
     */
    private static final int CHUNK_SIZE = 8192;

    private final MemoryFile memoryFile;
    private final int length;
    /**
     * Volatile so a reader on another thread sees the latest value; only write changes it.
     */
    private volatile long position;

    public MemoryFileSink(int lengthBytes) throws IOException {
        memoryFile = new MemoryFile(null, lengthBytes);
        length = lengthBytes;
    }

    /**
     * @return the number of bytes written
     */
    public long getPosition() {
        return position;
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        // Checked before any byte is taken from source, so an overflowing write consumes nothing:
        // with length 100 and position 90, a 20-byte write throws and position stays 90.
        if (position + byteCount > length) {
            throw new IOException("Memory file of " + length + " bytes is full at " + position);
        }
        byte[] chunk = new byte[(int) Math.min(CHUNK_SIZE, byteCount)];
        long remaining = byteCount;
        while (remaining > 0) {
            int count = source.read(chunk, 0, (int) Math.min(chunk.length, remaining));
            // The int cast holds because the check above keeps position at or below length, which
            // is itself an int.
            memoryFile.writeBytes(chunk, 0, (int) position, count);
            position += count;
            remaining -= count;
        }
    }

    @Override
    public void flush() {
    }

    @Override
    public Timeout timeout() {
        return Timeout.NONE;
    }

    @Override
    public void close() throws IOException {
        memoryFile.close();
    }

    @TargetApi(Build.VERSION_CODES.M)
    public MediaDataSource getMediaDataSource() {
        return new MediaDataSource() {
            @Override
            public int readAt(long offset, byte[] buffer, int bufferOffset, int size) throws IOException {
                if (offset >= length) {
                    return -1;
                }
                // Clamps the read to the end of the memory: with length 1000, offset 900 and size
                // 4096, 100 bytes are read.
                int count = (int) Math.min(size, length - offset);
                return memoryFile.readBytes(buffer, (int) offset, bufferOffset, count);
            }

            @Override
            public long getSize() {
                return length;
            }

            // Closing the data source leaves the memory open; the sink's own close releases it.
            @Override
            public void close() {
            }
        };
    }

    /**
     * Below API 23 the memory is read through its file descriptor, which MemoryFile does not
     * publish, hence the reflection.
     */
    public FileDescriptor getFileDescriptor() throws IOException {
        try {
            return (FileDescriptor) MemoryFile.class.getMethod("getFileDescriptor").invoke(memoryFile);
        } catch (ReflectiveOperationException e) {
            throw new IOException("No file descriptor for the memory file", e);
        }
    }
}
