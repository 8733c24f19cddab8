package com.bralator.sdk.backendconnector.error.exception;

import com.bralator.sdk.backendconnector.R;
import com.bralator.sdk.utility.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;

import retrofit.RetrofitError;

/**
 * This class represents a {@link AbstractBackendException} that should occur during a remote honk & flash
 * request with the vehicle being out of range.
 */
public class RemoteHonkFlashOutOfRangeException extends AbstractBackendException {

	/**
	 * Instantiates a new RemoteHonkFlashOutOfRangeException
	 *
	 * @param pCause the {@link RetrofitError} cause.
	 */
	public RemoteHonkFlashOutOfRangeException(final RetrofitError pCause) {
		super(pCause);
	}

	/**
	 * The current serial version uid
	 */
	private static final long serialVersionUID = -5234371381184139134L;

	/**
	 * Not used by isRemoteHonkFlashOutOfRange, which looks only at the error code.
	 */
	public static final int STATUS_CODE = 400;

	/**
	 * Single exact code. contains uses equals, so no suffix or substring variants qualify.
	 */
	private static final Collection<String> sERRORCODES = new ArrayList<>();

	static {
		sERRORCODES.add("honkandflash.bs.outofrange");
	}

	@Override
	public int getErrorMessageId() {
		return R.string.amc_error_vehicle_out_of_range;
	}

	/**
	 * is a remote honk & flash out of range exception.
	 *
	 * @param pErrorCode
	 *            the backend error code.
	 * @return true, if the given error code represents a remote honk & flash out of range error.
	 */
	public static boolean isRemoteHonkFlashOutOfRange(final String pErrorCode) {
		// Blank codes return false without searching the list.
		if (StringUtil.isBlank(pErrorCode)) {
			return false;
		} else {
			return sERRORCODES.contains(pErrorCode);
		}
	}
}
