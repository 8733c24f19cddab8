package com.bralator.sdk.backendconnector.error.exception;

import com.bralator.sdk.backendconnector.R;

import retrofit.RetrofitError;

/**
 * This class represents a {@link AbstractBackendException} that should occur when a vin is invalid.
 */
public class InvalidVinException extends AbstractBackendException {

	/**
	 * Instantiates a new InvalidVinException
	 * 
	 * @param pCause
	 *            the {@link RetrofitError} cause.
	 */
	public InvalidVinException(final RetrofitError pCause) {
		super(pCause);
	}

	/** The current serial version uid */
	private static final long serialVersionUID = -7197668549708452190L;

	/**
	 * Declared as a constant only. This class has no matcher, and nothing in it depends on the
	 * value.
	 */
	public static final String ERROR_CODE = "CS.error.019";

	/**
	 * Fixed resource id for every instance.
	 */
	@Override
	public int getErrorMessageId() {
		return R.string.lo_add_car_alert_invalid_vin_message_label;
	}

}
