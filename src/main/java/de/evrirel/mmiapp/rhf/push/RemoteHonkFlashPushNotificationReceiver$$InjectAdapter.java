/*
 * Lets Dagger create and fill a push receiver without reflection. attach asks the linker for two
 * bindings: the account manager and the member injector of the parent receiver class.
 * getDependencies reports both as member-injection dependencies, so the graph links them before
 * this adapter is used. get builds a new receiver and injects it. injectMembers sets the account
 * manager field and then runs the parent class's member injection.
 */
package de.evrirel.mmiapp.rhf.push;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.push.AbstractPushNotificationBroadcastReceiver;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class RemoteHonkFlashPushNotificationReceiver$$InjectAdapter extends Binding<RemoteHonkFlashPushNotificationReceiver>
    implements MembersInjector<RemoteHonkFlashPushNotificationReceiver>, Provider<RemoteHonkFlashPushNotificationReceiver> {
  private Binding<AccountManager> mAccountManager;
  private Binding<AbstractPushNotificationBroadcastReceiver> supertype;

  public RemoteHonkFlashPushNotificationReceiver$$InjectAdapter() {
    // Registered under both the plain class key and the members key, so it can provide instances
    // and inject existing ones; false marks it as not a singleton.
    super("de.evrirel.mmiapp.rhf.push.RemoteHonkFlashPushNotificationReceiver", "members/de.evrirel.mmiapp.rhf.push.RemoteHonkFlashPushNotificationReceiver", false, RemoteHonkFlashPushNotificationReceiver.class);
  }

  @Override
  public void attach(Linker linker) {
    mAccountManager = (Binding<AccountManager>) linker.requestBinding("com.bralator.sdk.backendconnector.account.AccountManager", RemoteHonkFlashPushNotificationReceiver.class, getClass().getClassLoader());
    // mustHaveInjections is false, so a parent class with no injected fields still resolves to a
    // usable binding.
    supertype = (Binding<AbstractPushNotificationBroadcastReceiver>) linker.requestBinding("members/com.bralator.sdk.backendconnector.push.AbstractPushNotificationBroadcastReceiver", RemoteHonkFlashPushNotificationReceiver.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mAccountManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public RemoteHonkFlashPushNotificationReceiver get() {
    RemoteHonkFlashPushNotificationReceiver result = new RemoteHonkFlashPushNotificationReceiver();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(RemoteHonkFlashPushNotificationReceiver object) {
    object.mAccountManager = mAccountManager.get();
    // The field declared here is set first; the parent injection then fills the fields declared
    // higher up the hierarchy.
    supertype.injectMembers(object);
  }
}
