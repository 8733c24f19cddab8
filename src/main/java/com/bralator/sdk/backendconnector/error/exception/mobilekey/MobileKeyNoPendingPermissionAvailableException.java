/*
 * Runtime exception wrapping a RetrofitError; ERROR_CODE is public so a server error code can be
 * compared with it before wrapping.
 */
package com.bralator.sdk.backendconnector.error.exception.mobilekey;

import retrofit.RetrofitError;

public class MobileKeyNoPendingPermissionAvailableException extends RuntimeException {
    public static final String ERROR_CODE = "mobilekey.bs.precodition.no-pending-permission";
    private static final long serialVersionUID = -8764552946904405893L;

    public MobileKeyNoPendingPermissionAvailableException(RetrofitError pCause) {
        super(pCause);
    }
}
