/*
 * Stand-in for Login with Amazon (com.amazon.identity.auth.device), a sign-in service that no
 * registry serves and that is not rebuilt here. A plain service that never signs anyone in by
 * itself: nobody holds a token, authorize ends as cancelled, sign-out succeeds.
 */
package com.amazon.identity.auth.device;

/** An error of the sign-in service, with its category and type. */
public class AuthError extends Exception {

    /**
     * Only one value each here; the service's enums hold many more.
     */
    public enum Category { USER }

    public enum Type { NO_USER_SIGNED_IN }

    private final Category mCategory;
    private final Type mType;

    public AuthError(final String pMessage, final Category pCategory, final Type pType) {
        super(pMessage);
        mCategory = pCategory;
        mType = pType;
    }

    public Category getCategory() {
        return mCategory;
    }

    public Type getType() {
        return mType;
    }
}
