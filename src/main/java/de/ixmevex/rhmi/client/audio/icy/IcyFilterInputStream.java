package de.ixmevex.rhmi.client.audio.icy;

import com.ibm.icu.text.CharsetDetector;

import de.ixmevex.logger.L;
import de.ixmevex.rhmi.client.audio.icy.util.EncodingUtil;
import de.ixmevex.utility.util.StringUtil;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Passes through only stream bytes, removing the metadata block that follows every
 * streamDataLength bytes and reporting stream titles found in it.
 */
public class IcyFilterInputStream extends FilterInputStream {

    /**
     * With matches(), the whole string must match. The title ends at the first "';", e.g.
     * "StreamTitle='A - B';StreamUrl='';" gives "A - B". Without DOTALL, a newline makes the match
     * fail.
     */
    private final Pattern streamTitlePattern = Pattern.compile(".*?StreamTitle='(.*?)';.*?");

    private int streamDataLength;
    private int byteCount;

    private IcyMetaDataCallback callback;

    /**
     * Constructor
     *
     * @param in               The input stream from which to read.
     * @param streamDataLength The number of bytes between metadata intervals.
     * @param callback         The callback for newly parsed stream titles.
     */
    public IcyFilterInputStream(InputStream in, int streamDataLength, IcyMetaDataCallback callback) {
        super(new BufferedInputStream(in));
        this.streamDataLength = streamDataLength;
        this.callback = callback;
    }

    @Override
    public int read() throws IOException {
        int value = in.read();
        byteCount++;
        // Metadata is consumed inside the call that returns the last stream byte of a block, so
        // callers never see it. A streamDataLength of 0 disables filtering because byteCount is at
        // least 1 here.
        if(value != -1 && byteCount == streamDataLength) {
            filterIcyData();
            byteCount = 0;
        }

        return value;
    }

    private void filterIcyData() throws IOException {
        // Determine the size of the metadata field
        int length = in.read() * 16;

        // If there is metadata, extract it, and try to parse a stream title from it.
        if(length > 0) {
            byte[] data = new byte[length];
            for (int i = 0; i < length; i++) {
                data[i] = (byte) in.read();
            }

            // Null bytes are apparently added as padding to the metadata.
            // Since we're using a byte array containing the fully read metadata and not the stream itself,
            // we do not read any further bytes. Thus we must ignore them.
            int zeroBytes = 0;
            // Only trailing zeros are removed, and an all-zero block becomes empty.
            for (int i = length - 1; i >= 0; i--) {
                if(data[i] == 0){
                    zeroBytes++;
                } else {
                    break;
                }
            }
            if(zeroBytes > 0){
                byte [] cleanedData = new byte[length-zeroBytes];
                System.arraycopy(data, 0, cleanedData, 0, length-zeroBytes);
                data = cleanedData;
            }

            // Try to parse stream title.
            // Figure out the correct encoding
            CharsetDetector encodingDetector = new CharsetDetector();
            encodingDetector.setText(data);
            String encoding = encodingDetector.detect().getName();
            L.d("filterIcyData(): Found encoding: %s", encoding);

            // An encoding name the platform does not support throws UnsupportedEncodingException
            // out of read().
            String metadata = new String(data, encoding);

            L.d("filterIcyData(): Encoded String: %s", metadata);
            metadata = EncodingUtil.escapeCompositeChars(metadata);
            parseStreamTitle(metadata);
        }
    }

    private void parseStreamTitle(String metadata) {
        Matcher matcher = streamTitlePattern.matcher(metadata);
        if(matcher.matches()){
            // matcher.group(0) returns the whole matched expression, matcher.group(n) returns the nth set of parentheses.
            String streamTitle = matcher.group(1);
            if(!StringUtil.isBlank(streamTitle)){
                callback.onStreamTitleUpdate(streamTitle);
            }
        }
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        // Reads through the single-byte read() so metadata is filtered. Returns a short count at
        // end of stream or on an IOException after some bytes, and throws only when nothing was
        // read.
        checkOffsetAndCount(buffer.length, byteOffset, byteCount);
        int i = 0;
        try {
            for (; i < byteCount; ++i) {
                int c = read();
                if (c != -1) {
                    buffer[byteOffset + i] = (byte) c;
                } else {
                    if (i == 0) {
                        i = -1; // Only return -1 if no data was read on the first iteration.
                    }
                    break;
                }
            }
        } catch (IOException e) {
            if (i == 0) {
                throw e; // Only throw an exception if reading after zero data failed.
            }
        }
        return i;
    }

    private static void checkOffsetAndCount(int arrayLength, int offset, int count) {
        // OR-ing the two values detects a negative offset or count in one test.
        if ((offset | count) < 0 || offset > arrayLength || arrayLength - offset < count) {
            throw new ArrayIndexOutOfBoundsException("length=" + arrayLength + "; regionStart=" + offset +
                    "; regionLength=" + count);
        }
    }

    /**
     * Simple callback that returns new stream titles.
     */
    public interface IcyMetaDataCallback {
        /**
         * Called whenever the stream title is updated.
         *
         * @param parsedStreamTitle The new stream title.
         */
        void onStreamTitleUpdate(String parsedStreamTitle);
    }
}
