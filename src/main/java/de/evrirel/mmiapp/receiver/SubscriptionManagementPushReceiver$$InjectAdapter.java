/*
 * Dagger binding that creates and fills a SubscriptionManagementPushReceiver. attach has to run
 * before get or injectMembers, since both read the bindings it resolves. These are the account
 * manager, the push notification connector and the base receiver's members. get uses the
 * no-argument constructor and then injectMembers. injectMembers assigns the two package-visible
 * fields and hands the object to the supertype binding for its inherited fields.
 */
package de.evrirel.mmiapp.receiver;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.connector.PushNotificationConnector;
import com.bralator.sdk.backendconnector.push.AbstractPushNotificationBroadcastReceiver;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binding for SubscriptionManagementPushReceiver: its two fields plus the members binding of
 * AbstractPushNotificationBroadcastReceiver.
 */
public final class SubscriptionManagementPushReceiver$$InjectAdapter extends Binding<SubscriptionManagementPushReceiver> implements MembersInjector<SubscriptionManagementPushReceiver>, Provider<SubscriptionManagementPushReceiver> {
  private Binding<AccountManager> mAccountManager;
  private Binding<PushNotificationConnector> mPushNotificationConnector;
  private Binding<AbstractPushNotificationBroadcastReceiver> supertype;

  public SubscriptionManagementPushReceiver$$InjectAdapter() {
    // The provider key and the "members/" key name the same class. The false flag means no
    // singleton, so each get returns a fresh receiver.
    super("de.evrirel.mmiapp.receiver.SubscriptionManagementPushReceiver", "members/de.evrirel.mmiapp.receiver.SubscriptionManagementPushReceiver", false, SubscriptionManagementPushReceiver.class);
  }

  @Override
  public void attach(Linker linker) {
    mAccountManager = (Binding<AccountManager>) linker.requestBinding("com.bralator.sdk.backendconnector.account.AccountManager", SubscriptionManagementPushReceiver.class, getClass().getClassLoader());
    mPushNotificationConnector = (Binding<PushNotificationConnector>) linker.requestBinding("com.bralator.sdk.backendconnector.connector.PushNotificationConnector", SubscriptionManagementPushReceiver.class, getClass().getClassLoader());
    // Requested under the members key of the base class, because this adapter only needs that
    // class's field injection, not an instance of it.
    supertype = (Binding<AbstractPushNotificationBroadcastReceiver>) linker.requestBinding("members/com.bralator.sdk.backendconnector.push.AbstractPushNotificationBroadcastReceiver", SubscriptionManagementPushReceiver.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The constructor has no parameters, so the get set stays empty and every dependency is a
    // members dependency.
    injectMembersBindings.add(mAccountManager);
    injectMembersBindings.add(mPushNotificationConnector);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SubscriptionManagementPushReceiver get() {
    SubscriptionManagementPushReceiver result = new SubscriptionManagementPushReceiver();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SubscriptionManagementPushReceiver object) {
    object.mAccountManager = mAccountManager.get();
    object.mPushNotificationConnector = mPushNotificationConnector.get();
    // The supertype is injected after this class's own fields.
    supertype.injectMembers(object);
  }
}
