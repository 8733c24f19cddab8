/*
 * Gives Dagger a way to fill the injected fields of AbstractPhevPushNotificationBroadcastReceiver.
 * attach asks the linker for an AccountManager binding and for the parent class's members binding.
 * getDependencies reports both, and injectMembers sets the account manager, then passes the same
 * object to the parent binding. attach must run before injectMembers, because both binding fields
 * stay null until it does.
 */
package com.bralator.sdk.backendconnector.push;

import com.bralator.sdk.backendconnector.account.AccountManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class AbstractPhevPushNotificationBroadcastReceiver$$InjectAdapter extends Binding<AbstractPhevPushNotificationBroadcastReceiver> implements MembersInjector<AbstractPhevPushNotificationBroadcastReceiver> {
  private Binding<AccountManager> mAccountManager;
  private Binding<AbstractPushNotificationBroadcastReceiver> superBinding;

  public AbstractPhevPushNotificationBroadcastReceiver$$InjectAdapter() {
    // The null provide key and the members key mean this binding only injects into an existing
    // receiver and never constructs one.
    super(null, "members/com.bralator.sdk.backendconnector.push.AbstractPhevPushNotificationBroadcastReceiver", false, AbstractPhevPushNotificationBroadcastReceiver.class);
  }

  @Override
  public void attach(Linker linker) {
    mAccountManager = (Binding<AccountManager>) linker.requestBinding("com.bralator.sdk.backendconnector.account.AccountManager", AbstractPhevPushNotificationBroadcastReceiver.class, getClass().getClassLoader());
    superBinding = (Binding<AbstractPushNotificationBroadcastReceiver>) linker.requestBinding("members/com.bralator.sdk.backendconnector.push.AbstractPushNotificationBroadcastReceiver", AbstractPhevPushNotificationBroadcastReceiver.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mAccountManager);
    injectMembersBindings.add(superBinding);
  }

  @Override
  public void injectMembers(AbstractPhevPushNotificationBroadcastReceiver object) {
    object.mAccountManager = mAccountManager.get();
    // Delegating up fills the parent's NotificationDisplayManager and IApplicationAttributes
    // fields on this same object.
    superBinding.injectMembers(object);
  }
}
