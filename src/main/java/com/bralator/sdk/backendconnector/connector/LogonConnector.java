/*
 * Logs a user in against the "logonService" backend service using the password grant. It turns the
 * token response into a Token whose expiry is an absolute local time in milliseconds.
 */
package com.bralator.sdk.backendconnector.connector;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.account.Token;
import com.bralator.sdk.backendconnector.config.BackendManager;
import com.bralator.sdk.backendconnector.error.exception.AccountInvalidException;
import com.bralator.sdk.backendconnector.response.TokenResponse;
import com.bralator.sdk.backendconnector.service.LogonService;
import com.bralator.sdk.utility.logger.L;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;

public class LogonConnector extends AbstractSingleServiceConnector<LogonService> {

    public static final String GRANT_TYPE_PASSWORD = "password";
    @Inject AccountManager accountManager;

    @Inject
    public LogonConnector(BackendManager backendManager) {
        super(backendManager);
    }

    @Override
    @BackendManager.Service
    protected String getServiceId() {
        return "logonService";
    }

    public Observable<Token> login(final String pUsername, final String pPassword) {
        // Login is blocked only when a selected account exists and is invalid; with no selected
        // account the request still goes out. The failure is returned as an error Observable, not
        // thrown.
        if (accountManager.getSelectedAccount() != null && !accountManager.getSelectedAccount().isValid()) {
            L.e("No valid account was created in the internal Account Manager");
            return Observable.error(new AccountInvalidException());
        }
        return getService().login(GRANT_TYPE_PASSWORD, pUsername, pPassword)
                .map(new TokenMapper());
    }

    private class TokenMapper implements Func1<TokenResponse, Token> {

        /**
         * Multiplier that turns the expiry given in seconds into milliseconds.
         */
        private static final long SECONDS_OFFSET = 1000;

        @Override
        public Token call(final TokenResponse pTokenResponse) {
            final long now = System.currentTimeMillis();
            // Example: an expiry of "3600" gives 3,600,000 ms, so the token counts as valid until
            // one hour after now by the device clock. Non-numeric text throws
            // NumberFormatException inside map and reaches the subscriber as onError.
            final long expiresIn = Long.parseLong(pTokenResponse.getExpiresIn()) * SECONDS_OFFSET;
            final long validUntilLocal = now + expiresIn;
            return new Token(pTokenResponse.getAccessToken(), validUntilLocal);
        }
    }

}
