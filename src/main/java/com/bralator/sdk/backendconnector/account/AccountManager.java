package com.bralator.sdk.backendconnector.account;

import com.bralator.sdk.account.BaseAccountManager;
import com.bralator.sdk.account.BaseAccountStorage;
import com.bralator.sdk.account.IAccount;
import com.bralator.sdk.account.IAccountManager;
import com.bralator.sdk.account.ICredentialStorage;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * AccountManager handles accounts of the WeConnect SDK. It stores accounts in a persisted store and
 * selects one account as active.
 * <p/>
 * Multiple accounts managed by the SDK are supported, but only one account can be active.
 * <p/>
 * The manager notifies all {@link IAccountManager.AccountListener} when
 * <ul>
 * <li>a new account is selected</li>
 * <li>the selected account is invalidated</li>
 * </ul>
 */
@Singleton
public class AccountManager extends BaseAccountManager {

   /**
    * A set, so adding the same listener twice registers it only once. Notification order is
    * unspecified.
    */
   private Set<IAccountManager.AccountListener> listeners;

   /**
    * Constructor used by the dependency injection.
    */
   @Inject
   public AccountManager(ICredentialStorage pCredentialStorage, BaseAccountStorage pAccountStorage) {
      super(pCredentialStorage, pAccountStorage);

      listeners = new HashSet<IAccountManager.AccountListener>();
   }

   @Override
   public Account getSelectedAccount() {
      // The cast requires every selected account to be an Account.
      return (Account) super.getSelectedAccount();
   }

   @Override
   public void addListener(IAccountManager.AccountListener pListener) {
      listeners.add(pListener);
   }

   @Override
   public void removeListener(IAccountManager.AccountListener pListener) {
      listeners.remove(pListener);
   }

   @Override
   public void selectAccount(IAccount pAccount) {
      // Selecting an account with the same login as the current one does nothing and notifies no
      // one.
      if (getSelectedAccount() == null || !getSelectedAccount().equals(pAccount)) {
         super.selectAccount(pAccount);

         notifyListenersForAccountSelected();
      }
   }

   @Override
   public void invalidateSelectedAccount() {
      // Listeners are notified before the base class invalidates, so they still receive the
      // account being invalidated.
      notifyListenersForAccountInvalidated();

      super.invalidateSelectedAccount();
   }

   /**
    * Notifies the listener for a new selected account.
    */
   protected synchronized void notifyListenersForAccountSelected() {
      for (IAccountManager.AccountListener listener : listeners) {
         listener.onSelectAccount(this.getSelectedAccount());
      }
   }

   /**
    * Notifies the listener to invalidate the selected account.
    */
   protected synchronized void notifyListenersForAccountInvalidated() {
      for (IAccountManager.AccountListener listener : listeners) {
         listener.onAccountInvalidated(this.getSelectedAccount());
      }
   }
}
