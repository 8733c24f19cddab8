package com.dd.plist;

import java.io.UnsupportedEncodingException;

/**
 * Wrapper class for string values.
 */
public class NSString extends NSObject implements Comparable<Object> {

    private String content;

    /**
     * Creates a <code>NSString</code> from a given array of bytes. To convert
     * the <code>bytes</code> to a Java <code>String</code> object, the
     * specified <code>encoding</code> is used.
     *
     * @param bytes    The <code>byte</code> array representing the string.
     * @param encoding The encoding of the string. Common encodings are UTF-8, ASCII,
     *                 UTF-16 and UTF-16BE.
     * @throws UnsupportedEncodingException When the given <code>encoding</code> is not
     *                                      supported.
     */
    public NSString(byte[] bytes, String encoding) throws UnsupportedEncodingException {
        // The encoding name is resolved by the platform. Bytes that do not decode are replaced
        // rather than rejected.
        content = new String(bytes, encoding);
    }

    /**
     * Creates a NSString from a given {@link String}.
     *
     * @param string The string to be stored in this object.
     */
    public NSString(String string) {
        this.content = string;
    }

    /**
     * Gets the content, i.e. the string value represented by this object.
     */
    public String getContent() {
        return content;
    }

    /**
     * Determines whether this <code>NSString</code> is equal to the given
     * object.<br />
     * This is only true, if the given object is also a <code>NSString</code>
     * with equal content ({@link String#equals(Object)}).
     *
     * @param obj The reference object with which to compare.
     * @return <code>true</code> if and only if the specified object is also a
     * <code>NSString</code> with equal content, <code>false</code> otherwise.
     */
    @Override
    public boolean equals(Object obj) {
        // Only another NSString can be equal. A plain String with the same text is not, although
        // compareTo treats both alike.
        if (!(obj instanceof NSString)) {
            return false;
        } else {
            return this.content.equals(((NSString) obj).content);
        }
    }

    @Override
    public int hashCode() {
        // Uses only the content, matching equals, so equal strings hash alike in sets and as
        // dictionary keys.
        return content.hashCode();
    }

    @Override
    public String toString() {
        // Returns the raw text with no quoting or escaping.
        return content;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo(Object o) {
        // An NSString or a plain String is compared by its text. Any other argument, including
        // null, gives -1, so this string sorts first.
        if (o instanceof NSString) {
            return this.getContent().compareTo(((NSString) o).getContent());
        } else if (o instanceof String) {
            return this.getContent().compareTo((String) o);
        }
        return -1;
    }
}
