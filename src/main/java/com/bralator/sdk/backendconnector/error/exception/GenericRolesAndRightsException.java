package com.bralator.sdk.backendconnector.error.exception;

import com.bralator.sdk.backendconnector.R;
import com.bralator.sdk.utility.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;

import retrofit.RetrofitError;

/**
 * This class represents a {@link AbstractBackendException} that should occur when no detailed (no separate class)
 * bralator.error.exception available.
 */
public class GenericRolesAndRightsException extends AbstractBackendException {

	/**
	 * Instantiates a new GenericRolesAndRightsException
	 *
	 * @param pCause the {@link RetrofitError} cause.
	 */
	public GenericRolesAndRightsException(final RetrofitError pCause) {
		super(pCause);
	}

	/**
	 * The current serial version uid
	 */
	private static final long serialVersionUID = -3711002948591256600L;

	/**
	 * Exact, case-sensitive codes only. Unlike GenericBackendErrorException, there is no suffix
	 * matching here.
	 */
	private static final Collection<String> sERRORCODES = new ArrayList<>();

	static {
		sERRORCODES.add("mbbc.rolesandrights.unknownUser");
		sERRORCODES.add("mbbc.rolesandrights.unknownVehicle");
		sERRORCODES.add("mbbc.rolesandrights.unauthorizedNoLicense");
		sERRORCODES.add("mbbc.rolesandrights.unauthorizedServiceDisabled");
	}

	/**
	 * A different resource id from GenericBackendErrorException, so these codes show their own
	 * message.
	 */
	@Override
	public int getErrorMessageId() {
		return R.string.amc_error_roles_and_rights_generic_error;
	}

	/**
	 * is a generic roles and rights error.
	 *
	 * @param pErrorCode
	 *            the backend error code.
	 * @return true, if the given error code represents a generic roles and rights error.
	 */
	public static boolean isGenericRolesAndRightsException(final String pErrorCode) {
		// Blank input returns false without searching the list.
		if (StringUtil.isBlank(pErrorCode)) {
			return false;
		} else {
			return sERRORCODES.contains(pErrorCode);
		}
	}

}
