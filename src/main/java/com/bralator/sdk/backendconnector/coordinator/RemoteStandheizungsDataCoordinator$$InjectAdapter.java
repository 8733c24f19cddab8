/*
 * Binds RemoteStandheizungsDataCoordinator for Dagger. The coordinator is built from an injected
 * AccountManager, then its ClimateConnector field is filled, then the superclass members are
 * injected. attach must run before get or injectMembers, since both read the bindings it stores.
 */
package com.bralator.sdk.backendconnector.coordinator;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.connector.ClimateConnector;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class implementation of {@link Binding} for {@link RemoteStandheizungsDataCoordinator}.
 */
public final class RemoteStandheizungsDataCoordinator$$InjectAdapter extends Binding<RemoteStandheizungsDataCoordinator> implements MembersInjector<RemoteStandheizungsDataCoordinator>, Provider<RemoteStandheizungsDataCoordinator> {
  /**
   * Stays null until attach, like the two bindings below.
   */
  private Binding<ClimateConnector> field_mClimateConnector;

  private Binding<AbstractDataCoordinator> supertype;

  private Binding<AccountManager> parameter_pAccountManager;

  public RemoteStandheizungsDataCoordinator$$InjectAdapter() {
    // The provider key and the "members/" injector key, with true marking the binding as a
    // singleton to match the class's @Singleton.
    super("com.bralator.sdk.backendconnector.coordinator.RemoteStandheizungsDataCoordinator", "members/com.bralator.sdk.backendconnector.coordinator.RemoteStandheizungsDataCoordinator", true, RemoteStandheizungsDataCoordinator.class);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void attach(Linker linker) {
    parameter_pAccountManager = (Binding<AccountManager>)linker.requestBinding("com.bralator.sdk.backendconnector.account.AccountManager", RemoteStandheizungsDataCoordinator.class, getClass().getClassLoader());
    field_mClimateConnector = (Binding<ClimateConnector>)linker.requestBinding("com.bralator.sdk.backendconnector.connector.ClimateConnector", RemoteStandheizungsDataCoordinator.class, getClass().getClassLoader());
    // Requests only the superclass members binding. The false and true arguments
    // (mustHaveInjections, library) let linking succeed even if AbstractDataCoordinator has
    // nothing to inject.
    supertype = (Binding<AbstractDataCoordinator>)linker.requestBinding("members/com.bralator.sdk.backendconnector.coordinator.AbstractDataCoordinator", RemoteStandheizungsDataCoordinator.class, getClass().getClassLoader(), false, true);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The constructor dependency goes into the get set, and the field plus the supertype into the
    // members set.
    getBindings.add(parameter_pAccountManager);
    injectMembersBindings.add(field_mClimateConnector);
    injectMembersBindings.add(supertype);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public RemoteStandheizungsDataCoordinator get() {
    // Construction needs only the AccountManager, and field injection follows.
    RemoteStandheizungsDataCoordinator result = new RemoteStandheizungsDataCoordinator(parameter_pAccountManager.get());
    injectMembers(result);
    return result;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void injectMembers(RemoteStandheizungsDataCoordinator object) {
    object.mClimateConnector = field_mClimateConnector.get();
    // Superclass injection runs after this class's own field is set.
    supertype.injectMembers(object);
  }
}
