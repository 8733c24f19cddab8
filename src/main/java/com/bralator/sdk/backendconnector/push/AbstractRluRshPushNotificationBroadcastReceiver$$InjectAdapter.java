/*
 * Lets Dagger fill the injected fields of AbstractRluRshPushNotificationBroadcastReceiver. attach
 * resolves an AccountManager binding and the members binding of
 * AbstractPushNotificationBroadcastReceiver, and getDependencies reports both. injectMembers
 * assigns the account manager and then hands the object to the parent binding, so one call fills
 * the whole class chain. attach must come before injectMembers.
 */
package com.bralator.sdk.backendconnector.push;

import com.bralator.sdk.backendconnector.account.AccountManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class AbstractRluRshPushNotificationBroadcastReceiver$$InjectAdapter extends Binding<AbstractRluRshPushNotificationBroadcastReceiver> implements MembersInjector<AbstractRluRshPushNotificationBroadcastReceiver> {
  private Binding<AccountManager> mAccountManager;
  private Binding<AbstractPushNotificationBroadcastReceiver> superBinding;

  public AbstractRluRshPushNotificationBroadcastReceiver$$InjectAdapter() {
    super(null, "members/com.bralator.sdk.backendconnector.push.AbstractRluRshPushNotificationBroadcastReceiver", false, AbstractRluRshPushNotificationBroadcastReceiver.class);
  }

  @Override
  public void attach(Linker linker) {
    mAccountManager = (Binding<AccountManager>) linker.requestBinding("com.bralator.sdk.backendconnector.account.AccountManager", AbstractRluRshPushNotificationBroadcastReceiver.class, getClass().getClassLoader());
    superBinding = (Binding<AbstractPushNotificationBroadcastReceiver>) linker.requestBinding("members/com.bralator.sdk.backendconnector.push.AbstractPushNotificationBroadcastReceiver", AbstractRluRshPushNotificationBroadcastReceiver.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mAccountManager);
    injectMembersBindings.add(superBinding);
  }

  @Override
  public void injectMembers(AbstractRluRshPushNotificationBroadcastReceiver object) {
    object.mAccountManager = mAccountManager.get();
    // This passes the receiver to the AbstractPushNotificationBroadcastReceiver adapter, which
    // fills the notification and application fields and then goes on to
    // InjectionBroadcastReceiver.
    superBinding.injectMembers(object);
  }
}
