/*
 * Reads one CNCMessage from an input stream in the framing that CNCMessageComposer writes: header
 * lines up to the first empty line, then exactly Content-Length bytes of body. A malformed header,
 * a missing or invalid length, or an I/O failure becomes a CNCMessageParserException.
 */
package de.ixmevex.rhmi.client.cnc;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

class CNCMessageParser {

    public static CNCMessage parse(InputStream stream) throws CNCMessageParserException {
        // The fields are filled directly rather than through create, so Content-Length stays
        // exactly as received.
        CNCMessage message = new CNCMessage();
        CNCStreamReader reader = new CNCStreamReader(stream);

        parseHeader(message, reader);
        parseBody(message, reader);

        return message;
    }

    private static void parseHeader(CNCMessage message, CNCStreamReader reader)
            throws CNCMessageParserException {

        Map<String, String> headers = new HashMap<String, String>();

        try {
            String nextLine;

            // Header lines end at the first empty line
            while (!TextUtils.isEmpty(nextLine = new String(reader.readLine(), "UTF-8"))) {
                // Each line must hold exactly one colon. "Content-Length: 12" splits into two
                // parts, which are trimmed to "Content-Length" and "12"; a line like "a:b:c" or
                // one with no colon is rejected.
                String[] header = nextLine.split(":");

                if (header.length != 2) {
                    throw new CNCMessageParserException("Can't parse header line: " + nextLine);
                }

                // A repeated header name keeps its last value. Names stay case-sensitive, so
                // "content-length" would not satisfy parseBody.
                headers.put(header[0].trim(), header[1].trim());
            }
        } catch (IOException exception) {
            throw new CNCMessageParserException("Can't parse header due to IOException", exception);
        }
        message.headers = headers;
    }

    private static void parseBody(CNCMessage message, CNCStreamReader reader)
            throws CNCMessageParserException {

        Map<String, String> headers = message.getHeaders();
        int numberOfBytes;

        // Content-Length is required even for an empty body; a value of "0" reads zero bytes.
        if (!headers.containsKey(CNCMessage.HEADER_CONTENT_LENGTH)) {
            throw new CNCMessageParserException("Can't parse body without content length header");
        }

        String contentLengthHeader = headers.get(CNCMessage.HEADER_CONTENT_LENGTH);

        try {
            numberOfBytes = Integer.parseInt(contentLengthHeader);
        } catch (NumberFormatException exception) {
            throw new CNCMessageParserException("Can't parse content length header as decimal int value: " + contentLengthHeader);
        }

        // parseInt accepts a leading minus sign, so negative values need this separate check.
        // Values beyond the int range already fail inside parseInt.
        if (numberOfBytes < 0) {
            throw new CNCMessageParserException("Can't parse body with negative content length: " + contentLengthHeader);
        }

        try {
            message.body = reader.readNumberOfBytes(numberOfBytes);
        } catch (IOException exception) {
            throw new CNCMessageParserException("Can't parse body due to IOException", exception);
        }
    }

    public static class CNCMessageParserException extends Exception {

        private static final long serialVersionUID = 4103546104583624516L;

        public CNCMessageParserException(String message) {
            super(message);
        }

        public CNCMessageParserException(String message, Throwable throwable) {
            super(message, throwable);
        }
    }
}
