/*
 * Runtime exception wrapping a RetrofitError; ERROR_CODE is public so a server error code can be
 * compared with it first.
 */
package com.bralator.sdk.backendconnector.error.exception.mobilekey;

import retrofit.RetrofitError;

public class MobileKeyNotAllPermissionsRevokedException extends RuntimeException {
    public static final String ERROR_CODE = "mobilekey.bs.notallremovedforvin";
    private static final long serialVersionUID = -2214237365404370359L;

    public MobileKeyNotAllPermissionsRevokedException(RetrofitError pCause) {
        super(pCause);
    }
}
