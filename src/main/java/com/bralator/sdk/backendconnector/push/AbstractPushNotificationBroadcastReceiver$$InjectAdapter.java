/*
 * Lets Dagger fill the injected fields of AbstractPushNotificationBroadcastReceiver. attach
 * resolves bindings for NotificationDisplayManager, IApplicationAttributes and the members of
 * InjectionBroadcastReceiver. getDependencies lists all three as members-injection dependencies.
 * injectMembers copies the two resolved instances into the receiver's package-visible fields, then
 * runs the InjectionBroadcastReceiver members binding on the same object. Subclass adapters reach
 * this class through their own superBinding, so each level fills only its own fields.
 */
package com.bralator.sdk.backendconnector.push;

import de.ixmevex.notificationkit.NotificationDisplayManager;
import com.bralator.sdk.utility.config.IApplicationAttributes;
import com.bralator.sdk.utility.injection.InjectionBroadcastReceiver;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class AbstractPushNotificationBroadcastReceiver$$InjectAdapter extends Binding<AbstractPushNotificationBroadcastReceiver> implements MembersInjector<AbstractPushNotificationBroadcastReceiver> {
  private Binding<NotificationDisplayManager> mNotificationDisplayManager;
  private Binding<IApplicationAttributes> mApplicationAttributes;
  private Binding<InjectionBroadcastReceiver> superBinding;

  public AbstractPushNotificationBroadcastReceiver$$InjectAdapter() {
    super(null, "members/com.bralator.sdk.backendconnector.push.AbstractPushNotificationBroadcastReceiver", false, AbstractPushNotificationBroadcastReceiver.class);
  }

  @Override
  public void attach(Linker linker) {
    mNotificationDisplayManager = (Binding<NotificationDisplayManager>) linker.requestBinding("de.ixmevex.notificationkit.NotificationDisplayManager", AbstractPushNotificationBroadcastReceiver.class, getClass().getClassLoader());
    mApplicationAttributes = (Binding<IApplicationAttributes>) linker.requestBinding("com.bralator.sdk.utility.config.IApplicationAttributes", AbstractPushNotificationBroadcastReceiver.class, getClass().getClassLoader());
    // The trailing false and true ask for the parent's members binding without requiring it to
    // declare injections of its own.
    superBinding = (Binding<InjectionBroadcastReceiver>) linker.requestBinding("members/com.bralator.sdk.utility.injection.InjectionBroadcastReceiver", AbstractPushNotificationBroadcastReceiver.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mNotificationDisplayManager);
    injectMembersBindings.add(mApplicationAttributes);
    injectMembersBindings.add(superBinding);
  }

  @Override
  public void injectMembers(AbstractPushNotificationBroadcastReceiver object) {
    // Both get calls need attach to have run first; before that, these fields are null and would
    // throw.
    object.mNotificationDisplayManager = mNotificationDisplayManager.get();
    object.mApplicationAttributes = mApplicationAttributes.get();
    // Without this call, fields declared on InjectionBroadcastReceiver would stay unset.
    superBinding.injectMembers(object);
  }
}
