package de.ixmevex.databaseutility;

/**
 * Utility helper functions to be used for database reads/writes.<br/>
 * This class serves as an extension to {@link android.database.sqlite.SQLiteDatabase} class.<br/>
 */
public class QueryHelperUtil {

	private static final String NULL_ESCAPE_STRING = "NULL";

	/**
	 * Converts the passed Object to a string. <br/>
	 * <p/>
	 * This method checks for null values and instead of NullPointerException it returns null.
	 *
	 * @return <code>null</code> if <code>obj</code> is null, otherwise <code>obj.toString()</code>
	 */
	public static String toStringOrNull(Object obj) {
		String result = null;

		if (obj != null) {
			result = obj.toString();
		}
		return result;
	}

	/**
	 * Escapes a passed String to include the "null" string.
	 *
	 * @param toEscape String to be escaped.
	 * @return a non-null String. If <code>toEscape</code> is null, {@link #NULL_ESCAPE_STRING}; if it starts with
	 * {@link #NULL_ESCAPE_STRING}, it is prefixed with another {@link #NULL_ESCAPE_STRING}.
	 */
	public static String escapeNull(String toEscape) {
		if (toEscape == null) {
			// For example null gives "NULL", "NULLx" gives "NULLNULLx", and "abc" stays "abc".
			toEscape = NULL_ESCAPE_STRING;
		} else if (toEscape.startsWith(NULL_ESCAPE_STRING)) {
			// Prefixing every value that starts with "NULL" lets a stored literal "NULL" be told
			// apart from an escaped null.
			toEscape = NULL_ESCAPE_STRING + toEscape;
		}

		return toEscape;
	}


	/**
	 * Unescapes a passed String that includes the "null" string.
	 *
	 * @param toUnescape String to be unescaped.
	 * @return <br/><code>null</code> if <code>toUnescape</code> is null or contains only the "null" string.
	 * <br/><br/><code>toUnescape.substring(NULL_ESCAPE_STRING.length())</code> if <code>toUnescape</code> starts with the "null" represented as {@link #NULL_ESCAPE_STRING} string twice.
	 */
	public static String unescapeNull(String toUnescape) {
		String result = toUnescape;
		// The exact string "NULL" maps back to null, reversing escapeNull.
		if (toUnescape == null || NULL_ESCAPE_STRING.equals(toUnescape)) {
			result = null;
		} else if (toUnescape.startsWith(NULL_ESCAPE_STRING + NULL_ESCAPE_STRING)) {
			// Drops one prefix, e.g. "NULLNULL" becomes "NULL", so escapeNull followed by
			// unescapeNull returns the original value.
			result = toUnescape.substring(NULL_ESCAPE_STRING.length());
		}

		return result;
	}

}
