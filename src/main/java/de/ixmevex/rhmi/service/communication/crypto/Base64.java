/*
 * Wraps java.util.Base64. Encoding uses the basic encoder, and decoding uses the MIME decoder,
 * which skips line separators.
 */
package de.ixmevex.rhmi.service.communication.crypto;

/**
 * Base64 without line breaks for the encrypted payloads of {@link CryptMessage}.
 */
class Base64 {

    private Base64() {
    }

    static byte[] encode(byte[] data) {
        return java.util.Base64.getEncoder().encode(data);
    }

    static byte[] decode(byte[] data) {
        return java.util.Base64.getMimeDecoder().decode(data);
    }
}
