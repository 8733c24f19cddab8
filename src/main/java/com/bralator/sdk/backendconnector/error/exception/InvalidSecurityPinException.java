package com.bralator.sdk.backendconnector.error.exception;

import com.bralator.sdk.backendconnector.error.exception.error.ErrorInfo;

import retrofit.RetrofitError;

/**
 * This class represents {@link RuntimeException} that should occur when the PIN
 * for security operations entered by a user is invalid.
 */
public class InvalidSecurityPinException extends SecurityPinException {

	/**
	 * Instantiates a new InvalidSecurityPinException
	 * 
	 * @param pCause
	 *            the {@link RetrofitError} cause
	 * @param pErrorInfo
	 *            the pre-parsed error message details
	 */
	public InvalidSecurityPinException(final RetrofitError pCause, final ErrorInfo pErrorInfo) {
		// pErrorInfo is stored by SecurityPinException and read by getDelay(), so it needs its
		// error and details filled in.
		super(pCause, pErrorInfo);

	}

	/** The current serial version uid */
	private static final long serialVersionUID = -610467480506821900L;

	/**
	 * Body error code. SecurityPinLockedException declares a separate code for the locked case.
	 */
	public static final String ERROR_CODE = "mbbc.rolesandrights.invalidSecurityPin";

}
