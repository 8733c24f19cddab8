package com.bralator.sdk.utility.database;

public class QueryHelperUtil {

	private final static String NULL_ESCAPE_STRING = "NULL";
	
	/*
	 * This method is a null pointer exception safe toString function
	 * It will return a null object if it is called with null as parameter
	 */
	public static String toStringOrNull(Object pObject) {
		if(pObject == null) {
			return null;
		} else {
			return pObject.toString();
		}
	}
	
  /*
   * Replaces null with string "NULL" and escapes "NULL" to avoid giving the
   * impression the string is null,.
   * "NULL" becomes "NULLNULL" and "NULLNULL" becomes "NULLNULLNULL" etc
   * Note: It can be discussed whether we should give null objects or null strings.
   * The query does not even comprehend the difference between those.
   */
  public static String escapeNull(String pString) {
    // Any value starting with "NULL" is prefixed, not only exactly "NULL". Round trip with
    // unescapeNull: null becomes "NULL" and back to null; "NULLx" becomes "NULLNULLx" and back to
    // "NULLx".
    if(pString == null) {
      pString = NULL_ESCAPE_STRING;
    } else if (pString.startsWith(NULL_ESCAPE_STRING)) {
      pString = NULL_ESCAPE_STRING + pString;
    }
    return pString;
  }
  
  /*
   * Escapes vice versa the string back to what it was before escaping
   * "NULL" becomes null.
   */
  public static String unescapeNull(String pString) {
    // Input that escapeNull never produces, such as "NULLx", is returned unchanged.
    if(pString == null) {
      pString = null;
    } else if(NULL_ESCAPE_STRING.equals(pString)) {
      pString = null;
    } else if (pString.startsWith(NULL_ESCAPE_STRING+NULL_ESCAPE_STRING)) {
      pString = pString.substring(NULL_ESCAPE_STRING.length());
    }
    return pString;
  }
}
