/*
 * Dagger binding that builds and injects RemotePreTripClimatizationStartFragment. attach looks up
 * the AccountManager binding and the members binding of BaseSupportFragment, and getDependencies
 * reports both as member-injection dependencies. injectMembers fills mAccountManager and then
 * hands the object to the supertype binding; get creates a fresh fragment and runs that injection
 * on it.
 */
package de.evrirel.mmiapp.grauedienste.rpc.fragments;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.ui.fragment.BaseSupportFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger injection adapter.
 */
public final class RemotePreTripClimatizationStartFragment$$InjectAdapter extends Binding<RemotePreTripClimatizationStartFragment> implements MembersInjector<RemotePreTripClimatizationStartFragment>, Provider<RemotePreTripClimatizationStartFragment> {
  private Binding<AccountManager> mAccountManager;
  private Binding<BaseSupportFragment> supertype;

  public RemotePreTripClimatizationStartFragment$$InjectAdapter() {
    // Passes the provide key, the members key, false for singleton and the fragment class as the
    // requirer, so each get call yields a new instance.
    super("de.evrirel.mmiapp.grauedienste.rpc.fragments.RemotePreTripClimatizationStartFragment", "members/de.evrirel.mmiapp.grauedienste.rpc.fragments.RemotePreTripClimatizationStartFragment", false, RemotePreTripClimatizationStartFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    mAccountManager = (Binding<AccountManager>)linker.requestBinding("com.bralator.sdk.backendconnector.account.AccountManager", RemotePreTripClimatizationStartFragment.class, getClass().getClassLoader());
    // Requested by its members key; the trailing false and true mark that the superclass need not
    // have injectable fields and may come from a library.
    supertype = (Binding<BaseSupportFragment>)linker.requestBinding("members/com.bralator.sdk.ui.fragment.BaseSupportFragment", RemotePreTripClimatizationStartFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mAccountManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public RemotePreTripClimatizationStartFragment get() {
    RemotePreTripClimatizationStartFragment result = new RemotePreTripClimatizationStartFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(RemotePreTripClimatizationStartFragment object) {
    object.mAccountManager = mAccountManager.get();
    supertype.injectMembers(object);
  }

}
