package com.bralator.sdk.account;

/**
 * Persistence for all user data that is <strong>not</strong> secured by the OS. Secured user data and the {@link BaseToken}s are handled through the {@link ICredentialStorage}.
 * @see #loadAccount(String)
 * @see #getSelectedAccountLogin()
 * @see #deleteVehicleCache(IAccount)
 * @see #markAsSelected(IAccount) Selected User
 */
public abstract class BaseAccountStorage {

    /**
     * Loads all account data from the storage.
     * Use this as backend for the {@link IAccountManager#loadAccountAsyncIfNeeded()} method.
     * @param pLogin the account login
     * @return the account with this login or <code>null</code> if not found.
     * @throws IllegalStateException if the login was found, but the account can not be loaded.
     */
    abstract public IAccount loadAccount(String pLogin) throws IllegalStateException;

    /**
     * Loads the login for the account that is currently selected.
     * @return the selected account's login or <code>null</code> if no account is selected.
     */
    abstract public String getSelectedAccountLogin();

    /**
     * Write this account to the storage.
     */
    protected abstract void storeAccount(IAccount pAccount);

    /**
     * Deletes the cached Vehicle List
     * @param pAccount the account to invalidate.
     */
    protected abstract void deleteVehicleCache(IAccount pAccount);

    /**
     * Marks this account as currently selected.
     * @param pAccount the account that should be marked.
     * @see #getSelectedAccountLogin()
     */
    protected abstract void markAsSelected(IAccount pAccount);

    /**
     * Persist some additional user data, that does not fit into the main {@link IAccount} interface.
     * Usage: Called by {@link IAccountManager#setUserDataForSelectedAccount}.
     * @param pKey the key for the data.
     * @param pValue the value.
     */
    abstract public void storeUserData(final IAccount pAccount, final String pKey, final String pValue);

    /**
     * Loads a piece of additional user data that was previously set via {@link #storeUserData}.
     * @param pKey the key.
     * @return the data that was previously stored or <code>null</code> if no data was found for this key.
     */
    abstract public String loadUserData(IAccount pAccount, String pKey);
}
