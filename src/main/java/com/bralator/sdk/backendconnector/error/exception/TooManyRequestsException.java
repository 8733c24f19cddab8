package com.bralator.sdk.backendconnector.error.exception;

import retrofit.RetrofitError;

/**
 * <p>
 * This class represents an {@link AbstractBackendException} that should occur when too many requests are send to the Gateway.
 * </p>
 */
public abstract class TooManyRequestsException extends AbstractBackendException {

	/**
	 * Instantiates a new too many requests exception.
	 *
	 * @param cause
	 *            the cause
	 */
	public TooManyRequestsException(final RetrofitError cause) {
		// Abstract with no getErrorMessageId, so each concrete subclass supplies its own message.
		// The header code is inherited by both subclasses.
		super(cause);
	}

	/** The too many requests error code in header. */
	public static final String HEADER_ERROR_CODE = "GW429";
}
