/*
 * Pairs a source provider with a sink provider. StreamTask calls assignSink once, on its looper
 * thread.
 */
package de.ixmevex.streaming;

import java.io.IOException;

import okio.Sink;

/**
 * The bytes of one source on their way into one sink. The sink is assigned once the source is
 * open, so {@link #getAssignedSink()} returns null before that.
 */
public class Stream<T extends Sink> {

    private final SourceProvider sourceProvider;
    private final SinkProvider<T> sinkProvider;
    /**
     * Volatile because it is written on the sink looper thread and read through getAssignedSink
     * from other threads.
     */
    private volatile T assignedSink;

    Stream(SourceProvider sourceProvider, SinkProvider<T> sinkProvider) {
        this.sourceProvider = sourceProvider;
        this.sinkProvider = sinkProvider;
    }

    public T getAssignedSink() {
        return assignedSink;
    }

    SourceProvider getSourceProvider() {
        return sourceProvider;
    }

    T assignSink() throws IOException {
        // The sink provider receives the source provider's expected size, which is -1 when
        // unknown.
        assignedSink = sinkProvider.get(sourceProvider.getExpectedSize());
        return assignedSink;
    }
}
