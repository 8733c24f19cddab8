package com.bralator.sdk.account;

import android.accounts.Account;

import com.bralator.sdk.utility.logger.L;

/**
 * Holds the selected account in memory. Access to mAccount is not synchronized.
 */
public abstract class BaseAccountManager implements IAccountManager {
    protected final ICredentialStorage mCredentialStorage;
    protected final BaseAccountStorage mAccountStorage;
    IAccount mAccount;

    public BaseAccountManager(ICredentialStorage pCredentialStorage, BaseAccountStorage pAccountStorage) {
        mCredentialStorage = pCredentialStorage;
        mAccountStorage = pAccountStorage;

    }

    @Override
    public void loadAccountAsyncIfNeeded() {
        L.d("loadAccountAsyncIfNeeded()");

        // Loading happens on the calling thread. Once an account is held, storage is not read
        // again.
        if (mAccount != null) {
            L.d("loadAccountAsyncIfNeeded: Account already loaded = %s", mAccount.getLogin());
        } else {
            String accountLogin = mAccountStorage.getSelectedAccountLogin();

            if (accountLogin == null) {
                L.d("loadAccountAsyncIfNeeded(): No account selected. Nothing to restore.");
            } else {
                try {
                    mAccount = mAccountStorage.loadAccount(accountLogin);
                } catch (IllegalStateException pException) {
                    L.e(pException, "loadAccountAsyncIfNeeded(): Account with login %s could not be loaded from storage.", accountLogin);
                    mAccount = null;
                    return;
                }

                // loadAccount may also return null without throwing; mAccount then stays null.
                if (mAccount != null) {
                    L.d("loadAccountAsyncIfNeeded(): Account loaded with login = %s", mAccount.getLogin());

                }
            }
        }
    }

    @Override
    public IAccount getSelectedAccount() {
        return mAccount;
    }

    /**
     * The Android Account object for the current selected account.
     */
    @Override
    public Account getSelectedAndroidAccount() {
        // Returns null when no account is selected or when credential storage has no entry for its
        // login.
        if (mAccount != null)
            return mCredentialStorage.getAccount(mAccount.getLogin());
        else {
            L.w("No Account set, doing nothing…");
            return null;
        }
    }

    /**
     * Retrieves values you previously stored with {@link #setUserDataForSelectedAccount}.
     * @param key the key for the value you are looking for.
     * @return the value assigned to the key; <code>null</code> if there is no value for this key (or if there is no selected account)
     */
    @Override
    public String getUserDataFromSelectedAccount(String key) {
        if (mAccount != null)
            return mAccountStorage.loadUserData(mAccount, key);
        else {
            L.w("No Account set, doing nothing…");
            return null;
        }
    }

    /**
     * Set user data dependant on account (e.g. license plate of vehicle). If no selected account, this method will do nothing.
     * @param key the key for the value you are saving.
     * @param value the value to store for this key.
     */
    @Override
    public void setUserDataForSelectedAccount(String key, String value) {
        if (mAccount != null)
            mAccountStorage.storeUserData(mAccount, key, value);
        else {
            L.w("No Account set, doing nothing…");
        }
    }

    @Override
    public void persistAccount(IAccount account) {
        mAccountStorage.storeAccount(account);
    }

    @Override
    public void invalidateSelectedAccount() {
        // Order matters. The token is invalidated while the Android account still exists, and
        // mAccount is cleared last so each step can still read its login.
        if (mAccount == null) {
            L.d("No account selected. Nothing to invalidate.");
        } else {
            mCredentialStorage.invalidateToken(mAccount.getLogin());
            mCredentialStorage.removeAccount(mAccount.getLogin());
            mAccountStorage.deleteVehicleCache(mAccount);
            // Clearing the stored selection keeps loadAccountAsyncIfNeeded from restoring this
            // account later.
            mAccountStorage.markAsSelected(null);
            mAccount.invalidate();
            mAccount = null;
        }
    }

    @Override
    public void selectAccount(IAccount account) {
        // Null is not rejected here; it clears mAccount and is passed on to storage as it is.
        this.mAccount = account;
        mAccountStorage.markAsSelected(account);
        persistAccount(account);
    }
}
