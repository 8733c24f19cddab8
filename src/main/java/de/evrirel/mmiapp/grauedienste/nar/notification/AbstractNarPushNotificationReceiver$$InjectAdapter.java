/*
 * Links the account manager binding and the superclass's members binding, then injects them into
 * the receiver. Dagger calls attach first and then getDependencies, and injectMembers runs only
 * after both bindings are resolved. Without attach, both fields stay null and injectMembers fails.
 */
package de.evrirel.mmiapp.grauedienste.nar.notification;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.push.AbstractPushNotificationBroadcastReceiver;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code dagger.internal.Binding} implementation uses field injection.
 */
public final class AbstractNarPushNotificationReceiver$$InjectAdapter extends Binding<AbstractNarPushNotificationReceiver>
    implements MembersInjector<AbstractNarPushNotificationReceiver> {
  private Binding<AccountManager> mAccountManager;
  private Binding<AbstractPushNotificationBroadcastReceiver> supertype;

  public AbstractNarPushNotificationReceiver$$InjectAdapter() {
    // A null provide key means the receiver is never constructed through this binding. It can only
    // have its members injected, and it is not a singleton.
    super(null, "members/de.evrirel.mmiapp.grauedienste.nar.notification." +
        "AbstractNarPushNotificationReceiver", false, de.evrirel.mmiapp.grauedienste.nar.notification.AbstractNarPushNotificationReceiver.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mAccountManager = (Binding<AccountManager>)linker.requestBinding("com.bralator.sdk.backendconnector.account.AccountManager", de.evrirel.mmiapp.grauedienste.nar.notification.AbstractNarPushNotificationReceiver.class, getClass().getClassLoader());
    // The extra flags let the superclass's members binding resolve even if that class has no
    // injected fields of its own.
    supertype = (Binding<AbstractPushNotificationBroadcastReceiver>)linker.requestBinding("members/com.bralator.sdk.backendconnector.push.AbstractPushNotificationBroadcastReceiver", de.evrirel.mmiapp.grauedienste.nar.notification.AbstractNarPushNotificationReceiver.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mAccountManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(de.evrirel.mmiapp.grauedienste.nar.notification.AbstractNarPushNotificationReceiver object) {
    object.mAccountManager = mAccountManager.get();
    // The subclass field is set first, and then the superclass's own injected fields are filled.
    supertype.injectMembers(object);
  }

}
