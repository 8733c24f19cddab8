package com.bralator.sdk.backendconnector.error.exception;

import com.bralator.sdk.backendconnector.R;
import com.bralator.sdk.utility.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;

import retrofit.RetrofitError;

/**
 * This class represents a {@link AbstractBackendException} that should occur when Gateway/Backend returns "GW403" in the header and/or
 * error code with end as defined in the {@link #sERRORSUFFIXES}.
 */
public class RolesAndRightsUnauthorizedException extends AbstractBackendException {

	/**
	 * Instantiates a new RolesAndRightsUnauthorizedException
	 *
	 * @param pCause the {@link RetrofitError} cause.
	 */
	public RolesAndRightsUnauthorizedException(final RetrofitError pCause) {
		super(pCause);
	}

	/**
	 * The current serial version uid
	 */
	private static final long serialVersionUID = -5013713812184139134L;

	/**
	 * Neither the header code nor the status code is consulted by
	 * isRolesAndRightsUnauthorizedEror; only the body error code is.
	 */
	public static final String HEADER_ERROR_CODE = "GW403";
	public static final int STATUS_CODE = 403;

	private static final Collection<String> sERRORSUFFIXES = new ArrayList<>();
	private static final Collection<String> sERRORCODES = new ArrayList<>();

	static {
		// Suffix rule: any code ending in 9007, e.g. "ABC9007", counts as unauthorized.
		sERRORSUFFIXES.add("9007");
		sERRORCODES.add("mbbc.rolesandrights.unauthorized");
		sERRORCODES.add("mbbc.rolesandrights.unauthorizedUserDisabled");
	}

	@Override
	public int getErrorMessageId() {
		return R.string.amc_error_roles_and_rights_unauthorized_error;
	}

	/**
	 * is a roles and rights unauthorized error.
	 *
	 * @param pErrorCode
	 *            the backend error code.
	 * @return true, if the given error code represents a roles and rights unauthorized error.
	 */
	public static boolean isRolesAndRightsUnauthorizedEror(final String pErrorCode) {
		// Blank codes return false. Otherwise exact codes are checked before suffixes;
		// "mbbc.rolesandrights.unauthorizedNoLicense" does not match here and belongs to
		// GenericRolesAndRightsException.
		if (!StringUtil.isBlank(pErrorCode)) {
			if (sERRORCODES.contains(pErrorCode)) {
				return true;
			}
			for (String errorSuffix : sERRORSUFFIXES) {
				if (pErrorCode.endsWith(errorSuffix)) {
					return true;
				}
			}
		}
		return false;
	}

}
