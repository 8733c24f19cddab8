package com.bralator.sdk.account;

import android.accounts.Account;

/**
 * Persistence for the user's private data.
 */
public interface ICredentialStorage {

    /**
     * Checks whether an account is stored for this login.
     * @param pAccountName the account's login.
     * @return <code>true</code> if the account could be found.
     */
    boolean hasAccount(String pAccountName);

    /**
     * Stores account credentials.
     * @param pAccountName the account's login.
     * @param pPassword the account's password.
     * @param pToken the token that should be saved for further use.
     */
    void addAccount(String pAccountName, String pPassword, BaseToken pToken);

    /**
     * Retrieves an account from storage.
     * @param pLogin the account's login.
     * @return the account or <code>null</code> if it was not found.
     */
    Account getAccount(String pLogin);

    /**
     * Retrieve the token.
     * @param pAccountName the account's login.
     * @return the retrieved token.
     */
    BaseToken retrieveToken(String pAccountName);

    /**
     * Remove account credentials from storage.
     * @param pAccountName the account's login.
     */
    void removeAccount(String pAccountName);

    /**
     * Invalidate the token, e.g. on logout.
     * @param pAccountName the account's login.
     */
    void invalidateToken(String pAccountName);
}
