/*
 * Orders dot-separated numeric version strings segment by segment, giving -1, 0 or 1.
 */
package com.bralator.sdk.utility.util;

public class SemanticVersionUtil {

	private static final String REGEX_DOT = "\\.";

	/**
	 * Segments compare as integers, so "1.10" beats "1.9"; the first unequal pair decides, and a
	 * non-numeric segment throws NumberFormatException.
	 */
	public static int compare(String pVersion1, String pVersion2) {
		String[] vals1 = pVersion1.split(REGEX_DOT);
		String[] vals2 = pVersion2.split(REGEX_DOT);
		int length = Math.max(vals1.length, vals2.length);
		for (int i = 0; i < length; i++) {
			// missing segments count as 0, e.g. "1.2" equals "1.2.0"
			int val1 = i < vals1.length ? Integer.parseInt(vals1[i]) : 0;
			int val2 = i < vals2.length ? Integer.parseInt(vals2[i]) : 0;
			if (val1 < val2) {
				return -1;
			}
			if (val1 > val2) {
				return 1;
			}
		}
		return 0;
	}

}
