package com.bralator.sdk.backendconnector.error.exception;

import com.bralator.sdk.backendconnector.R;

/**
 * This class represents a {@link AbstractBackendException} that should occur when the user credentials
 * are outdated or invalid.
 */
public class AccountInvalidException extends AbstractBackendException {

    /**
     * Only the implicit no-argument constructor exists, so every instance has a null cause and the
     * same message resource id.
     */
    @Override
    public int getErrorMessageId() {
        return R.string.lo_login_alert_error_outdated_user_credentials;
    }

    /**
     * The current serial version uid
     */
	private static final long serialVersionUID = 6100898497904041083L;
}
