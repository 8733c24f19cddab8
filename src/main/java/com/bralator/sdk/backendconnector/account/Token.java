/*
 * Holds a backend access token with its expiry time on the local clock and renders it as an
 * Authorization header value of the form "OAuth token=" followed by the token.
 */
package com.bralator.sdk.backendconnector.account;

import com.bralator.sdk.account.BaseToken;

/**
 * Access token of the backend's log-on, valid until a point in time on the local clock. It is
 * kept as Gson JSON in the Android account (see CredentialStorage and the app's account
 * authenticator), so its state is just these two fields.
 */
public class Token extends BaseToken {

    private static final String AUTHENTICATION_METHOD = "OAuth";
    private static final String TOKEN_PREFIX = " token=";

    private final String mAccessToken;
    private final long mValidUntilLocalMillis;

    public Token(final String pAccessToken, final long pValidUntilLocalMillis) {
        mAccessToken = pAccessToken;
        mValidUntilLocalMillis = pValidUntilLocalMillis;
    }

    /**
     * The Authorization header of requests that need no log-on: the header with an empty token.
     */
    public static String createNoTokenHeader() {
        return AUTHENTICATION_METHOD + TOKEN_PREFIX;
    }

    @Override
    public boolean isValid() {
        // Expiry is exclusive: with mValidUntilLocalMillis 1000, a clock of 999 gives true and
        // 1000 gives false; a null token is never valid.
        return mAccessToken != null && System.currentTimeMillis() < mValidUntilLocalMillis;
    }

    @Override
    protected String getAuthenticationMethod() {
        return AUTHENTICATION_METHOD;
    }

    @Override
    public String asHeader() {
        // For access token abc this gives "OAuth token=abc".
        return getAuthenticationMethod() + TOKEN_PREFIX + mAccessToken;
    }
}
