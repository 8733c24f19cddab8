package de.ixmevex.utility.hash;

import com.bralator.sdk.utility.constants.Charsets;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * <p>Hashes a byte array with the specified algorithms.</p>
 *
 */
public class Hash {

    /**
     * Generates an SHA-1 hash value from a string. Calls the
     * method {@link #sha1(InputStream)}.
     *
     * @param stringToEncode The string to be hashed, e.g. an email address
     * @return The generated hash value
     */
    public static String sha1(String stringToEncode) throws IllegalStateException {
        // Strings are always encoded as UTF-8 before hashing, so the same text gives the same
        // digest whatever the device's default charset.
        try {
            return Hash.sha1( new ByteArrayInputStream( stringToEncode.getBytes( Charsets.UTF_8 ) ) );
        } catch ( IOException e ) {
            // Reading from a ByteArrayInputStream does not fail, so this only turns the checked
            // exception into an unchecked one for callers.
            throw new IllegalStateException( "IOException while reading bytes from string", e );
        }
    }

    /**
     * Generates an SHA-256 hash value from a string.
     * <p>
     * This method is identical to {@link #sha1(String)} but calls the method {@link #sha256(InputStream)} instead.
     *
     * @param stringToEncode The string to be hashed, e.g. an email address
     * @return The generated hash value
     */
    public static String sha256(String stringToEncode) throws IllegalStateException {
        try {
            return Hash.sha256( new ByteArrayInputStream( stringToEncode.getBytes( Charsets.UTF_8 ) ) );
        } catch ( IOException e ) {
            throw new IllegalStateException( "IOException while reading bytes from string", e );
        }
    }

    /**
     * Generates an SHA-1 hash value from the data of a stream.
     *
     * @param inputStream Stream from which to read the data to hash
     * @return The generated hash value
     * @throws IOException If reading from the stream fails
     */
    public static String sha1(InputStream inputStream) throws IOException, IllegalStateException {
        try {
            // A new MessageDigest is created on every call. Digest instances hold state, so none
            // is shared between calls.
            return hash( inputStream, MessageDigest.getInstance( "SHA-1" ) );
        } catch ( NoSuchAlgorithmException e ) {
            throw new IllegalStateException( "SHA-1 not supported by device", e );
        } catch ( UnsupportedEncodingException e ) {
            throw new IllegalStateException( "UTF-8 not supported by device", e );
        }
    }

    /**
     * Generates an SHA-256 hash value from the data of a stream.
     *
     * @param inputStream Stream from which to read the data to hash
     * @return The generated hash value
     * @throws IOException If reading from the stream fails
     */
    public static String sha256(InputStream inputStream) throws IOException, IllegalStateException {
        try {
            return hash( inputStream, MessageDigest.getInstance( "SHA-256" ) );
        } catch ( NoSuchAlgorithmException e ) {
            throw new IllegalStateException( "SHA-256 not supported by device", e );
        } catch ( UnsupportedEncodingException e ) {
            throw new IllegalStateException( "UTF-8 not supported by device", e );
        }
    }

    /**
     * Generates a hash value from the data of a stream. The
     * method digest delivers a byte[]. That
     * array will be transformed into a string and returned.
     *
     * @param inputStream Stream from which to read the data to hash
     * @param messageDigest The used MessageDigest or hash algorithm
     * @return The generated hash value
     */
    private static String hash(final InputStream inputStream, final MessageDigest messageDigest)
            throws IOException {
        // Reads in 10 KiB chunks, so a large stream is never held in memory at once. The stream is
        // not closed here; it stays owned by the caller.
        final byte data[] = new byte[10 * 1024];
        for ( int length; ( length = inputStream.read( data ) ) != -1; ) {
            // Only the bytes actually read go into the digest, because the last chunk is usually
            // shorter than the buffer.
            messageDigest.update( data, 0, length );
        }
        return convertToHex( messageDigest.digest() );
    }

    /**
     * Converts a byte array into a lowercase hexadecimal String.
     * Each byte is split into its two half bytes; a half byte
     * from 0 to 9 becomes '0'-'9', otherwise 'a'-'f'.
     *
     * @param data The byte array you wanna transform
     * @return The string which was transformed from the byte array
     */
    private static String convertToHex(byte[] data) {
        // Output is always two lowercase hex characters per byte. For example, 20 bytes of SHA-1
        // give 40 characters and 32 bytes of SHA-256 give 64.
        final StringBuilder buf = new StringBuilder();
        for ( byte b : data ) {
            // The shift and the mask keep the high half in 0-15 even for negative bytes. For
            // example, (byte) 0xAF gives 10 and then 15, written as "af".
            int halfbyte = ( b >>> 4 ) & 0x0F;
            int two_halfs = 0;
            // Runs exactly twice: first for the high half, then for the low half taken from b &
            // 0x0F.
            do {
                buf.append( ( 0 <= halfbyte ) && ( halfbyte <= 9 ) ? (char) ( '0' + halfbyte ) : (char) ( 'a' + ( halfbyte - 10 ) ) );
                halfbyte = b & 0x0F;
            } while ( two_halfs++ < 1 );
        }
        return buf.toString();
    }

}
