/*
 * Retrofit log sink that masks password values and strips image byte runs from each message before
 * writing it at debug level.
 */
package com.bralator.sdk.backendconnector.util;

import com.bralator.sdk.utility.logger.L;

import retrofit.RestAdapter;

public class BackendLogAdapter implements RestAdapter.Log {

	private static final String PASSWORD_IDENTIFIER = "password";

	private static final String PASSWORD_REPLACEMENT = "password=*******";
	private static final String BYTE_IMAGES_REGEX_PATTERN = "\ufffd\ufffd\ufffd\ufffd(.)*";
	/**
	 * Matches only on the last line, to its end: "user=a&password=x" becomes
	 * "user=a&password=*******".
	 */
	private static final String PASSWORD_REGEX_PATTERN = "password=(.)*$";

	@Override
	public void log(String pMessage) {
		String message = pMessage;
		if(message.contains(PASSWORD_IDENTIFIER)) {
			message = message.replaceAll(PASSWORD_REGEX_PATTERN, PASSWORD_REPLACEMENT);
		}
		
		// strip binary image content from the log output
		if(message.contains("\ufffd\ufffd\ufffd\ufffd")) {
			// Removes each marker run up to the end of its line.
			message = message.replaceAll(BYTE_IMAGES_REGEX_PATTERN, "");
		}
		
		L.d(message);
	}
	
	
}
