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
public class GenericBackendErrorException extends AbstractBackendException {

	/**
	 * Instantiates a new GenericBackendErrorException
	 *
	 * @param pCause the {@link RetrofitError} cause.
	 */
	public GenericBackendErrorException(final RetrofitError pCause) {
		super(pCause);
	}

	/**
	 * The current serial version uid
	 */
	private static final long serialVersionUID = 7772974654248789740L;

	/**
	 * Matched with endsWith, so any code ending in one of these digit strings counts, e.g.
	 * "XYZ9008" returns true.
	 */
	private static final Collection<String> sERRORSUFFIXES = new ArrayList<>();
	/**
	 * Matched as whole strings through contains, which uses equals, so case and punctuation must
	 * match exactly.
	 */
	private static final Collection<String> sERRORCODES = new ArrayList<>();

	static {
		sERRORSUFFIXES.add("9008");
		sERRORSUFFIXES.add("9023");
		sERRORSUFFIXES.add("9025");
		sERRORSUFFIXES.add("9026");
		sERRORSUFFIXES.add("9027");
		sERRORSUFFIXES.add("9031");
		sERRORSUFFIXES.add("9032");
		sERRORCODES.add("mbbc.rolesandrights.invalidContext");
		sERRORCODES.add("mbbc.rolesandrights.invalidTenant");
	}

	@Override
	public int getErrorMessageId() {
		return R.string.amc_error_generic_backend_error;
	}

	/**
	 * is a generic backend error.
	 *
	 * @param pErrorCode
	 *            the backend error code.
	 * @return true, if the given error code represents a generic backend error.
	 */
	public static boolean isGenericBackendEror(final String pErrorCode) {
		// Codes for which StringUtil.isBlank holds return false without consulting either list.
		if (!StringUtil.isBlank(pErrorCode)) {
			if (sERRORCODES.contains(pErrorCode)) {
				return true;
			}
			// Exact codes are checked first and suffixes are the fallback. A code ending in 9025
			// also satisfies OutboundDispatcherRejectedJobException's check.
			for (String errorSuffix : sERRORSUFFIXES) {
				if (pErrorCode.endsWith(errorSuffix)) {
					return true;
				}
			}
		}
		return false;
	}
}
