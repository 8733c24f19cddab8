package com.bralator.sdk.backendconnector.error.exception;

import com.bralator.sdk.backendconnector.error.exception.error.ErrorInfo;

import retrofit.RetrofitError;

/**
 * This class represents an abstract super class for security pin exceptions.
 */
public abstract class SecurityPinException extends RuntimeException {

	/**
	 * Instantiates a new abstract security pin exception.
	 * 
	 * @param pCause
	 *            the {@link RetrofitError} cause
	 * @param pErrorInfo
	 *            the pre-parsed error message details
	 */
	public SecurityPinException(final RetrofitError pCause, final ErrorInfo pErrorInfo) {
		super(pCause);
		// Stored as given, so a null pErrorInfo only fails later, when getDelay() is called.
		mErrorInfo = pErrorInfo;
	}

	/**
	 * Gets the delay after which the user can try again after an unsuccessful
	 * security pin entry.
	 * 
	 * @return the delay
	 */
	public int getDelay() {
		// Throws NullPointerException if the ErrorInfo, its error or its details are null.
		return mErrorInfo.error.details.delay;
	}
	
	/** The parsed ErrorInfo of the JSON-String. */
	private final ErrorInfo mErrorInfo;

   /** The serial version uid */
	private static final long serialVersionUID = 4940843983272373519L;

}
