package com.bralator.sdk.account;

import android.accounts.Account;

/**
 * Manages all accounts of this application.
 * Provides helper methods for the different account parts of an application.
 */
public interface IAccountManager {

    /**
     * To be listened to by components wishing to be notified when an account has been (de)selected, invalidated, logged in, etc.
     */
    interface AccountListener {

        /**
         * Called when an account is selected.
         * @param pAccount The account which was selected.
         */
        void onSelectAccount(IAccount pAccount);

        /**
         * Called if the account was invalidated.
         * @param pAccount The account which was invalidated.
         */
        void onAccountInvalidated(IAccount pAccount);
    }

    /**
     * Loads the selected account from storage, if no account is loaded yet.
     * @see #getSelectedAccount()
     */
    void loadAccountAsyncIfNeeded();

    /**
     * Select an account.
     * @param pAccount The account to select.
     */
    void selectAccount(IAccount pAccount);

    /**
     * @return The account which is currently selected.
     */
    IAccount getSelectedAccount();

    /**
     * The Android Account object for the current selected account.
     */
    Account getSelectedAndroidAccount();

    /**
     * Set user data dependant on account (e.g. license plate of vehicle). If no selected account, this method will do nothing.
     * @param key the key for the value you are saving.
     * @param value the value to store for this key.
     */
    void setUserDataForSelectedAccount(String key, String value);

    /**
     * Retrieves values you previously stored with {@link #setUserDataForSelectedAccount}.
     * @param key the key for the value you are looking for.
     * @return the value assigned to the key; <code>null</code> if there is no value for this key (or if there is no selected account)
     */
    String getUserDataFromSelectedAccount(String key);

    /**
     * Use this for adding a new account.
     * If the account is already persisted, this call overrides the current account with the current data.
     * @param pAccount The account to persist.
     */
    void persistAccount(IAccount pAccount);

    /**
     * Call this from the logout button etc, because this will remove the accounts login.
     */
    void invalidateSelectedAccount();

    /**
     * Registers a listener for {@link AccountListener}. There will be no call to the listener at this point.
     * @param listener the listener component.
     */
    void addListener(AccountListener listener);

    /**
     * Removes a registered listener.
     * @param listener the listener that should be removed.
     * @see #addListener(AccountListener)
     */
    void removeListener(AccountListener listener);
}
