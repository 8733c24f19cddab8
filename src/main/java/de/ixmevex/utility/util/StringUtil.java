/*
 * String helpers: shared separator and punctuation constants, emptiness and blankness tests,
 * joining and concatenation, hex conversion, byte-size formatting, substring counting, a numeric
 * check and a test for ellipsized TextView lines. Several helpers accept null: isEmpty and isBlank
 * count it as empty, join and toHex(byte[]) return "", and equals treats it like any blank string.
 */
package de.ixmevex.utility.util;

import android.text.Layout;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import java.nio.charset.Charset;
import java.util.List;
import java.util.Locale;

public class StringUtil {

  public static final String ENCODING_UTF8 = "UTF-8";
  public static final String ENCODING_ISO_8859_1 = "ISO-8859-1";

  public static final String STATE_INVALID = "invalid";
  public static final String STATE_ERROR = "ERROR";
  public static final String STATE_UNSUPPORTED = "unsupported";

  public static final String UNDERSCORE = "_";
  public static final String WHITESPACE_STRING = " ";
  public static final String WHITESPACE_MINUS_WHITESPACE_STRING = " - ";
  public static final String COMMA_WHITESPACE = ", ";
  public static final String COMMA = ",";
  public static final String PLUS = "+";
  public static final String MINUS = "-";
  public static final String DOUBLE_MINUS = "--";
  public static final String EMPTY_STRING = "";
  public static final String COLON_WHITESPACE = ": ";
  public static final String COLON = ":";
  public static final String EQUAL = "=";
  public static final String AMPERSAND = "&";
  public static final String QUESTIONMARK = "?";
  public static final String PIPE = "|";
  public static final String PARENTHESES_OPEN = "(";
  public static final String PARENTHESES_CLOSE = ")";
  public static final String SQUARE_BRACKET_OPEN = "[";
  public static final String SQUARE_BRACKET_CLOSE = "]";
  public static final String CURLY_BRACE_OPEN = "{";
  public static final String CURLY_BRACE_CLOSE = "}";
  public static final String ESCAPE_STRING = "\\";
  public static final String STRING_FORMAT_KEY = "%s";
  public static final String SLASH = "/";
  public static final String DOT = ".";
  public static final String APOSTROPHE = "\"";

  /**
   * Read once from the line.separator system property when the class loads.
   */
  public static final String NEWLINE = System.getProperty("line.separator");

  /*
   * * * * * * * * * * * * * * * * * * * * * * * * * *
   * Handling of empty & blank string values.
   * * * * * * * * * * * * * * * * * * * * * * * * * *
   */

  public static boolean isEmpty(final CharSequence charSequence) {
    boolean isEmpty = true;
    if (charSequence != null) {
      int strLen = charSequence.length();
      isEmpty = (strLen == 0);
    }
    return isEmpty;
  }

  public static boolean isEmpty(final EditText editText) {
    // editText itself must not be null; only a null Editable is treated as empty.
    return (editText.getText() == null) || isEmpty(editText.getText().toString());
  }

  public static boolean isBlank(final String str) {
    // isEmpty(str) is checked first so trim is never called on null; trim strips every character
    // up to U+0020, so "\t \n" counts as blank.
    return isEmpty(str) || isEmpty(str.trim());
  }

  public static boolean isBlank(final CharSequence charSequence) {
    return isEmpty(charSequence) || isEmpty(charSequence.toString().trim());
  }

  public static boolean isNotEmpty(String str) {
    return !isEmpty(str);
  }

  public static String join(List<?> list, String delim) {
    StringBuilder sb = new StringBuilder();
    String loopDelim = EMPTY_STRING;

    if (list != null) {
      // The delimiter goes before every element except the first, so [a, b, c] with "-" gives
      // "a-b-c"; each element must be non-null because toString is called on it.
      for (Object list1 : list) {
        sb.append(loopDelim);
        sb.append(list1.toString());
        loopDelim = delim;
      }
    }

    return sb.toString();
  }

  public static String toHex(String txt) {
    return toHex(txt.getBytes(Charset.defaultCharset()));
  }

  public static String fromHex(String hex) {
    return new String(toByte(hex), Charset.defaultCharset());
  }

  public static byte[] toByte(String hexString) {
    // Two hex digits make one byte, so an odd trailing digit is ignored: "ABC" yields one byte.
    // byteValue wraps parsed values above 127, so "FF" becomes -1.
    int len = hexString.length() / 2;
    byte[] result = new byte[len];
    for (int i = 0; i < len; i++)
      result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
    return result;
  }

  public static String toHex(byte[] buf) {
    if (buf == null)
      return EMPTY_STRING;
    StringBuilder result = new StringBuilder(2 * buf.length);
    for (byte aBuf : buf) {
      appendHex(result, aBuf);
    }
    return result.toString();
  }

  private static final String HEX = "0123456789ABCDEF";

