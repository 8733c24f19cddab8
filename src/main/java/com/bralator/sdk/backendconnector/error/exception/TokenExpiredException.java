package com.bralator.sdk.backendconnector.error.exception;

import retrofit.RetrofitError;

/**
 * This class represents a {@link RuntimeException} that should occur when a user tries to login with a expired token.
 */
public class TokenExpiredException extends RuntimeException {

	/**
	 * Instantiates a new TokenExpiredException
	 *
	 * @param pCause the {@link RetrofitError} cause.
	 */
	public TokenExpiredException(final RetrofitError pCause) {
		// Not an AbstractBackendException, so it gives no message resource id; only ERROR_CODE is
		// declared.
		super(pCause);
	}

	/** The token expired error code. */
	public static final String ERROR_CODE = "AC002";

	/**
	 * The current serial version uid
	 */
	private static final long serialVersionUID = 7822649875446587294L;

}
