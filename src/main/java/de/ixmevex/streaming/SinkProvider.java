package de.ixmevex.streaming;

import java.io.IOException;

import okio.Sink;

/**
 * Hands a {@link Stream} the sink that its bytes are written into.
 */
public interface SinkProvider<T extends Sink> {

    /**
     * @param expectedSize the number of bytes the source announced, -1 if unknown
     * @return the sink to write into
     */
    T get(long expectedSize) throws IOException;
}
