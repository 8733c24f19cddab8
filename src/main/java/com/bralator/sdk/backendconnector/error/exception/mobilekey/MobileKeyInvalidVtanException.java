/*
 * Runtime exception that wraps a RetrofitError for a rejected vTAN and records whether further
 * attempts remain. isMobileKeyInvalidVtanExceptionErrorCode tells whether a code belongs to this
 * exception, and createException turns that code into the retries flag that areRetriesLeft later
 * reports.
 */
package com.bralator.sdk.backendconnector.error.exception.mobilekey;

import retrofit.RetrofitError;

public class MobileKeyInvalidVtanException extends RuntimeException {
    private static final String ERROR_CODE_NO_RETRY_LEFT = "mobilekey.auth.vtan-invalid-final";
    private static final String ERROR_CODE_RETRY_LEFT = "mobilekey.auth.vtan-invalid";
    private static final long serialVersionUID = 8707218654211980635L;
    private final boolean mRetriesLeft;

    private MobileKeyInvalidVtanException(final RetrofitError pCause, final boolean pRetriesLeft) {
        super(pCause);
        mRetriesLeft = pRetriesLeft;
    }

    /**
     * Only the final-attempt code gives false, and any other string gives true, including null or
     * an unrelated code, so test the code with isMobileKeyInvalidVtanExceptionErrorCode first.
     */
    public static MobileKeyInvalidVtanException createException(final String pErrorCode, final
    RetrofitError pCause) {
        if (ERROR_CODE_NO_RETRY_LEFT.equals(pErrorCode)) {
            return new MobileKeyInvalidVtanException(pCause, false);
        } else {
            return new MobileKeyInvalidVtanException(pCause, true);
        }
    }

    /**
     * equals is called on the argument, so a null code throws NullPointerException instead of
     * returning false.
     */
    public static boolean isMobileKeyInvalidVtanExceptionErrorCode(final String pErrorCode) {
        return pErrorCode.equals(ERROR_CODE_NO_RETRY_LEFT) || pErrorCode
                .equals(ERROR_CODE_RETRY_LEFT);
    }

    public boolean areRetriesLeft() {
        return mRetriesLeft;
    }
}
