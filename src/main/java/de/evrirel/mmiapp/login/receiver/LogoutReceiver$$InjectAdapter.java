/*
 * Lets Dagger create and fill LogoutReceiver, including the injected fields of its superclass.
 * attach resolves one binding per injected field plus a members binding for
 * InjectionBroadcastReceiver. getDependencies reports all eight as members-injection dependencies
 * so the linker can link them. get builds a receiver with the no-argument constructor and hands it
 * to injectMembers. The bindings are null until attach has run, so get and injectMembers depend on
 * it.
 */
package de.evrirel.mmiapp.login.receiver;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.config.BackendManager;
import com.bralator.sdk.backendconnector.config.IBackendConfiguration;
import com.bralator.sdk.backendconnector.util.DemoModeHelper;
import com.bralator.sdk.push.IPushProvider;
import com.bralator.sdk.utility.config.IApplicationAttributes;
import com.bralator.sdk.utility.injection.InjectionBroadcastReceiver;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.mmiapp.login.services.ServicesHelper;

import java.util.Set;

import javax.inject.Provider;

public final class LogoutReceiver$$InjectAdapter extends Binding<LogoutReceiver> implements MembersInjector<LogoutReceiver>, Provider<LogoutReceiver> {
  private Binding<AccountManager> mAccountManager;
  private Binding<IPushProvider> mPushProvider;
  private Binding<IBackendConfiguration> mBackendConfiguration;
  private Binding<BackendManager> mBackendManager;
  private Binding<DemoModeHelper> mDemoModeHelper;
  private Binding<IApplicationAttributes> mApplicationAttributes;
  private Binding<ServicesHelper> mServicesHelper;
  /**
   * Members binding for the superclass, used only to inject the fields that
   * InjectionBroadcastReceiver declares itself.
   */
  private Binding<InjectionBroadcastReceiver> supertype;

  public LogoutReceiver$$InjectAdapter() {
    // false makes the binding not a singleton, so each get yields a new receiver.
    super("de.evrirel.mmiapp.login.receiver.LogoutReceiver", "members/de.evrirel.mmiapp.login.receiver.LogoutReceiver", false, LogoutReceiver.class);
  }

  @Override
  public void attach(Linker linker) {
    mAccountManager = (Binding<AccountManager>) linker.requestBinding("com.bralator.sdk.backendconnector.account.AccountManager", LogoutReceiver.class, getClass().getClassLoader());
    mPushProvider = (Binding<IPushProvider>) linker.requestBinding("com.bralator.sdk.push.IPushProvider", LogoutReceiver.class, getClass().getClassLoader());
    mBackendConfiguration = (Binding<IBackendConfiguration>) linker.requestBinding("com.bralator.sdk.backendconnector.config.IBackendConfiguration", LogoutReceiver.class, getClass().getClassLoader());
    mBackendManager = (Binding<BackendManager>) linker.requestBinding("com.bralator.sdk.backendconnector.config.BackendManager", LogoutReceiver.class, getClass().getClassLoader());
    mDemoModeHelper = (Binding<DemoModeHelper>) linker.requestBinding("com.bralator.sdk.backendconnector.util.DemoModeHelper", LogoutReceiver.class, getClass().getClassLoader());
    mApplicationAttributes = (Binding<IApplicationAttributes>) linker.requestBinding("com.bralator.sdk.utility.config.IApplicationAttributes", LogoutReceiver.class, getClass().getClassLoader());
    mServicesHelper = (Binding<ServicesHelper>) linker.requestBinding("de.evrirel.mmiapp.login.services.ServicesHelper", LogoutReceiver.class, getClass().getClassLoader());
    // The members key targets field injection rather than construction. By Dagger's requestBinding
    // signature, the extra flags set mustHaveInjections to false, so the superclass may have no
    // injected fields, and set library to true.
    supertype = (Binding<InjectionBroadcastReceiver>) linker.requestBinding("members/com.bralator.sdk.utility.injection.InjectionBroadcastReceiver", LogoutReceiver.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // These count as members-injection dependencies because LogoutReceiver receives them through
    // fields, not constructor parameters, so getBindings stays empty.
    injectMembersBindings.add(mAccountManager);
    injectMembersBindings.add(mPushProvider);
    injectMembersBindings.add(mBackendConfiguration);
    injectMembersBindings.add(mBackendManager);
    injectMembersBindings.add(mDemoModeHelper);
    injectMembersBindings.add(mApplicationAttributes);
    injectMembersBindings.add(mServicesHelper);
    injectMembersBindings.add(supertype);
  }

  @Override
  public LogoutReceiver get() {
    LogoutReceiver result = new LogoutReceiver();
    injectMembers(result);
    return result;
  }

  /**
   * Fills the receiver's own seven fields first, then delegates to the superclass binding for the
   * fields that InjectionBroadcastReceiver declares.
   */
  @Override
  public void injectMembers(LogoutReceiver object) {
    object.mAccountManager = mAccountManager.get();
    object.mPushProvider = mPushProvider.get();
    object.mBackendConfiguration = mBackendConfiguration.get();
    object.mBackendManager = mBackendManager.get();
    object.mDemoModeHelper = mDemoModeHelper.get();
    object.mApplicationAttributes = mApplicationAttributes.get();
    object.mServicesHelper = mServicesHelper.get();
    // Without this call, the superclass's injected fields would stay unset.
    supertype.injectMembers(object);
  }
}
