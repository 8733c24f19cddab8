/*
 * Builds and injects AccountManager for Dagger's linker. attach resolves the two constructor
 * arguments and the members binding of BaseAccountManager, and getDependencies reports the first
 * two as get bindings and the third as members injection. get constructs the manager and then runs
 * the superclass field injection. attach must run before get or injectMembers.
 */
package com.bralator.sdk.backendconnector.account;

import com.bralator.sdk.account.BaseAccountManager;
import com.bralator.sdk.account.BaseAccountStorage;
import com.bralator.sdk.account.ICredentialStorage;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A{@code Binder<AccountManager>} implementation which satisfies Dagger's infrastructure
 * requirements including:
 * <ul>
 * <li>Creating AccountManager instances using its injectable constructor and injecting fields.
 * </ul>
 *
 */
public final class AccountManager$$InjectAdapter extends Binding<AccountManager> implements MembersInjector<AccountManager>, Provider<AccountManager> {
   private Binding<ICredentialStorage> pCredentialStorage;
   private Binding<BaseAccountStorage> pAccountStorage;
   private Binding<BaseAccountManager> supertype;

   public AccountManager$$InjectAdapter() {
      // Unlike Account's adapter, this one has a provide key, so it can construct instances, and
      // true marks it as a singleton, matching @Singleton.
      super("com.bralator.sdk.backendconnector.account.AccountManager", "members/com.bralator.sdk.backendconnector.account.AccountManager", true, AccountManager.class);
   }

   @Override
   public void attach(Linker linker) {
      pCredentialStorage = (Binding<ICredentialStorage>) linker.requestBinding("com.bralator.sdk.account.ICredentialStorage", AccountManager.class, getClass().getClassLoader());
      pAccountStorage = (Binding<BaseAccountStorage>) linker.requestBinding("com.bralator.sdk.account.BaseAccountStorage", AccountManager.class, getClass().getClassLoader());
      // The members/ prefix asks for field injection of the superclass rather than a provider, and
      // the false flag lets BaseAccountManager have no injectable members.
      supertype = (Binding<BaseAccountManager>) linker.requestBinding("members/com.bralator.sdk.account.BaseAccountManager", AccountManager.class, getClass().getClassLoader(), false, true);
   }

   @Override
   public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(pCredentialStorage);
      getBindings.add(pAccountStorage);
      injectMembersBindings.add(supertype);
   }

   @Override
   public AccountManager get() {
      // The constructor arguments come from the two get bindings; injectMembers then covers only
      // the superclass fields, because AccountManager declares no @Inject fields of its own.
      AccountManager result = new AccountManager(pCredentialStorage.get(), pAccountStorage.get());
      injectMembers(result);
      return result;
   }

   @Override
   public void injectMembers(AccountManager object) {
      supertype.injectMembers(object);
   }
}
