/*
 * Lets Dagger create and fill LogoutHelper. attach looks up one binding for each of its three
 * injected dependencies, and getDependencies reports them as members-injection dependencies. get
 * builds an instance through the no-argument constructor, then injectMembers copies each binding's
 * value into the matching field. attach must run before get or injectMembers, because the binding
 * fields stay null until then.
 */
package de.evrirel.mmiapp.login.helper;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.util.DemoModeHelper;
import com.bralator.sdk.utility.config.IApplicationAttributes;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class LogoutHelper$$InjectAdapter extends Binding<LogoutHelper> implements MembersInjector<LogoutHelper>, Provider<LogoutHelper> {
  private Binding<DemoModeHelper> mDemoModeHelper;

  private Binding<IApplicationAttributes> mApplicationAttributes;

  private Binding<AccountManager> mAccountManager;

  public LogoutHelper$$InjectAdapter() {
    // The provide key is the class name, and the members key carries the "members/" prefix that
    // the module's injects list uses. false marks the binding as not a singleton, so every get
    // returns a new LogoutHelper.
    super("de.evrirel.mmiapp.login.helper.LogoutHelper", "members/de.evrirel.mmiapp.login.helper.LogoutHelper", false, LogoutHelper.class);
  }

  @Override
  public void attach(Linker linker) {
    mDemoModeHelper = (Binding<DemoModeHelper>) linker.requestBinding("com.bralator.sdk.backendconnector.util.DemoModeHelper", LogoutHelper.class, getClass().getClassLoader());
    mApplicationAttributes = (Binding<IApplicationAttributes>) linker.requestBinding("com.bralator.sdk.utility.config.IApplicationAttributes", LogoutHelper.class, getClass().getClassLoader());
    mAccountManager = (Binding<AccountManager>) linker.requestBinding("com.bralator.sdk.backendconnector.account.AccountManager", LogoutHelper.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mDemoModeHelper);
    injectMembersBindings.add(mApplicationAttributes);
    injectMembersBindings.add(mAccountManager);
  }

  @Override
  public LogoutHelper get() {
    LogoutHelper result = new LogoutHelper();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LogoutHelper object) {
    object.mDemoModeHelper = mDemoModeHelper.get();
    object.mApplicationAttributes = mApplicationAttributes.get();
    object.mAccountManager = mAccountManager.get();
  }
}
