package com.bralator.sdk.backendconnector.error.exception;

import com.bralator.sdk.backendconnector.R;

import retrofit.RetrofitError;

/**
 * This class represents a {@link AbstractBackendException} that should occurs when trying to add a vehicle which is already added to account.
 */
public class AlreadyLinkedException extends AbstractBackendException {

	/**
	 * Instantiates a new AlreadyLinkedException
	 *
	 * @param pCause the {@link RetrofitError} cause.
	 */
	public AlreadyLinkedException(final RetrofitError pCause) {
		super(pCause);
	}

	/**
	 * Fixed resource id for every instance. Unlike the roles and rights classes, this class has no
	 * static matcher and only exposes ERROR_CODE as a constant.
	 */
	@Override
	public int getErrorMessageId() {
		return R.string.lo_add_car_alert_vin_already_added_title_label;
	}

	/**
	 * The current serial version uid
	 */
	private static final long serialVersionUID = -5972749535873544483L;

	/** The already linked error code. */
	public static final String ERROR_CODE = "mbbc.usermanagement.alreadyLinked";

}
