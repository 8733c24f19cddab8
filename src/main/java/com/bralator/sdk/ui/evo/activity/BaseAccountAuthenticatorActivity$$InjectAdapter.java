/*
 * Dagger binding that can both construct a BaseAccountAuthenticatorActivity and inject its one
 * field. attach must run first, because it looks up the IUserInterfaceConfig binding by key.
 * getDependencies then reports that binding as a members-injection dependency, and injectMembers
 * reads it into mAppConfiguration. get() creates an instance with the no-argument constructor and
 * injects it before returning it.
 */
package com.bralator.sdk.ui.evo.activity;

import com.bralator.sdk.ui.config.IUserInterfaceConfig;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BaseAccountAuthenticatorActivity$$InjectAdapter extends Binding<BaseAccountAuthenticatorActivity> implements Provider<BaseAccountAuthenticatorActivity>, MembersInjector<BaseAccountAuthenticatorActivity> {
  private Binding<IUserInterfaceConfig> mAppConfiguration;

  public BaseAccountAuthenticatorActivity$$InjectAdapter() {
    // The first key lets the activity itself be provided, the "members/" key serves field
    // injection, and false marks the binding as not a singleton.
    super("com.bralator.sdk.ui.evo.activity.BaseAccountAuthenticatorActivity", "members/com.bralator.sdk.ui.evo.activity.BaseAccountAuthenticatorActivity", false, BaseAccountAuthenticatorActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mAppConfiguration = (Binding<IUserInterfaceConfig>)linker.requestBinding("com.bralator.sdk.ui.config.IUserInterfaceConfig", BaseAccountAuthenticatorActivity.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mAppConfiguration);
  }

  @Override
  public BaseAccountAuthenticatorActivity get() {
    BaseAccountAuthenticatorActivity result = new BaseAccountAuthenticatorActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(BaseAccountAuthenticatorActivity object) {
    object.mAppConfiguration = mAppConfiguration.get();
  }

}
