package com.bralator.sdk.backendconnector.error.exception;

import retrofit.RetrofitError;

/**
 * This class represents a {@link RuntimeException} that should occur if user needs to complete his registration.
 */
public class RegistrationIncompleteException extends RuntimeException {

	/**
	 * Instantiates a new RegistrationIncompleteException
	 *
	 * @param pCause the {@link RetrofitError} cause.
	 */
	public RegistrationIncompleteException(final RetrofitError pCause) {
		// Extends RuntimeException directly, so it carries no message resource id and is not
		// caught as an AbstractBackendException.
		super(pCause);
	}

	/** The registration incomplete error code. */
	public static final String ERROR_CODE = "AC003";

	/** The current serial version uid. */
	private static final long serialVersionUID = -5182598412795489888L;

}
