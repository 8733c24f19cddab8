package com.bralator.sdk.backendconnector.error.exception;

import retrofit.RetrofitError;

/**
 * {@link RuntimeException} for all exceptions that can be displayed to the user in a human
 * friendly way.
 */
public abstract class AbstractBackendException extends RuntimeException {

    /**
     * Instantiates a new abstract backend exception with a <code>pCause</code>
     *
     * @param pCause the exception cause
     */
    public AbstractBackendException(final RetrofitError pCause) {
        // Keeps the RetrofitError as the cause, so getCause() gives callers the failed request and
        // its response.
        super(pCause);
    }

    /**
     * Instantiates a new abstract backend exception without a <code>pCause</code>
     */
    public AbstractBackendException() {
        // Needed by subclasses that have no RetrofitError, such as AccountInvalidException, whose
        // implicit constructor calls this one; the cause is then null.
        super();
    }

    /**
     * Provides a resource id for a human friendly error message.
     *
     * @return the error resource id
     */
    public abstract int getErrorMessageId();

    /**
     * The current serial version uid
     */
    private static final long serialVersionUID = -6082769504237874907L;
}
