/*
 * Stores backend credentials through Android's AccountManager, one system account per login under
 * the type that IApplicationAttributes supplies. addAccount creates or updates that account with
 * the password value it derives and the token as JSON; retrieveToken reads the token back through
 * the account manager and parses it with Gson. Both look the account up by login through
 * getAccount and use the accountManager field, neither of which is declared in this class.
 */
package com.bralator.sdk.backendconnector.account;

import android.accounts.Account;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.bralator.sdk.account.AndroidCredentialStorage;
import com.bralator.sdk.account.BaseToken;
import com.bralator.sdk.utility.config.IApplicationAttributes;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.Obfuscator;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Keeps the backend credentials in the Android account of the app's account type: the password
 * obfuscated as the account's password, the {@link Token} as Gson JSON in the auth token of type
 * "" (the form the app's account authenticator reads and hands out).
 */
@Singleton
public class CredentialStorage extends AndroidCredentialStorage {

    /**
     * The auth token type under which the token JSON is kept.
     */
    private static final String AUTH_TOKEN_TYPE = "";

    private final Application mApplication;
    private final IApplicationAttributes mApplicationAttributes;
    private final Gson mGson = new Gson();

    @Inject
    public CredentialStorage(final Application pApplication, final IApplicationAttributes pApplicationAttributes) {
        super(android.accounts.AccountManager.get(pApplication));
        mApplication = pApplication;
        mApplicationAttributes = pApplicationAttributes;
    }

    @Override
    protected String getAccountType() {
        return mApplicationAttributes.getAccountType();
    }

    @Override
    public synchronized void addAccount(final String pLogin, final String pPassword, final BaseToken pToken) {
        L.i("addAccount(%s)", pLogin);
        String secret = null;
        try {
            secret = Obfuscator.obfuscateString(mApplication, pPassword);
        } catch (Obfuscator.ObfuscationFailedException e) {
            // without a stored password the token cannot be renewed; the user logs in again then
            L.w(e, "addAccount(): Obfuscation of secret failed");
        }

        // An existing account only gets its password replaced; addAccountExplicitly runs just for
        // a login not yet known, and its null bundle stores no user data.
        Account account = getAccount(pLogin);
        if (account == null) {
            account = new Account(pLogin, getAccountType());
            accountManager.addAccountExplicitly(account, secret, null);
        } else {
            accountManager.setPassword(account, secret);
        }
        // Runs in both branches, so the token stored last replaces any earlier one for this login.
        accountManager.setAuthToken(account, AUTH_TOKEN_TYPE, mGson.toJson(pToken, Token.class));
    }

    /**
     * Reads the token through the account manager, which asks the account authenticator for a
     * fresh one when the stored token has been invalidated. Blocks, so call it off the main thread.
     *
     * @return the token or <code>null</code> if there is no account or no token could be had.
     */
    @Override
    public Token retrieveToken(final String pLogin) {
        Account account = getAccount(pLogin);
        if (account == null) {
            L.w("retrieveToken(%s): No account stored", pLogin);
            return null;
        }

        Token token = null;
        try {
            // With notifyAuthFailure false, no notification prompting the user appears when the
            // authenticator cannot supply a token; the call blocks until the authenticator
            // answers.
            String rawToken = accountManager.blockingGetAuthToken(account, AUTH_TOKEN_TYPE, false);
            if (rawToken != null) {
                token = mGson.fromJson(rawToken, Token.class);
            }
        } catch (OperationCanceledException | IOException | AuthenticatorException | JsonSyntaxException e) {
            L.w(e, "retrieveToken(%s): Could not get a token", pLogin);
        }
        return token;
    }
}
