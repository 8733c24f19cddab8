package com.dd.plist;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Generic Parser class for property lists.
 * It is not mandatory to determine the exact property list format to be able to
 * parse the data - please use this general parser to parse all byte arrays and
 * streams.<br />
 * Parsing happens depending on the type of property list as identified by the
 * initial bytes of the property list data.
 */
public class PropertyListParser {

    /**
     * This class isn't supposed to be instantiated.
     */
    protected PropertyListParser() {
    }

    /**
     * Determines the exact format of the property list by looking at the
     * initial bytes (file identifier / magic bytes) contained in the given
     * <code>beginning</code> {@link String}.
     *
     * @param beginning The start of the property list, including magic bytes.
     * @return The format identifier: 0 for XML, 1 for binary, 2 for ASCII,
     * 10 for empty data and 11 when the format could not be determined.
     */
    private static int determineType(String beginning) {
        // trim drops leading and trailing characters up to and including space, so only the first
        // visible characters decide the type.
        String strMarker = beginning.trim();

        // An empty or all-whitespace start gives 10, which parse rejects together with 11.
        if (strMarker.length() == 0) {
            // only whitespace
            return 10;
        } else if (strMarker.startsWith("bplist")) {
            // Mac OS X binary
            return 1;
        } else if (strMarker.startsWith("(") || strMarker.startsWith("{")
            || strMarker.startsWith("/")) {
            // OpenStep format constructs in ascii
            return 2;
        } else if (strMarker.startsWith("<")) {
            // XML
            return 0;
        }

        return 11;
    }

    /**
     * Determines the exact format of the property list by looking at the
     * initial bytes (magic bytes contained in binary and XML property lists).
     *
     * @param bytes The bytes representing the property list.
     * @return The format identifier: 0 for XML, 1 for binary, 2 for ASCII,
     * 10 for empty data and 11 when the format could not be determined.
     */
    private static int determineType(byte[] bytes) {
        // Example: a UTF-8 byte order mark, two spaces, then "<?xml" gives offset 3 + 2 = 5. At
        // most 8 bytes from there are decoded, and "<" gives 0. An empty array decodes an empty
        // string and gives 10.
        int checkForUTFBOM = 3; // The UTF BOM length
        int offset = 0;
        // skip the UTF-8 byte order mark
        if (bytes.length >= checkForUTFBOM
            && (bytes[0] & 0xFF) == 0xef // 239
            && (bytes[1] & 0xFF) == 0xbb // 187
            && (bytes[2] & 0xFF) == 0xbf) {// 191
            offset += checkForUTFBOM;
        }

        // skip leading whitespace and control characters
        while (offset < bytes.length
                && (bytes[offset] == ' '
                || bytes[offset] == '\t'
                || bytes[offset] == '\r'
                || bytes[offset] == '\n'
                || bytes[offset] == '\f')) {
            offset++;
        }

        // check the 8 first characters
        return determineType(new String(bytes, offset, Math.min(8, bytes.length
                - offset)));
    }

    /**
     * <p>Parses a property list from a byte array and returns the corresponding
     * {@link NSObject} which represents the root of the parsed property list.</p>
     * <p/>
     * <p>This method can be used to parse the following property list formats:</p>
     * <ul>
     * <li>ASCII property lists</li>
     * <li>XML property lists</li>
     * <li>OpenStep property lists</li>
     * <li>Binary property lists</li>
     * </ul>
     * <p>(See the class documentation of each parser class for a specification
     * of the exact formats supported by each parser.)</p>
     *
     * @param bytes The property list data.
     * @return A representation of the property list's root object.
     * @throws java.io.IOException            When an error occurred while reading the data.
     * @throws PropertyListFormatException When the property list's format could not be parsed.
     * @throws ParseException              When the property list could not be parsed.
     */
    public static NSObject parse(final byte[] bytes)
        throws IOException
        , PropertyListFormatException
        , ParseException
        , ParserConfigurationException
        , SAXException {

        // Assigned exactly once on each branch that does not throw.
        final NSObject result;

        // The whole array, including any byte order mark and leading whitespace, goes to the
        // chosen parser. Only the type check skips those bytes.
        switch (determineType(bytes)) {
            case 2:
                // ASCII
                result = ASCIIPropertyListParser.parse(bytes);
                break;
            case 1:
                // binary
                result = BinaryPropertyListParser.parse(bytes);
                break;
            case 0:
                // XML
                result = XMLPropertyListParser.parse(bytes);
                break;
            // Covers 10 (empty) and 11 (unknown), so empty input fails here rather than giving an
            // empty object.
            default:
                throw new PropertyListFormatException("The given data is not a property " +
                    "list of a supported format.");
        }

        return result;

    }

    /**
     * Parses a property list from an {@link InputStream} and returns
     * the corresponding {@link NSObject} which represents
     * the root of the parsed property list.
     * <p/>
     * <p>This method can be used to parse the following property list formats:</p>
     * <ul>
     * <li>ASCII property lists</li>
     * <li>XML property lists</li>
     * <li>OpenStep property lists</li>
     * <li>Binary property lists</li>
     * </ul>
     * <p>(See the class documentation of each parser class for a specification
     * of the exact formats supported by each parser.)</p>
     *
     * @param is The input stream that points to the property list's data.
     * @return A representation of the property list's root object.
     * @throws java.io.IOException            When an error occurred while reading from the stream.
     * @throws PropertyListFormatException When the property list's format could not be parsed.
     * @throws ParseException              When the property list could not be parsed.
     */
    public static NSObject parse(final InputStream is)
        throws IOException
        , PropertyListFormatException
        , ParseException
        , ParserConfigurationException
        , SAXException {
        // The stream is buffered in full first because type detection and every parser work on a
        // byte array.
        return parse(readAll(is));
    }

    /**
     * Reads in 512-byte chunks until a read returns -1. Example: a
     * 1200-byte stream read as 512, 512, 176 yields all 1200 bytes. For exactly 1024 bytes, a
     * third read returns -1 and ends the loop. The stream is not closed here.
     */
    protected static byte[] readAll(final InputStream is) throws IOException {

        final ByteArrayOutputStream buf = new ByteArrayOutputStream();

        int iBufSize = 512;
        int iReadLen = iBufSize;

        final byte[] bytes = new byte[iBufSize];
        // reading stops only when a read reports the end of the stream
        while (iReadLen != -1) {
            iReadLen = is.read(bytes);
            if (iReadLen != -1) {
                buf.write(bytes, 0, iReadLen);
            }
        }

        return buf.toByteArray();
    }

}
