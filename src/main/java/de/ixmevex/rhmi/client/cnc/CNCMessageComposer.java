/*
 * Serializes a CNCMessage onto an output stream using a text framing. Each header is written as
 * one "name:value" line ending in CR LF, then comes an empty CR LF line, then the raw body bytes,
 * then a flush. The three mandatory headers always come first in a fixed order, followed by the
 * rest. Every IOException is wrapped in CNCMessageComposerException.
 */
package de.ixmevex.rhmi.client.cnc;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class CNCMessageComposer {

    /**
     * Fixed order of the first header lines; compose rejects a message that lacks any of them.
     */
    private static List<String> mandatoryHeaders = Collections.unmodifiableList(Arrays
            .asList(new String[]{
                    CNCMessage.HEADER_AUDI_CONTROL, CNCMessage.HEADER_CONTENT_LENGTH, CNCMessage
                    .HEADER_CONTENT_TYPE
            }));

    /**
     * Headers have to be fully written before the body, because CNCMessageParser reads header
     * lines up to the empty line and takes what follows as the body.
     */
    public static void compose(OutputStream stream, CNCMessage message)
            throws CNCMessageComposerException {
        composeHeaders(stream, message);
        composeBody(stream, message);

        try {
            stream.flush();
        } catch (UnsupportedEncodingException exception) {
            CNCHelper.throwAssertionError(exception);
        } catch (IOException exception) {
            throw new CNCMessageComposerException("Composing message failed due to IOException " +
                    "during flushing stream", exception);
        }
    }

    private static void composeHeaders(OutputStream stream, CNCMessage message)
            throws CNCMessageComposerException {

        Map<String, String> headers = message.getHeaders();

        // The check happens while headers are being written. If a later mandatory header is
        // missing, the earlier ones are already on the stream when the exception is thrown.
        for (String header : mandatoryHeaders) {
            if (!headers.containsKey(header)) {
                throw new CNCMessageComposerException("CNCMessage is missing mandatory header: " +
                        header);
            }
            composeHeader(stream, header, headers.get(header));
        }

        // The remaining headers follow in the map's iteration order, which is unspecified for a
        // HashMap.
        for (String header : headers.keySet()) {
            if (!mandatoryHeaders.contains(header)) {
                composeHeader(stream, header, headers.get(header));
            }
        }

        composeCRLF(stream);

    }

    private static void composeHeader(OutputStream stream, String header, String value)
            throws CNCMessageComposerException {

        try {
            stream.write(header.getBytes("UTF-8"));
            // No space follows the colon. CNCMessageParser trims both sides, so
            // "Content-Length:12" and "Content-Length: 12" parse the same way.
            stream.write(':');
            stream.write(value.getBytes("UTF-8"));
            composeCRLF(stream);
        } catch (IOException exception) {
            throw new CNCMessageComposerException("Composing header failed due to IOException",
                    exception);
        }
    }

    private static void composeCRLF(OutputStream stream) throws CNCMessageComposerException {
        try {
            stream.write('\r');
            stream.write('\n');
        } catch (IOException exception) {
            throw new CNCMessageComposerException("Composing <CR><LF> failed due to IOException",
                    exception);
        }
    }

    private static void composeBody(OutputStream stream, CNCMessage message)
            throws CNCMessageComposerException {

        try {
            stream.write(message.body);
        } catch (IOException exception) {
            throw new CNCMessageComposerException("Composing body failed due to IOException",
                    exception);
        }
    }

    public static class CNCMessageComposerException extends Exception {

        private static final long serialVersionUID = -7283034642842948832L;

        public CNCMessageComposerException(String message) {
            super(message);
        }

        public CNCMessageComposerException(String message, Throwable throwable) {
            super(message, throwable);
        }
    }
}
