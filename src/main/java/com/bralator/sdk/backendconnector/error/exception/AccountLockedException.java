package com.bralator.sdk.backendconnector.error.exception;

import com.bralator.sdk.backendconnector.R;

import retrofit.RetrofitError;

/**
 * This class represents a {@link AbstractBackendException} that should occur when the user account has been locked
 * due to too many invalid login attempts.
 */
public class AccountLockedException extends AbstractBackendException {

	/**
	 * Instantiates a new account locked exception.
	 *
	 * @param pCause the {@link RetrofitError} cause
	 */
	public AccountLockedException(final RetrofitError pCause) {
		super(pCause);
	}

	/**
	 * Returns one fixed string resource id for every instance. ERROR_CODE is only declared here
	 * and plays no part in building or showing this exception.
	 */
	@Override
	public int getErrorMessageId() {
		return R.string.lo_login_alert_error_account_locked;
	}

	/**
	 * The current serial version uid
	 */
	private static final long serialVersionUID = 2881929341553410641L;

	/** The account locked error code. */
	public static final String ERROR_CODE = "AC006";
}
