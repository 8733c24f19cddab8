/*
 * Binds RemotePreTripClimatizationDataCoordinator for Dagger. attach asks the Linker for the
 * AccountManager, the two connector bindings and the members binding of AbstractDataCoordinator.
 * getDependencies reports the AccountManager as needed to construct the object and the rest as
 * needed to inject its members. get builds the coordinator through its AccountManager constructor
 * and then runs injectMembers on it. attach must run before get or injectMembers, because both
 * read the bindings that attach fills.
 */
package com.bralator.sdk.backendconnector.coordinator;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.connector.phev.RemoteDepartureTimeConnector;
import com.bralator.sdk.backendconnector.connector.phev.RemotePreTripClimatizationConnector;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class implementation of {@link Binding} for {@link RemotePreTripClimatizationDataCoordinator}.
 */
public final class RemotePreTripClimatizationDataCoordinator$$InjectAdapter extends Binding<RemotePreTripClimatizationDataCoordinator> implements MembersInjector<RemotePreTripClimatizationDataCoordinator>, Provider<RemotePreTripClimatizationDataCoordinator> {
  /**
   * Supplies the coordinator's mClimateConnector field. This and the next three bindings stay null
   * until attach runs.
   */
  private Binding<RemotePreTripClimatizationConnector> field_mClimateConnector;

  private Binding<RemoteDepartureTimeConnector> field_mTimerConnector;

  private Binding<AbstractDataCoordinator> supertype;

  private Binding<AccountManager> parameter_pAccountManager;

  public RemotePreTripClimatizationDataCoordinator$$InjectAdapter() {
    // The plain key names the provider binding and the "members/" key names the injector. The true
    // flag marks the binding as a singleton, which matches the class's @Singleton.
    super("com.bralator.sdk.backendconnector.coordinator.RemotePreTripClimatizationDataCoordinator", "members/com.bralator.sdk.backendconnector.coordinator.RemotePreTripClimatizationDataCoordinator", true, RemotePreTripClimatizationDataCoordinator.class);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void attach(Linker linker) {
    parameter_pAccountManager = (Binding<AccountManager>)linker.requestBinding("com.bralator.sdk.backendconnector.account.AccountManager", RemotePreTripClimatizationDataCoordinator.class, getClass().getClassLoader());
    field_mClimateConnector = (Binding<RemotePreTripClimatizationConnector>)linker.requestBinding("com.bralator.sdk.backendconnector.connector.phev.RemotePreTripClimatizationConnector", RemotePreTripClimatizationDataCoordinator.class, getClass().getClassLoader());
    field_mTimerConnector = (Binding<RemoteDepartureTimeConnector>)linker.requestBinding("com.bralator.sdk.backendconnector.connector.phev.RemoteDepartureTimeConnector", RemotePreTripClimatizationDataCoordinator.class, getClass().getClassLoader());
    // The "members/" key requests only the superclass injector. The trailing false and true are
    // mustHaveInjections and library, so linking does not fail if AbstractDataCoordinator declares
    // nothing injectable.
    supertype = (Binding<AbstractDataCoordinator>)linker.requestBinding("members/com.bralator.sdk.backendconnector.coordinator.AbstractDataCoordinator", RemotePreTripClimatizationDataCoordinator.class, getClass().getClassLoader(), false, true);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The AccountManager goes into the get set because the constructor needs it. The fields and
    // the supertype go into the members set.
    getBindings.add(parameter_pAccountManager);
    injectMembersBindings.add(field_mClimateConnector);
    injectMembersBindings.add(field_mTimerConnector);
    injectMembersBindings.add(supertype);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public RemotePreTripClimatizationDataCoordinator get() {
    // The constructor argument is resolved first, and field injection follows on the new instance.
    RemotePreTripClimatizationDataCoordinator result = new RemotePreTripClimatizationDataCoordinator(parameter_pAccountManager.get());
    injectMembers(result);
    return result;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void injectMembers(RemotePreTripClimatizationDataCoordinator object) {
    object.mClimateConnector = field_mClimateConnector.get();
    object.mTimerConnector = field_mTimerConnector.get();
    // The superclass members are injected last, after this class's own two fields.
    supertype.injectMembers(object);
  }
}
