/*
 * Stand-in for Login with Amazon (com.amazon.identity.auth.device), a sign-in service that no
 * registry serves and that is not rebuilt here. A plain service that never signs anyone in by
 * itself: nobody holds a token, authorize ends as cancelled, sign-out succeeds.
 */
package com.amazon.identity.auth.device.api.authorization;

/** The result of an authorization: the access token, null while nobody is signed in. */
public class AuthorizeResult {

    private final String mAccessToken;

    public AuthorizeResult(final String pAccessToken) {
        mAccessToken = pAccessToken;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    @Override
    public String toString() {
        return "AuthorizeResult{accessToken=" + mAccessToken + "}";
    }
}
