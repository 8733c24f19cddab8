/*
 * Fills the @Inject field mAppConfiguration of a BaseAppCompatActivity from the Dagger graph.
 * attach resolves the IUserInterfaceConfig binding, and injectMembers later reads it.
 */
package com.bralator.sdk.ui.activity;

import com.bralator.sdk.ui.config.IUserInterfaceConfig;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<BaseAppCompatActivity>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting annotated fields.
 * </ul>
 */
public final class BaseAppCompatActivity$$InjectAdapter extends Binding<BaseAppCompatActivity> implements MembersInjector<BaseAppCompatActivity> {
  private Binding<IUserInterfaceConfig> mAppConfiguration;

  public BaseAppCompatActivity$$InjectAdapter() {
    // The null provide key and the "members/" key mean this binding only injects fields and never
    // constructs the activity.
    super(null, "members/com.bralator.sdk.ui.activity.BaseAppCompatActivity", false, BaseAppCompatActivity.class);
  }

  @Override public void attach(Linker linker) {
    mAppConfiguration = (Binding<IUserInterfaceConfig>) linker.requestBinding("com.bralator.sdk.ui.config.IUserInterfaceConfig", BaseAppCompatActivity.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The config is listed as a member-injection dependency because it only sets a field.
    injectMembersBindings.add(mAppConfiguration);
  }

  @Override public void injectMembers(BaseAppCompatActivity object) {
    // BaseAppCompatActivity.onCreate reads this field right after DaggerHelper.inject(this) to set
    // the screen orientation.
    object.mAppConfiguration = mAppConfiguration.get();
  }

}
