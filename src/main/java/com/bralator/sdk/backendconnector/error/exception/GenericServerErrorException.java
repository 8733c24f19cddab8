package com.bralator.sdk.backendconnector.error.exception;

import com.bralator.sdk.backendconnector.R;
import com.bralator.sdk.utility.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;

import retrofit.RetrofitError;

/**
 * This class represents a {@link AbstractBackendException} that should occur when Gateway/Backend returns "GW500" in the header and/or
 * error code "mbbc.rolesandrights.internal-server-error".
 */
public class GenericServerErrorException extends AbstractBackendException {

	/**
	 * Instantiates a new GenericServerErrorException
	 *
	 * @param pCause the {@link RetrofitError} cause.
	 */
	public GenericServerErrorException(final RetrofitError pCause) {
		super(pCause);
	}

	/**
	 * Header code constant only. isGenericServerError checks the body code list, never this value.
	 */
	public static final String HEADER_ERROR_CODE = "GW500";

	/**
	 * Holds a single exact code. ArrayList.contains compares with equals, so case and punctuation
	 * must match exactly.
	 */
	private static final Collection<String> sERRORCODES = new ArrayList<String>();

	static {
		sERRORCODES.add("mbbc.rolesandrights.internal-server-error");
	}

	/**
	 * Same message resource as GenericBackendErrorException and GatewayTimeoutException.
	 */
	@Override
	public int getErrorMessageId() {
		return R.string.amc_error_generic_backend_error;
	}

	/**
	 * is a generic server/gateway error.
	 *
	 * @param pErrorCode
	 *            the backend error code.
	 * @return true, if the given error code represents a generic server error.
	 */
	public static boolean isGenericServerError(final String pErrorCode) {
		if (StringUtil.isBlank(pErrorCode)) {
			return false;
		} else {
			return sERRORCODES.contains(pErrorCode);
		}
	}

}
