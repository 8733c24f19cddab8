package com.bralator.sdk.backendconnector.error.exception;

import com.bralator.sdk.backendconnector.R;

import retrofit.RetrofitError;

/**
 * This class represents a {@link AbstractBackendException} that should occur when requested backend (or parts of it) is
 * not reachable.
 */
public class BackendNotReachableException extends AbstractBackendException {

	/**
	 * Instantiates a new BackendNotReachableException
	 *
	 * @param pCause the {@link RetrofitError} cause.
	 */
	public BackendNotReachableException(final RetrofitError pCause) {
		super(pCause);
	}

	/**
	 * Fixed message resource. This class defines no error code constant or matcher, so nothing
	 * here decides when it is thrown.
	 */
	@Override
	public int getErrorMessageId() {
		return R.string.amc_alert_network_error_label_message;
	}

	/**
	 * The current serial version uid
	 */
	private static final long serialVersionUID = -3549870512596762771L;
}
