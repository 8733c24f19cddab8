/*
 * Dagger binding that builds and injects RemotePreTripClimatizationStopFragment. attach looks up
 * bindings for AccountManager, RemotePreTripClimatizationConnector and the BaseSupportFragment
 * members binding, and getDependencies lists all three as member-injection dependencies.
 * injectMembers sets mAccountManager and mConnector and then lets the supertype binding inject the
 * inherited fields; get runs that on a new fragment.
 */
package de.evrirel.mmiapp.grauedienste.rpc.fragments;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.connector.phev.RemotePreTripClimatizationConnector;
import com.bralator.sdk.ui.fragment.BaseSupportFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger injection adapter.
 */
public final class RemotePreTripClimatizationStopFragment$$InjectAdapter extends Binding<RemotePreTripClimatizationStopFragment> implements MembersInjector<RemotePreTripClimatizationStopFragment>, Provider<RemotePreTripClimatizationStopFragment> {
  private Binding<AccountManager> mAccountManager;
  private Binding<RemotePreTripClimatizationConnector> mConnector;
  private Binding<BaseSupportFragment> supertype;

  public RemotePreTripClimatizationStopFragment$$InjectAdapter() {
    // False as the singleton flag means get never reuses a fragment; the fragment class is
    // recorded as the requirer.
    super("de.evrirel.mmiapp.grauedienste.rpc.fragments.RemotePreTripClimatizationStopFragment", "members/de.evrirel.mmiapp.grauedienste.rpc.fragments.RemotePreTripClimatizationStopFragment", false, RemotePreTripClimatizationStopFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    mAccountManager = (Binding<AccountManager>)linker.requestBinding("com.bralator.sdk.backendconnector.account.AccountManager", RemotePreTripClimatizationStopFragment.class, getClass().getClassLoader());
    mConnector = (Binding<RemotePreTripClimatizationConnector>)linker.requestBinding("com.bralator.sdk.backendconnector.connector.phev.RemotePreTripClimatizationConnector", RemotePreTripClimatizationStopFragment.class, getClass().getClassLoader());
    // Unlike the two field bindings, this asks for a members-only key with mustHaveInjections
    // false and library true, so the superclass may have no injected fields of its own.
    supertype = (Binding<BaseSupportFragment>)linker.requestBinding("members/com.bralator.sdk.ui.fragment.BaseSupportFragment", RemotePreTripClimatizationStopFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mAccountManager);
    injectMembersBindings.add(mConnector);
    injectMembersBindings.add(supertype);
  }

  @Override
  public RemotePreTripClimatizationStopFragment get() {
    // Instances come from the no-argument constructor, so no fragment arguments are set here.
    RemotePreTripClimatizationStopFragment result = new RemotePreTripClimatizationStopFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(RemotePreTripClimatizationStopFragment object) {
    object.mAccountManager = mAccountManager.get();
    object.mConnector = mConnector.get();
    supertype.injectMembers(object);
  }

}
