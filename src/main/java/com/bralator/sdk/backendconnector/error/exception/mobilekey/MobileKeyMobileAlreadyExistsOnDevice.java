/*
 * Runtime exception wrapping a RetrofitError; ERROR_CODE is public so a server error code can be
 * compared with it before this is thrown.
 */
package com.bralator.sdk.backendconnector.error.exception.mobilekey;

import retrofit.RetrofitError;

public class MobileKeyMobileAlreadyExistsOnDevice extends RuntimeException {
    public static final String ERROR_CODE = "mobilekey.bs.precodition.mk-already-exists";
    private static final long serialVersionUID = -807581594262516062L;

    public MobileKeyMobileAlreadyExistsOnDevice(RetrofitError pCause) {
        super(pCause);
    }
}
