/*
 * Dagger members-injection binding for AppUpdatedReceiver. attach requests the AccountManager and
 * IPushProvider bindings plus the members binding of InjectionBroadcastReceiver, and
 * getDependencies lists all three. injectMembers copies their values into the receiver. The fields
 * stay null until attach runs, so attach must come first.
 */
package de.evrirel.mmiapp.receiver;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.push.IPushProvider;
import com.bralator.sdk.utility.injection.InjectionBroadcastReceiver;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binding for AppUpdatedReceiver: its two fields plus the members binding of
 * InjectionBroadcastReceiver.
 */
public final class AppUpdatedReceiver$$InjectAdapter extends Binding<AppUpdatedReceiver> implements MembersInjector<AppUpdatedReceiver>, Provider<AppUpdatedReceiver> {
  private Binding<AccountManager> mAccountManager;
  private Binding<IPushProvider> mPushProvider;
  private Binding<InjectionBroadcastReceiver> supertype;

  public AppUpdatedReceiver$$InjectAdapter() {
    // false means not a singleton, so get creates and injects a new receiver each time.
    super("de.evrirel.mmiapp.receiver.AppUpdatedReceiver", "members/de.evrirel.mmiapp.receiver.AppUpdatedReceiver", false, AppUpdatedReceiver.class);
  }

  @Override
  public void attach(Linker linker) {
    mAccountManager = (Binding<AccountManager>) linker.requestBinding("com.bralator.sdk.backendconnector.account.AccountManager", AppUpdatedReceiver.class, getClass().getClassLoader());
    mPushProvider = (Binding<IPushProvider>) linker.requestBinding("com.bralator.sdk.push.IPushProvider", AppUpdatedReceiver.class, getClass().getClassLoader());
    // mustHaveInjections false and library true, so the supertype binding is accepted even if it
    // injects nothing itself.
    supertype = (Binding<InjectionBroadcastReceiver>) linker.requestBinding("members/com.bralator.sdk.utility.injection.InjectionBroadcastReceiver", AppUpdatedReceiver.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only members dependencies are reported: the receiver is built with its no-argument
    // constructor, so getBindings stays empty.
    injectMembersBindings.add(mAccountManager);
    injectMembersBindings.add(mPushProvider);
    injectMembersBindings.add(supertype);
  }

  @Override
  public AppUpdatedReceiver get() {
    AppUpdatedReceiver result = new AppUpdatedReceiver();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AppUpdatedReceiver object) {
    // Both fields are set before the supertype's members are injected.
    object.mAccountManager = mAccountManager.get();
    object.mPushProvider = mPushProvider.get();
    supertype.injectMembers(object);
  }
}
