package com.bralator.sdk.backendconnector.error.exception;

import com.bralator.sdk.backendconnector.error.exception.error.ErrorInfo;

import retrofit.RetrofitError;

/**
 * This class represents a {@link SecurityPinException} that should occur when
 * too many attempts for entering a valid PIN for security operations have been
 * made.
 */
public class SecurityPinLockedException extends SecurityPinException {

	/**
	 * Reuses SecurityPinException's ErrorInfo handling, so getDelay() behaves the same for a
	 * locked PIN as for an invalid one.
	 */
	public SecurityPinLockedException(final RetrofitError pCause, final ErrorInfo pErrorInfo) {
		super(pCause, pErrorInfo);

	}

    /** The current serial version uid. */
	private static final long serialVersionUID = -8425133047875678493L;

	public static final String ERROR_CODE = "mbbc.rolesandrights.securityPinLocked";
}
