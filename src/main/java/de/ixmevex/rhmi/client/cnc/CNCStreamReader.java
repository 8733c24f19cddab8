/*
 * Reads raw protocol data from an InputStream in two ways: lines terminated by CRLF, and blocks of
 * an exact byte count. Both methods read directly from the stream they share and throw
 * EOFException if the stream ends early, so callers can alternate between them on one stream.
 */
package de.ixmevex.rhmi.client.cnc;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

class CNCStreamReader {

    private static final byte BYTE_CARRIAGE_RETURN = '\r';
    private static final byte BYTE_NEW_LINE = '\n';
    private static final int READ_BUFFER_SIZE = 8192;

    private InputStream stream;

    public CNCStreamReader(InputStream stream) {
        this.stream = stream;
    }

    /**
     * Keeps a window of three bytes, and -1 marks the slots that are still empty. For "ab\r\n",
     * 'a' is written when '\r' is read, 'b' is written when '\n' is read, and then the loop stops,
     * returning "ab". An empty "\r\n" line returns an empty array. If the stream ends before CRLF,
     * the bytes read so far are discarded.
     */
    public byte[] readLine() throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int previousByte = -1;
        int currentByte = -1;
        int nextByte = -1;
        // Bytes are written two positions behind the read position, so the line terminator is not written
        for (; ; ) {
            previousByte = currentByte;
            currentByte = nextByte;
            nextByte = stream.read();

            if (nextByte == -1) {
                throw new EOFException("Reached end of stream before end of line");
            }

            if (previousByte != -1) {
                line.write(previousByte);
            }

            if ((byte) currentByte == BYTE_CARRIAGE_RETURN && (byte) nextByte == BYTE_NEW_LINE) {
                break;
            }
        }
        return line.toByteArray();
    }

    /**
     * A count of zero returns an empty array without reading. Reads can return fewer bytes than
     * asked for, so the loop continues until the count is met; 20000 bytes take at least three
     * reads: 8192, 8192 and 3616.
     */
    public byte[] readNumberOfBytes(int numberOfBytes) throws IOException {
        if (numberOfBytes < 0) {
            throw new IOException("Invalid number of bytes to read: " + numberOfBytes);
        }

        // The output grows with the data actually received instead of being allocated up front
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(Math.min(numberOfBytes, READ_BUFFER_SIZE));
        byte[] buffer = new byte[READ_BUFFER_SIZE];
        int remaining = numberOfBytes;

        while (remaining > 0) {
            int read = stream.read(buffer, 0, Math.min(remaining, buffer.length));

            if (read == -1) {
                throw new EOFException("Not enough data available to read " + numberOfBytes + " bytes");
            }

            bytes.write(buffer, 0, read);
            remaining -= read;
        }
        return bytes.toByteArray();
    }
}
