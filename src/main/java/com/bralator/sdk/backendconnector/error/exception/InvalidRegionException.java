package com.bralator.sdk.backendconnector.error.exception;

import retrofit.RetrofitError;

/**
 * This class represents a {@link RuntimeException} that should occur if the users region is not supported by the backend.
 */
public class InvalidRegionException extends RuntimeException {

	/**
	 * Instantiates a new InvalidRegionException
	 *
	 * @param pCause the {@link RetrofitError} cause.
	 */
	public InvalidRegionException(final RetrofitError pCause) {
		// Extends RuntimeException directly, so it is not an AbstractBackendException and has no
		// message resource id; only the header code is declared.
		super(pCause);
	}

	/**
	 * The current serial version uid
	 */
	private static final long serialVersionUID = 4277235726997331391L;

	/** The invalid region error code in header. */
	public static final String HEADER_ERROR_CODE = "AC009";
}
