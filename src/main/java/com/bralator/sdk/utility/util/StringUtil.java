package com.bralator.sdk.utility.util;

import android.text.Layout;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

/**
 * Utility class for strings.
 */
public class StringUtil {

    /**
     * The system's line separator
     */
    public static final String NEWLINE = System.getProperty("line.separator");

    /**
     * The value of type {@code String}: "&"
     */
    public static final String AMPERSAND = "&";

    /**
     * The value of type {@code String}: "-"
     */
    public static final String MINUS = "-";

    /**
     * The value of type {@code String}: "--"
     */
    public static final String DOUBLE_MINUS = "--";

    /**
     * The value of type {@code String}: "+"
     */
    public static final String PLUS = "+";

    /**
     * The value of type {@code String}: "?"
     */
    public static final String QUESTIONMARK = "?";

    /**
     * The value of type {@code String}: |
     */
    public static final String PIPE = "|";

    /**
     * The value of type {@code String}: /
     */
    public static final String SLASH = "/";

    /**
     * The value of type {@code String}: (
     */
    public static final String PARENTHESES_OPEN = "(";

    /**
     * The value of type {@code String}: )
     */
    public static final String PARENTHESES_CLOSE = ")";

    /**
     * The value of type {@code String}: [
     */
    public static final String SQUARE_BRACKET_OPEN = "[";

    /**
     * The value of type {@code String}: ]
     */
    public static final String SQUARE_BRACKET_CLOSE = "]";

    /**
     * The value of type {@code String}: {
     */
    public static final String CURLY_BRACE_OPEN = "{";

    /**
     * The value of type {@code String}: }
     */
    public static final String CURLY_BRACE_CLOSE = "}";

    /**
     * The value of type {@code String}: %s
     */
    public static final String STRING_FORMAT_KEY = "%s";

    /**
     * The value of type {@code String}: " "
     */
    public static final String WHITESPACE_STRING = " ";

    /**
     * The value of type {@code String}: " - "
     */
    public static final String WHITESPACE_MINUS_WHITESPACE_STRING = " - ";

    /**
     * The value of type {@code String}: :
     */
    public static final String COLON = ":";

    /**
     * The value of type {@code String}: :[SPACE]
     */
    public static final String COLON_WHITESPACE = COLON + WHITESPACE_STRING;

    /**
     * The value of type {@code String}: ,[SPACE]
     */
    public static final String COMMA_WHITESPACE = ", ";

    /**
     * The value of type {@code String}: "="
     */
    public static final String EQUAL = "=";

    /**
     * The value of type {@code String}: _
     */
    public static final String UNDERSCORE = "_";

    /**
     * The value of type {@code String}: a single backslash
     */
    public static final String ESCAPE_STRING = "\\";

    /**
     * The value of type {@code String}: .
     */
    public static final String DOT = ".";

    /**
     * The value of type {@code String}: "
     */
    public static final String APOSTROPHE = "\"";

    /**
     * The value of type {@code String}: ,
     */
    public static final String COMMA = ",";

    /**
     * The value of type {@code String}: "UTF-8"
     */
    public static final String ENCODING_UTF8 = "UTF-8";

    /**
     * The value of type {@code String}: "ISO-8859-1"
     */
    public static final String ENCODING_ISO_8859_1 = "ISO-8859-1";

    /**
     * The value of type {@code String}: ""
     */
    public static final String EMPTY_STRING = "";

    /**
     * Comparisons against these are case-sensitive, and STATE_ERROR is upper case unlike the other
     * two.
     */
    public static final String STATE_UNSUPPORTED = "unsupported";
    public static final String STATE_INVALID = "invalid";
    public static final String STATE_ERROR = "ERROR";


    /**
     * Tests if {@code pCharSequence} is empty or null.
     *
     * @param pCharSequence the char sequence to check
     * @return {@code true} if the provided char sequence is empty or null
     */
    public static boolean isEmpty(final CharSequence pCharSequence) {
        return pCharSequence == null || pCharSequence.length() == 0;
    }

    /**
     * Tests if the text of given {@link EditText} is empty or null.
     *
     * @param pEditText the {@link EditText} to check
     * @return {@code true} if the {@link EditText}'s text is empty or null
     */
    public static boolean isEmpty(final EditText pEditText) {
        // A null EditText throws NullPointerException. Only its text is tested.
        return isEmpty(pEditText.getText().toString());
    }

    /**
     * Tests if {@code pString} is {@code null}, empty or only whitespaces.
     *
     * @param pString the input string
     * @return {@code true}, if {@code pString} is {@code null}, empty or only whitespaces
     */
    public static boolean isBlank(final String pString) {
        // trim() strips characters up to U+0020, so tabs and newlines count as blank but a
        // non-breaking space does not.
        return isEmpty(pString) || isEmpty(pString.trim());
    }

    /**
     * Tests if {@code pCharSequence} is {@code null}, empty or only whitespaces.
     *
     * @param pCharSequence the {@link CharSequence}
     * @return {@code true}, if {@code pCharSequence} is {@code null}, empty or only whitespaces
     */
    public static boolean isBlank(final CharSequence pCharSequence) {
        return isEmpty(pCharSequence) || isEmpty(pCharSequence.toString().trim());
    }

