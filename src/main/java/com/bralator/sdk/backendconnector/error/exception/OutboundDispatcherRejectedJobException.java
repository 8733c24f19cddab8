package com.bralator.sdk.backendconnector.error.exception;

import com.bralator.sdk.backendconnector.R;

import retrofit.RetrofitError;

/**
 * This class represents a {@link TooManyRequestsException} that should occur
 * when another request is already running and an other one is rejected by the
 * backend.
 */
public class OutboundDispatcherRejectedJobException extends TooManyRequestsException {

	/**
	 * The current serial version uid
	 */
	private static final long serialVersionUID = -3756535127742666452L;

	/**
	 * Instantiates a new outbound dispatcher rejected job exception.
	 * 
	 * @param cause
	 *            the cause
	 */
	public OutboundDispatcherRejectedJobException(final RetrofitError cause) {
		super(cause);
	}

	@Override
	public int getErrorMessageId() {
		// Fixed message resource. It differs from OperationInProgressException's, although both
		// share TooManyRequestsException as their parent.
		return R.string.amc_repeat_protection;
	}

	/**
	 * Checks if is outbound dispatcher rejected job exception.
	 * 
	 * @param errorCode
	 *            the error code
	 * @return true, if is outbound dispatcher rejected job exception
	 */
	public static boolean isOutboundDispatcherRejectedJobException(final String errorCode) {
		// Substring match, so any code containing 9025 qualifies. A code ending in 9025 also makes
		// isGenericBackendEror true; if both are tested, whichever runs first decides the type.
		// errorCode must not be null.
		return errorCode.contains(OutboundDispatcherRejectedJobException.ERROR_CODE_RESOURCE_ERROR)
				|| errorCode.contains(OutboundDispatcherRejectedJobException.ERROR_CODE_DISPATCHER_OBD_REJECTED_JOB);
	}

	/** The resource error code. */
	private static final String ERROR_CODE_RESOURCE_ERROR = "9025";

	/** The dispatcher obd rejected job error code. */
	private static final String ERROR_CODE_DISPATCHER_OBD_REJECTED_JOB = "mbbc.dispatcher.obd.rejectedJob";
}
