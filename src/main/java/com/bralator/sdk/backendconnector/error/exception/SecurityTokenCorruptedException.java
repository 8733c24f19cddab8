package com.bralator.sdk.backendconnector.error.exception;

import retrofit.RetrofitError;

/**
 * This class represents a {@link RuntimeException} that should occur when the
 * security token is corrupted.
 * 
 */
public class SecurityTokenCorruptedException extends RuntimeException {

	/**
	 * Instantiates a new security token corrupted exception.
	 * 
	 * @param pCause
	 *            the {@link RetrofitError} cause
	 */
	public SecurityTokenCorruptedException(final RetrofitError pCause) {
		// Extends RuntimeException directly, so it has no message resource id. The code is exposed
		// as a constant, with no matcher here.
		super(pCause);

	}

	/** The current serial version uid. */
	private static final long serialVersionUID = -914962170176512581L;

	/** The security token corrupted error code. */
	public static final String ERROR_CODE = "mbbc.rolesandrights.securityTokenCorrupted";
}
