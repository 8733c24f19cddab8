/*
 * run opens the source, gets a sink created on the shared looper thread, and copies segments until
 * one of three things happens. The provider reports exhaustion, the task is cancelled, or resumes
 * stop making progress. start launches run once on a new thread. cancel may come from any thread
 * and stops both the loop and the source. finished becomes true whenever run returns, whether on
 * success, failure or interruption.
 */
package de.ixmevex.streaming;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import de.ixmevex.logger.L;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import okio.Buffer;
import okio.Sink;
import okio.Source;

/**
 * Moves the bytes of a {@link SourceProvider}'s source into the sink of a {@link SinkProvider} on
 * a thread of its own. A source that ends or fails before the provider is exhausted is resumed at
 * the offset reached; a source that delivers nothing for now is polled again. Sinks are made on
 * the engine's looper thread, whose looper runs: a sink that posts its player's events to the
 * looper of the thread that made it gets them delivered.
 */
public class StreamTask<T extends Sink> implements Runnable {

    /**
     * Upper bound for a single read, so one segment holds at most 8192 bytes.
     */
    private static final long SEGMENT_SIZE = 8192;
    private static final long IDLE_WAIT_MS = 10;
    /**
     * resumes counts consecutive reads that ended or failed with no byte in between. The first
     * three each reopen the source at the same offset, and the fourth throws
     * SourceDriedUpException.
     */
    private static final int MAX_RESUMES_WITHOUT_PROGRESS = 3;

    /**
     * Static, so all tasks share one sink thread; sinkLooper recreates it if it has died.
     */
    private static HandlerThread sinkThread;

    private final Stream<T> stream;
    private volatile boolean cancelled;
    private volatile boolean finished;
    /**
     * Guarded by the instance lock that start and cancel both hold.
     */
    private Thread thread;

    public StreamTask(SourceProvider sourceProvider, SinkProvider<T> sinkProvider) {
        stream = new Stream<>(sourceProvider, sinkProvider);
    }

    public Stream<T> getStream() {
        return stream;
    }

    public synchronized StreamTask<T> start() {
        // A second start returns the same task without starting another thread.
        if (thread == null) {
            thread = new Thread(this, "StreamTask");
            thread.start();
        }
        return this;
    }

    /**
     * Stops moving bytes. The sink is left to its owner, who releases it.
     */
    public synchronized void cancel() {
        // The flag is set before the interrupt, so the loop sees it when a sleep or a blocking
        // wait is woken.
        cancelled = true;
        stream.getSourceProvider().cancel();
        if (thread != null) {
            thread.interrupt();
        }
    }

    public boolean hasFinished() {
        return finished;
    }

    @Override
    public void run() {
        SourceProvider sourceProvider = stream.getSourceProvider();
        Source source = null;
        try {
            source = sourceProvider.start();
            // The sink is assigned only after the source has opened, so a failed start leaves
            // getAssignedSink returning null.
            T sink = assignSinkOnLooper();
            Buffer buffer = new Buffer();
            long offset = 0;
            int resumes = 0;
            while (!cancelled) {
                long read;
                try {
                    read = source.read(buffer, SEGMENT_SIZE);
                } catch (IOException e) {
                    L.w(e, "Reading the source failed at offset %d", offset);
                    // A read error is handled like the end of a source: it goes on to the
                    // exhaustion check and then to a resume.
                    read = -1;
                }
                if (read > 0) {
                    // write removes the bytes just read from the buffer, so the buffer never grows
                    // beyond one segment.
                    sink.write(buffer, read);
                    offset += read;
                    // Any progress resets the count of resumes.
                    resumes = 0;
                } else if (sourceProvider.isExhausted(offset)) {
                    break;
                } else if (read == 0) {
                    // A source with nothing ready is polled again after 10 ms rather than resumed.
                    Thread.sleep(IDLE_WAIT_MS);
                } else if (++resumes > MAX_RESUMES_WITHOUT_PROGRESS) {
                    throw new SourceProvider.SourceDriedUpException("No progress at offset " + offset);
                } else {
                    L.d("Resuming source at offset %d", offset);
                    closeQuietly(source);
                    source = sourceProvider.resume(offset);
                }
            }
            if (!cancelled) {
                sink.flush();
                sink.close();
                L.d("Stream complete after %d bytes", offset);
            }
        } catch (SourceProvider.SourceDriedUpException | IOException e) {
            L.w(e, "Stream ended early");
        } catch (InterruptedException e) {
            L.d("Stream interrupted");
        } finally {
            // Runs on every exit path, so hasFinished reports true after failures too, not only
            // after a complete stream.
            closeQuietly(source);
            finished = true;
        }
    }

    private T assignSinkOnLooper() throws IOException, InterruptedException {
        FutureTask<T> assignment = new FutureTask<>(new Callable<T>() {
            @Override
            public T call() throws IOException {
                return stream.assignSink();
            }
        });
        // Posted to the shared looper so that the sink is created on that thread.
        new Handler(sinkLooper()).post(assignment);
        try {
            // Blocks the stream thread until the looper has run the assignment. An interrupt from
            // cancel aborts the wait with InterruptedException.
            return assignment.get();
        } catch (ExecutionException e) {
            if (e.getCause() instanceof IOException) {
                throw (IOException) e.getCause();
            }
            // Other causes are rethrown unchecked. run catches none of them, so they leave run
            // after its finally block.
            throw new RuntimeException(e.getCause());
        }
    }

    private static synchronized Looper sinkLooper() {
        // Also replaces a thread that has quit, so a new task always gets a live looper.
        if (sinkThread == null || !sinkThread.isAlive()) {
            sinkThread = new HandlerThread("StreamTaskSinks");
            sinkThread.start();
        }
        // getLooper waits until the newly started thread has prepared its looper.
        return sinkThread.getLooper();
    }

    private static void closeQuietly(Source source) {
        if (source != null) {
            try {
                source.close();
            } catch (IOException e) {
                L.v(e, "Closing the source failed");
            }
        }
    }
}
