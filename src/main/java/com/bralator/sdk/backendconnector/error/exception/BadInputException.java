package com.bralator.sdk.backendconnector.error.exception;

import retrofit.RetrofitError;

/**
 * This class represents a {@link RuntimeException} that should occur when unexpected input is sent to the Backend.
 */
public class BadInputException extends RuntimeException {

	/**
	 * Instantiates a new bad input exception.
	 *
	 * @param pCause the cause
	 */
	public BadInputException(final RetrofitError pCause) {
		// Extends RuntimeException directly, so a catch of AbstractBackendException does not catch
		// it, and it has no message resource id.
		super(pCause);
	}

	/**
	 * The current serial version uid
	 */
	private static final long serialVersionUID = -5502861910689134572L;

	/** The bad input error code. */
	public static final String ERROR_CODE = "GW024";

}
