package com.bralator.sdk.backendconnector.error.exception;

import retrofit.RetrofitError;

/**
 * This class represents a {@link RuntimeException} that should occur if no authorization is given.
 *
 */
public class UnauthorizedException extends RuntimeException {

    /**
     * Instantiates a new UnauthorizedException
     *
     * @param pCause the {@link RetrofitError} cause.
     */
    public UnauthorizedException(final RetrofitError pCause) {
        super(pCause);
    }

    /**
     * Extends RuntimeException directly, so unlike AccountInvalidException it gives no message
     * resource id.
     */
    public static final String ERROR_CODE = "AC001";

    /**
     * The current serial version uid
     */
    private static final long serialVersionUID = -1912748941641153969L;

}