    /**
     * Tests if the provided input is neither null, nor empty.
     *
     * @param pString the input string
     * @return Returns {@code true} if {@code pString} is not empty and not null else {@code false}
     */
    public static boolean isNotEmpty(String pString) {
        return !isEmpty(pString);
    }

    /**
     * Joins the strings provided by list {@code pList} together by the given delimiter {@code pDelim}.
     * For example:
     * The list {@code ["foo", "bar"]} with the delimiter {@code ", "} will result in:
     * {@code "foo, bar"}.
     *
     * @param pList the list with strings which get joined
     * @param pDelim the string used to delimite the list items
     * @return the joined string
     */
    public static String join(List<?> pList, String pDelim) {

        StringBuilder sb = new StringBuilder();
        // The delimiter starts empty and is set after the first element, so none leads or trails:
        // ["a"] gives "a", ["a","b"] with ", " gives "a, b".
        String loopDelim = "";

        // A null list yields "" instead of throwing. A null element throws NullPointerException
        // from toString().
        if (pList != null) {
            for (Object s : pList) {
                sb.append(loopDelim);
                sb.append(s.toString());
                loopDelim = pDelim;
            }
        }
        return sb.toString();
    }

    /**
     * Converts the string to a hex string.
     *
     * @param txt the string to be converted
     * @return the hex string
     */
    public static String toHex(String txt) {
        // getBytes() uses the platform default charset. fromHex decodes with the same default, so
        // a round trip holds only on the same platform.
        return toHex(txt.getBytes());
    }

    public static String fromHex(String hex) {
        return new String(toByte(hex));
    }

