package com.bralator.sdk.backendconnector.error.exception;

import com.bralator.sdk.backendconnector.R;

import retrofit.RetrofitError;

/**
 * <p>
 * This class represents an {@link AbstractBackendException} that should occur when an unknown backend error is thrown.
 * </p>
 */
public class UnknownBackendException extends AbstractBackendException {

	/**
	 * Instantiates a new UnknownBackendException
	 *
	 * @param pCause the {@link RetrofitError} cause.
	 * @param pParsedErrorString the parsed error string
	 */
	public UnknownBackendException(final RetrofitError pCause, final String pParsedErrorString) {
		super(pCause);
		// Stored as given, possibly null; getParsedErrorString returns it unchanged.
		mParsedErrorString = pParsedErrorString;
	}

	/**
	 * The current serial version uid
	 */
	private static final long serialVersionUID = 8212357190407901792L;

	private final String mParsedErrorString;

	@Override
	public int getErrorMessageId() {
		// Fixed message resource. The parsed error string is not used to build the message.
		return R.string.lo_login_alert_error_server_error_message;
	}

	public String getParsedErrorString() {
		return mParsedErrorString;
	}

}
