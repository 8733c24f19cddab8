package com.bralator.sdk.backendconnector.error.exception;

import com.bralator.sdk.backendconnector.R;

import retrofit.RetrofitError;

/**
 * This class represents a {@link TooManyRequestsException} that should occur
 * when another request is already running, a concurrent request is rejected
 * from the backend.
 */
public class OperationInProgressException extends TooManyRequestsException {

	/**
	 * Instantiates a new operation in progress exception.
	 * 
	 * @param cause
	 *            the cause
	 */
	public OperationInProgressException(final RetrofitError cause) {
		super(cause);
	}

	@Override
	public int getErrorMessageId() {
		return R.string.amc_pin_entry_error_operation_in_progress;
	}

	/**
	 * Checks if is operation in progress exception.
	 * 
	 * @param errorCode
	 *            the error code
	 * @return true, if is operation in progress exception
	 */
	public static boolean isOperationInProgressException(final String errorCode) {
		// Uses contains, not endsWith, so the codes may appear anywhere; e.g. "X.1003.Y" and
		// "a.concurrentjob.b" both match. errorCode must not be null.
		return errorCode.contains(OperationInProgressException.ERROR_CODE_OPERATION_IN_PROGRESS)
				|| errorCode.contains(OperationInProgressException.ERROR_CODE_SUFFIX);
	}

	/** The operation in progress error code. */
	private static final String ERROR_CODE_OPERATION_IN_PROGRESS = "1003";

	/** The concurrentjob error code suffix */
	private static final String ERROR_CODE_SUFFIX = "concurrentjob";
}
