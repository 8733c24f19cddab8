package com.bralator.sdk.backendconnector.error.exception;

import com.bralator.sdk.backendconnector.R;

import retrofit.RetrofitError;

/**
 * This class represents a {@link AbstractBackendException} that should occur when the Gateway runs into a timeout.
 */
public class GatewayTimeoutException extends AbstractBackendException {

	/**
	 * Instantiates a new GatewayTimeoutException
	 *
	 * @param pCause the {@link RetrofitError} cause.
	 */
	public GatewayTimeoutException(final RetrofitError pCause) {
		// Two codes are declared, one for the header and one for the body; this class has no
		// matcher for either.
		super(pCause);
	}

	/**
	 * The current serial version uid
	 */
	private static final long serialVersionUID = 2942551638898370110L;

	/** The gateway timeout error code in header. */
	public static final String ERROR_CODE_HEADER = "GW067";

	/** The gateway timeout error code in body. */
	public static final String ERROR_CODE_BODY = "gw.error.timeout";

	/**
	 * Same message resource as GenericBackendErrorException and GenericServerErrorException, so
	 * the shown text alone does not tell a timeout apart from those.
	 */
	@Override
	public int getErrorMessageId() {
		return R.string.amc_error_generic_backend_error;
	}
}
