/*
 * Wraps a failed Retrofit call in an AbstractBackendException whose user-facing message is the
 * demo-not-available string resource.
 */
package com.bralator.sdk.backendconnector.error.exception;

import com.bralator.sdk.backendconnector.R;

import retrofit.RetrofitError;

public class NotAvailableInDemoModeException extends AbstractBackendException {

	public NotAvailableInDemoModeException(RetrofitError pCause) {
		super(pCause);
	}

	/**
	 * The current serial version uid
	 */
	private static final long serialVersionUID = 6088652732031749479L;
	/**
	 * Public constant, so code outside this class can match a backend error code against it.
	 */
	public static final String ERROR_CODE = "aaf.msg.mock.notImplemented";

	@Override
	public int getErrorMessageId() {
		return R.string.amc_error_demo_not_available;
	}

}
