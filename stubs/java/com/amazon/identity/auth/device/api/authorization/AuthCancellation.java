/*
 * Stand-in for Login with Amazon (com.amazon.identity.auth.device), a sign-in service that no
 * registry serves and that is not rebuilt here. A plain service that never signs anyone in by
 * itself: nobody holds a token, authorize ends as cancelled, sign-out succeeds.
 */
package com.amazon.identity.auth.device.api.authorization;

/** Tells that an authorization ended before anyone signed in. */
public class AuthCancellation {

    private final String mDescription;

    public AuthCancellation(final String pDescription) {
        mDescription = pDescription;
    }

    public String getDescription() {
        return mDescription;
    }
}