  private static void appendHex(StringBuilder sb, byte b) {
    // The shift sign-extends a negative byte, but the 0x0f mask keeps only one nibble: byte -1
    // gives "FF", and 0x3C gives "3C".
    sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
  }

  public static String humanReadableByteCount(long bytes, boolean si) {
    int unit = si ? 1000 : 1024;
    String s;
    if (bytes < unit) {
      s = bytes + " B";
    } else {
      // exp is the largest power of unit not above bytes: 1536 with si false gives exp 1, prefix
      // "Ki" and "1.5 KiB"; with si true, "1.5 kB". Negative counts take the plain "B" branch, and
      // the decimal separator follows the default locale.
      int exp = (int) (Math.log(bytes) / Math.log(unit));
      String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
      s = String.format(Locale.getDefault(), "%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }
    return s;
  }

  public static int countMatches(String str, String sub) {
    int count = 0;

    if (!isEmpty(str) && !isEmpty(sub)) {
      int idx = 0;

      while (true) {
        // The search resumes after the end of each match, so matches never overlap: "aaaa" with
        // "aa" counts 2.
        idx = str.indexOf(sub, idx);

        if (idx == -1) {
          return count;
        }

        count++;
        idx += sub.length();
      }

    }

    return 0;
  }

  public static boolean equals(final String str1, final String str2) {
    boolean isEqual = false;
    // All blank values, null included, count as equal to each other, so null equals "  "; a
    // non-blank str1 needs an exact, case-sensitive match.
    if (isBlank(str1) && isBlank(str2)) {
      isEqual = true;
    } else if (isBlank(str1) && !isBlank(str2)) {
      isEqual = false;
    } else if (!isBlank(str1)) {
      isEqual = str1.equals(str2);
    } else if (isBlank(str2)) {
      isEqual = false;
    }
    return isEqual;
  }

  public static String concatStringsWithSeparator(final String separator, final String... stringArray) {
    StringBuilder builder = new StringBuilder();

    int count = 1;
    for (String string : stringArray) {
      builder.append(string);
      // The separator goes only between elements; null entries are appended as "null".
      if (count < stringArray.length) {
        builder.append(separator);
      }
      count++;
    }

    return builder.toString();
  }

  public static String concatStringsWithWhitespace(final String... stringArray) {
    return concatStringsWithSeparator(WHITESPACE_STRING, stringArray);
  }

  public static String concatStrings(final String... stringArray) {
    return concatStringsWithSeparator(EMPTY_STRING, stringArray);
  }

  public static String defaultString(final String string) {
    return string == null ? StringUtil.EMPTY_STRING : string;
  }

  public static boolean isNumeric(final String inputString) {
    try {
      // null becomes "" and fails to parse, giving false; parseDouble also accepts forms such as
      // "1e5", "NaN", "Infinity" and surrounding whitespace.
      Double.parseDouble(StringUtil.defaultString(inputString));
    } catch (NumberFormatException exception) {
      return false;
    }
    return true;
  }

  public static String concatWithWhitespace(Object... objectValues) {
    StringBuilder stringBuilder = new StringBuilder();
    int count = 1;
    for (Object objectValue : objectValues) {
      stringBuilder.append(objectValue);

      if (count++ < objectValues.length) {
        stringBuilder.append(StringUtil.WHITESPACE_STRING);
      }
    }
    return stringBuilder.toString();
  }

  public static String escapeCharacter(final char character) {
    return ESCAPE_STRING + character;
  }


  public static String escapeString(final String string) {
    // A single backslash is prefixed to the whole string; characters inside it are not escaped.
    return concatStrings(StringUtil.ESCAPE_STRING, string);
  }

  public static boolean isTextViewEllipsized(TextView textView) {
    if (textView != null) {
      TextUtils.TruncateAt truncateAt = textView.getEllipsize();
      // MARQUEE scrolls text instead of cutting it, so it never counts as ellipsized; before the
      // view is laid out there is no layout and the result is false.
      if (truncateAt != null && !TextUtils.TruncateAt.MARQUEE.equals(truncateAt)) {
        Layout layout = textView.getLayout();
        if (layout != null) {
          for (int index = 0; index < layout.getLineCount(); index++) {
            boolean isLineEllipsized = layout.getEllipsisCount(index) > 0;
            if (isLineEllipsized) {
              return true;
            }
          }
        }
      }
    }
    return false;
  }

  public static String concatStringWithWhiteSpaceFromRange(String[] stringFragments, int start, int end) {
    StringBuilder sb = new StringBuilder();

    for (int i = start; i < end; i++) {
      // start is inclusive and end exclusive; a space precedes each fragment, and the final trim
      // removes that leading space as well as whitespace at the outer ends.
      sb.append(StringUtil.WHITESPACE_STRING).append(stringFragments[i]);
    }
    return sb.toString().trim();
  }

}
