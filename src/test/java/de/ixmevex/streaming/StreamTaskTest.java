/*
 * Runs StreamTask against an in-memory SourceProvider that can break after a set number of bytes,
 * then checks what ended up in the sink. The three cases are: a full copy into a memory-file sink,
 * a byte-exact copy across repeated resumes, and a partial sink when resuming fails. start()
 * returns before copying ends, so each test waits with awaitFinish before looking at the sink.
 */
package de.ixmevex.streaming;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.media.MediaFormat;

import de.ixmevex.rhmi.client.audio.sink.MediaExtractorMemoryFileSink;
import de.ixmevex.rhmi.client.audio.sink.MediaExtractorSink;
import de.ixmevex.rhmi.client.audio.sink.provider.AudioMemoryFileSinkProvider;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import okio.Buffer;
import okio.Source;
import okio.Timeout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StreamTaskTest {

    /**
     * Read once when the class loads. A missing file throws AssertionError during class
     * initialization, which fails every test.
     */
    private static final byte[] AUDIO = read("src/test/data/silence.mp3");

    @Before
    public void deviceExtractorFindsTheMp3Track() {
        // Runs before each test. It registers the mp3 bytes with Robolectric's MediaExtractor
        // shadow as one audio/mpeg track (44100 Hz, one channel) under the data source key
        // "MediaDataSource".
        ShadowMediaExtractor.addTrack(DataSource.toDataSource("MediaDataSource"),
                MediaFormat.createAudioFormat("audio/mpeg", 44100, 1), AUDIO);
    }

    @Test
    public void movesAnAudioFileIntoAMemoryFileSink() throws Exception {
        StreamTask<MediaExtractorSink> task =
                new StreamTask<MediaExtractorSink>(new BytesSource(AUDIO, -1), new AudioMemoryFileSinkProvider(1)).start();
        awaitFinish(task);

        MediaExtractorMemoryFileSink sink = (MediaExtractorMemoryFileSink) task.getStream().getAssignedSink();
        assertTrue(sink.isFull());
        assertTrue(sink.isReady());
        byte[] stored = new byte[AUDIO.length];
        // readAt has to return the full length in one call, and the bytes have to match. Together
        // these show nothing was lost or repeated.
        assertEquals(AUDIO.length, sink.getMediaDataSource().readAt(0, stored, 0, stored.length));
        assertArrayEquals(AUDIO, stored);
        sink.release();
    }

    @Test
    public void resumesABrokenSourceAtTheOffsetReached() throws Exception {
        Buffer sink = new Buffer();
        // Every source breaks 3000 bytes after its own start offset. The task must therefore
        // resume at 3000, 6000 and so on until isExhausted is true. The fixed provider gives every
        // request the same Buffer.
        StreamTask<Buffer> task = new StreamTask<>(new BytesSource(AUDIO, 3000), fixed(sink)).start();
        awaitFinish(task);

        // Equality with AUDI shows each resume started exactly where the previous source broke,
        // with no gap and no repeated bytes.
        assertArrayEquals(AUDIO, sink.readByteArray());
    }

    @Test
    public void aSourceThatDriesUpEndsTheTaskAndLeavesAShortSinkPlayableOnClose() throws Exception {
        BytesSource source = new BytesSource(AUDIO, 3000);
        // The first source still delivers 3000 bytes. The resume that follows throws
        // SourceDriedUpException, and the test expects the task to finish anyway.
        source.resumable = false;
        StreamTask<MediaExtractorSink> task =
                new StreamTask<MediaExtractorSink>(source, new AudioMemoryFileSinkProvider(1)).start();
        awaitFinish(task);

        MediaExtractorMemoryFileSink sink = (MediaExtractorMemoryFileSink) task.getStream().getAssignedSink();
        // The sink holds exactly the 3000 bytes that arrived before the break.
        assertEquals(3000, sink.getPosition());
        assertFalse(sink.isReady());
        // the sink's close counts what it holds as the whole content
        sink.close();
        assertTrue(sink.isReady());
        // After close, the 3000 bytes held count as the full content.
        assertEquals(100, sink.getFillLevel());
        sink.release();
    }

    /**
     * Ignores expectedSize and returns the same sink on every call, so all writes land in one
     * place however often get is called.
     */
    private static <T extends okio.Sink> SinkProvider<T> fixed(final T sink) {
        return new SinkProvider<T>() {
            @Override
            public T get(long expectedSize) {
                return sink;
            }
        };
    }

    private static void awaitFinish(StreamTask<?> task) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 seconds; the assert below fails if the task is
        // still running.
        for (int i = 0; i < 500 && !task.hasFinished(); i++) {
            Thread.sleep(10);
        }
        assertTrue(task.hasFinished());
    }

    private static byte[] read(String path) {
        try {
            return Files.readAllBytes(Paths.get(path));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Serves bytes; each source it opens breaks after breakAfter bytes (-1: never). */
    private static class BytesSource implements SourceProvider {
        /**
         * Serves one byte array for both start and resume. Setting resumable to false makes every
         * resume throw SourceDriedUpException. cancel does nothing.
         */
        private final byte[] bytes;
        private final int breakAfter;
        boolean resumable = true;

        BytesSource(byte[] bytes, int breakAfter) {
            this.bytes = bytes;
            this.breakAfter = breakAfter;
        }

        @Override
        public Source start() {
            return open(0);
        }

        @Override
        public Source resume(long offset) throws SourceDriedUpException {
            if (!resumable) {
                throw new SourceDriedUpException("gone");
            }
            // The offset is narrowed to int, so it must stay within int range; the test data is
            // far smaller.
            return open((int) offset);
        }

        @Override
        public boolean isExhausted(long offset) {
            // True once the offset reaches the length, so an offset exactly at bytes.length counts
            // as done.
            return offset >= bytes.length;
        }

        @Override
        public long getExpectedSize() {
            return bytes.length;
        }

        @Override
        public void cancel() {
        }

        /**
         * Each Source counts its breakAfter budget from its own start offset, not from 0. For
         * example, with from 3000 and breakAfter 3000, reads fail once position reaches 6000.
         */
        private Source open(final int from) {
            return new Source() {
                private int position = from;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    // This check comes before any copying, so once the budget is spent every later
                    // read throws instead of returning -1.
                    if (breakAfter >= 0 && position - from >= breakAfter) {
                        throw new IOException("connection lost");
                    }
                    // end is capped at the data length and, for breaking sources, at from +
                    // breakAfter, so a read never crosses the break point. Example: from 3000,
                    // position 5000, byteCount 8192, data long enough gives end = min(13192, 6000)
                    // = 6000, and 1000 bytes are returned.
                    int end = (int) Math.min(bytes.length, position + byteCount);
                    if (breakAfter >= 0) {
                        end = Math.min(end, from + breakAfter);
                    }
                    // Reached only at the end of the data or when byteCount is 0; -1 is okio's
                    // end-of-stream signal.
                    if (position >= end) {
                        return -1;
                    }
                    sink.write(Arrays.copyOfRange(bytes, position, end));
                    long read = end - position;
                    position = end;
                    return read;
                }

                @Override
                public Timeout timeout() {
                    return Timeout.NONE;
                }

                @Override
                public void close() {
                }
            };
        }
    }
}
