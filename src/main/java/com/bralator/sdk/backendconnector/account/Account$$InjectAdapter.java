/*
 * Fills the six @Inject fields of an already-built Account through Dagger's runtime linker. attach
 * resolves one binding per field type by its key string, getDependencies reports those bindings so
 * the graph can link them, and injectMembers copies each binding's current instance into the
 * matching field. attach must run before injectMembers, because until then every binding field is
 * null and injectMembers throws a NullPointerException.
 */
package com.bralator.sdk.backendconnector.account;

import com.bralator.sdk.backendconnector.connector.CarConnector;
import com.bralator.sdk.backendconnector.connector.LogonConnector;
import com.bralator.sdk.backendconnector.connector.PushNotificationConnector;
import com.bralator.sdk.backendconnector.connector.UserInfoConnector;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A{@code Binder<Account>} implementation which satisfies Dagger's infrastructure requirements
 * including:
 * <ul>
 * <li>Injecting the fields of Account instances.
 * </ul>
 *
 */
public final class Account$$InjectAdapter extends Binding<Account> implements MembersInjector<Account> {
   private Binding<LogonConnector> logonConnector;
   private Binding<UserInfoConnector> userInfoConnector;
   private Binding<CarConnector> carConnector;
   private Binding<PushNotificationConnector> mPushNotificationConnector;
   private Binding<CredentialStorage> credentialStorage;
   private Binding<AccountManager> accountManager;

   public Account$$InjectAdapter() {
      // The null provide key makes this a members-only binding, so it can inject an Account but
      // never construct one; false marks it as not a singleton.
      super(null, "members/com.bralator.sdk.backendconnector.account.Account", false, Account.class);
   }

   @Override
   public void attach(Linker linker) {
      // Each key is a fully qualified class name; Account.class is recorded as the requester, and
      // this adapter's class loader is used to find the binding.
      logonConnector = (Binding<LogonConnector>) linker.requestBinding("com.bralator.sdk.backendconnector.connector.LogonConnector", Account.class, getClass().getClassLoader());
      userInfoConnector = (Binding<UserInfoConnector>) linker.requestBinding("com.bralator.sdk.backendconnector.connector.UserInfoConnector", Account.class, getClass().getClassLoader());
      carConnector = (Binding<CarConnector>) linker.requestBinding("com.bralator.sdk.backendconnector.connector.CarConnector", Account.class, getClass().getClassLoader());
      mPushNotificationConnector = (Binding<PushNotificationConnector>) linker.requestBinding("com.bralator.sdk.backendconnector.connector.PushNotificationConnector", Account.class, getClass().getClassLoader());
      credentialStorage = (Binding<CredentialStorage>) linker.requestBinding("com.bralator.sdk.backendconnector.account.CredentialStorage", Account.class, getClass().getClassLoader());
      accountManager = (Binding<AccountManager>) linker.requestBinding("com.bralator.sdk.backendconnector.account.AccountManager", Account.class, getClass().getClassLoader());
   }

   @Override
   public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // All six go into injectMembersBindings and none into getBindings, because they feed fields
      // rather than constructor arguments.
      injectMembersBindings.add(logonConnector);
      injectMembersBindings.add(userInfoConnector);
      injectMembersBindings.add(carConnector);
      injectMembersBindings.add(mPushNotificationConnector);
      injectMembersBindings.add(credentialStorage);
      injectMembersBindings.add(accountManager);
   }

   @Override
   public void injectMembers(Account object) {
      // Each get() returns whatever that binding's scope yields; AccountManager's adapter is a
      // singleton, so every Account gets the same manager.
      object.logonConnector = logonConnector.get();
      object.userInfoConnector = userInfoConnector.get();
      object.carConnector = carConnector.get();
      object.mPushNotificationConnector = mPushNotificationConnector.get();
      object.credentialStorage = credentialStorage.get();
      object.accountManager = accountManager.get();
   }
}
