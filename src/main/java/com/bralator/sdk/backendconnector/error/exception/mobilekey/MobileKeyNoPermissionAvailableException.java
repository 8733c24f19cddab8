/*
 * Runtime exception wrapping a RetrofitError; ERROR_CODE is public so a server error code can be
 * compared with it first.
 */
package com.bralator.sdk.backendconnector.error.exception.mobilekey;

import retrofit.RetrofitError;

public class MobileKeyNoPermissionAvailableException extends RuntimeException {
    public static final String ERROR_CODE = "mobilekey.bs.precodition.no-unused-permission";
    private static final long serialVersionUID = 2594947338670757727L;

    public MobileKeyNoPermissionAvailableException(RetrofitError pCause) {
        super(pCause);
    }
}
