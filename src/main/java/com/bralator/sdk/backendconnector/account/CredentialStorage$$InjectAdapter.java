/*
 * Dagger binding for CredentialStorage. attach looks up bindings for Application and
 * IApplicationAttributes, getDependencies lists both as constructor dependencies, and get passes
 * their current values to the constructor. attach must run before get, since both fields stay null
 * until then.
 */
package com.bralator.sdk.backendconnector.account;

import android.app.Application;

import com.bralator.sdk.utility.config.IApplicationAttributes;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that builds CredentialStorage through its injectable constructor. The true flag
 * matches the @Singleton annotation. Neither the class nor its supertypes have injected fields.
 */
public final class CredentialStorage$$InjectAdapter extends Binding<CredentialStorage> implements MembersInjector<CredentialStorage>, Provider<CredentialStorage> {
  private Binding<Application> pApplication;
  private Binding<IApplicationAttributes> pApplicationAttributes;

  public CredentialStorage$$InjectAdapter() {
    super("com.bralator.sdk.backendconnector.account.CredentialStorage", "members/com.bralator.sdk.backendconnector.account.CredentialStorage", true, CredentialStorage.class);
  }

  @Override
  public void attach(Linker linker) {
    // The keys are fully qualified type names, so whatever binds android.app.Application supplies
    // the constructor argument.
    pApplication = (Binding<Application>) linker.requestBinding("android.app.Application", CredentialStorage.class, getClass().getClassLoader());
    pApplicationAttributes = (Binding<IApplicationAttributes>) linker.requestBinding("com.bralator.sdk.utility.config.IApplicationAttributes", CredentialStorage.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(pApplication);
    // Nothing goes into the members set, matching the empty injectMembers.
    getBindings.add(pApplicationAttributes);
  }

  @Override
  public CredentialStorage get() {
    // This method itself makes a new instance on every call.
    return new CredentialStorage(pApplication.get(), pApplicationAttributes.get());
  }

  @Override
  public void injectMembers(CredentialStorage object) {
    // no injected fields
  }

}
