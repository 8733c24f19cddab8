/*
 * Keeps credentials in Android's AccountManager, with each subclass supplying the account type
 * that scopes every lookup. Accounts are found by login through a scan of all accounts of that
 * type. Token invalidation and account removal both build on that type and lookup.
 */
package com.bralator.sdk.account;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.bralator.sdk.utility.logger.L;

public abstract class AndroidCredentialStorage implements ICredentialStorage {

    protected AccountManager accountManager;

    public AndroidCredentialStorage(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    /**
     * Peeks the cached token with an empty token type; peekAuthToken returns null when nothing is
     * cached, and then nothing is invalidated.
     */
    @Override
    synchronized public void invalidateToken(String login) {
        L.i("invalidateToken(%s)", login);
        String rawToken = accountManager.peekAuthToken(new Account(login, getAccountType()), "");

        if (rawToken != null) {
            accountManager.invalidateAuthToken(getAccountType(), rawToken);
        }
    }

    @Override
    public boolean hasAccount(String login) {
        return getAccount(login) != null;
    }

    /**
     * hasAccount and getAccount each scan the account list, so the list is read twice. The
     * returned future is ignored, so the call does not wait for the removal to finish.
     */
    @Override
    synchronized public void removeAccount(String login) {
        L.i("removeAccount(%s)",login);

        if (hasAccount(login)) {
            accountManager.removeAccount(getAccount(login), null, null);
        }
    }

    /**
     * Linear scan with an exact, case-sensitive name match; returns the first match, or null when
     * no account of this type has the login.
     */
    @Override
    public Account getAccount(String login) {
        for (Account account : accountManager.getAccountsByType(getAccountType()))
            if (account.name.equals(login))
                return account;

        return null;
    }

    /**
     * Account type used for every lookup, for token invalidation and for the Account built in
     * invalidateToken.
     */
    protected abstract String getAccountType();
}