    public static byte[] toByte(String hexString) {
        // Each pair of characters becomes one byte, and an odd trailing character is dropped:
        // "ABC" gives one byte. "FF" parses to 255 and byteValue turns it into -1. Non-hex
        // characters throw NumberFormatException.
        int len = hexString.length()/2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hexString.substring(2*i, 2*i+2),16).byteValue();
        return result;
    }

    public static String toHex(byte[] buf) {
        if (buf == null)
            return "";
        // Two hex characters per byte.
        StringBuffer result = new StringBuffer(2*buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }

    private static final String HEX = "0123456789ABCDEF";

    private static void appendHex(StringBuffer sb, byte b) {
        // The high nibble comes first. Masking with 0x0f undoes sign extension: byte -1 shifted
        // right is still -1, masked it is 15, giving "FF". Output is always upper case.
        sb.append(HEX.charAt((b>>4)&0x0f)).append(HEX.charAt(b&0x0f));
    }

    /*
     * Creates string in human readable form from nr of bytes.
     */
    public static String humanReadableByteCount(long pBytes, boolean pSi) {
        int unit = pSi ? 1000 : 1024;
        // Values below one unit, and all negative values, are printed as plain bytes, e.g. 999
        // gives "999 B".
        if (pBytes < unit)
            return pBytes + " B";
        else {

            // exp counts whole powers of the unit: 1536 with 1024 gives exp 1 and "1.5 KiB". 1500
            // with 1000 gives "1.5 kB". Long.MAX_VALUE reaches exp 6, the last prefix letter.
            int exp = (int) (Math.log(pBytes) / Math.log(unit));
            // Key of unit
            String pre = (pSi ? "kMGTPE" : "KMGTPE").charAt(exp-1) + (pSi ? "" : "i");
            // String.format uses the default locale, so the decimal separator may be a comma, as
            // in "1,5 KiB".
            return String.format("%.1f %sB", pBytes / Math.pow(unit, exp), pre);
        }
    }

    /**
     * Counts the occurrence of the sub string with the given string. It's null-safe and returns 0 if any input value is {@code null} or empty.
     *
     * @param str string to search
     * @param sub substring to search
     * @return the number of occurrences of the substring inside the string.
     */
    public static int countMatches(String str, String sub) {
        if (!isEmpty(str) && !isEmpty(sub)) {
            int count = 0;

            // The search advances past each match, so matches never overlap: "aaaa" with "aa"
            // counts 2.
            for(int idx = 0; (idx = str.indexOf(sub, idx)) != -1; idx += sub.length()) {
                ++count;
            }

            return count;
        } else {
            return 0;
        }
    }

    /**
     * Compares two strings and returns true if both strings only contain whitespaces or if the strings are null or empty.
     * Returns false if one of the strings only contain whitespaces and the other one is not null or empty and vice versa.
     * Returns false if both strings contain *unequal* content.
     *
     * @param pStringOne the first string
     * @param pStringTwo the second string
     * @return true if the two strings contain equal data or are both empty/only contain whitespaces, false otherwise
     */
    public static boolean equals(String pStringOne, String pStringTwo) {
        boolean result = false;

        // Any two blank values are equal, so null equals "  ". Non-blank values are compared
        // exactly, without trimming, so "a" and "a " differ.
        if (isBlank(pStringOne) && isBlank(pStringTwo)) {
            result = true;
        } else if (!isBlank(pStringOne) && isBlank(pStringTwo) || (!isBlank(pStringTwo) && isBlank(pStringOne))) {
            result = false;
        } else {
            // Reached only when both are non-blank, so pStringOne is not null here.
            result = pStringOne.equals(pStringTwo);
        }

        return result;
    }

    /**
     * Appends a given String array {@code pStrings} to a final String using a given separator {@code pSeparator}
     * between result entries. For example: Joining ["foo", "bar"] with comma results in the String "foo,bar". No
     * separator is appended behind or prefixed to the result.
     *
     * @param pSeparator
     *            The desired separator which should be used to separate elements from the passed String list
     * @param pStrings
     *            The String list
     * @return The resulting String
     */
    public static String concatStringsWithSeparator(final String pSeparator, final String... pStrings) {
        final StringBuilder builder = new StringBuilder();

        int i = 1;
        // A null element is appended as "null". A null array throws NullPointerException. The
        // separator goes only between elements.
        for (final String pString : pStrings) {
            builder.append(pString);
            if (i < pStrings.length) {
                builder.append(pSeparator);
            }
            i++;
        }
        return builder.toString();
    }

    /**
     * @see #concatStringsWithSeparator(String, String...)
     */
    public static String concatStringsWithWhitespace(final String... pStrings) {
        return concatStringsWithSeparator(WHITESPACE_STRING, pStrings);
    }

    /**
     * @see #concatStringsWithSeparator(String, String...)
     */
    public static String concatStrings(final String... pStrings) {
        return concatStringsWithSeparator(EMPTY_STRING, pStrings);
    }

    /**
     * Returns an empty string if the given string is {@code null}, empty or only contains whitespaces.
     * Returns the original string if not.
     *
     * @param pString String to check
     * @return original string or empty string
     */
    public static String defaultString(final String pString) {
        String result = EMPTY_STRING;

        if (!isBlank(pString)) {
            result = pString;
        }

        return result;
    }

    public static boolean isNumeric(String pString) {
        boolean result = false;
        try {
            // Null is mapped to "", which fails to parse, so null gives false. parseDouble trims
            // whitespace and accepts forms such as "NaN", "Infinity" and "1e3", so those count as
            // numeric.
            Double.parseDouble(pString == null ? EMPTY_STRING : pString);
            result = true;
        } catch (final NumberFormatException e) {
            result = false;
        }
        return result;
    }

    /**
     * This method produces a concatenated String from the variable number of parameters passed to it.
     *
     * @param pObjects
     *            List of Objects. Will be separated with a whitespace.
     * @return Concatenated string from the list toString()-result separated by a whitespace.
     */
    public static String concatWithWhitespace(Object... pObjects) {
        final StringBuilder stringBuilder = new StringBuilder();
        int i = 1;
        for (final Object object : pObjects) {
            // A null object is appended as "null".
            stringBuilder.append(object);
            if (i++ < pObjects.length) {
                stringBuilder.append(WHITESPACE_STRING);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Returns the escaped character specified by {@code pChar} as string.<br>
     * For example:<br>
     * When escaping the character ", the output will be \"
     *
     * @param pChar
     *            the character to escape
     * @return escaped character as String
     */
    public static String escapeCharacter(char pChar) {
        return ESCAPE_STRING + pChar;
    }

    /**
     * Test if the text in the textview is ellipsized.
     *
     * @param pTextView the text view to check
     * @return true if the text in the textview is ellipsized, false otherwise.
     */
    public static boolean isTextViewEllipsized(final TextView pTextView) {
        boolean ellipsized = false;
        if (pTextView != null) {
            final TextUtils.TruncateAt ellipsize = pTextView.getEllipsize();
            // MARQUEE is excluded because it scrolls the text instead of cutting it. Before the
            // first layout pass getLayout() is null and false is returned.
            if (ellipsize != null && !TextUtils.TruncateAt.MARQUEE.equals(ellipsize)) {
                final Layout layout = pTextView.getLayout();
                if (layout != null) {
                    for (int i = 0; i < layout.getLineCount(); i++) {
                        ellipsized = layout.getEllipsisCount(i) > 0;
                        if (ellipsized) {
                            break;
                        }
                    }
                }
            }
        }
        return ellipsized;
    }

    /**
     * Concatenates the strings from the given word array to a word.
     *
     * @param pArray
     *            is the given word array.
     * @param pStartIndex
     *            defines the index from which concatenation should start.
     * @param pEndIndex
     *            is defines the end index of concatenation
     * @return concatenated string.
     */
    public static String concatStringWithWhiteSpaceFromRange(final String[] pArray, final int pStartIndex, final int pEndIndex) {
        final StringBuilder sb = new StringBuilder();

        // pEndIndex is exclusive, and a start at or past the end gives "". The trim removes the
        // leading space and any outer whitespace of the first and last elements: ["a","b","c"], 0,
        // 2 gives "a b".
        for (int i = pStartIndex; i < pEndIndex; i++) {
            sb.append(" ").append(pArray[i]);
        }

        return sb.toString().trim();
    }
}
