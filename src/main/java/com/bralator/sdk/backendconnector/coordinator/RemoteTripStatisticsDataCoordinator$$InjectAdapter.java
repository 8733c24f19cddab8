/*
 * Binds RemoteTripStatisticsDataCoordinator for Dagger. get constructs the coordinator from the
 * linked AccountManager, then injectMembers sets mConnector and passes the object to the
 * superclass members binding. attach has to run first, because get, injectMembers and
 * getDependencies all use the bindings it stores.
 */
package com.bralator.sdk.backendconnector.coordinator;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.connector.phev.RemoteTripStatisticsConnector;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class implementation of {@link Binding} for {@link RemoteTripStatisticsDataCoordinator}.
 */
public final class RemoteTripStatisticsDataCoordinator$$InjectAdapter extends Binding<RemoteTripStatisticsDataCoordinator> implements MembersInjector<RemoteTripStatisticsDataCoordinator>, Provider<RemoteTripStatisticsDataCoordinator> {
  /**
   * Supplies the coordinator's mConnector field. It is null until attach.
   */
  private Binding<RemoteTripStatisticsConnector> field_mConnector;

  private Binding<AbstractDataCoordinator> supertype;

  private Binding<AccountManager> parameter_pAccountManager;

  public RemoteTripStatisticsDataCoordinator$$InjectAdapter() {
    // The provider key and the "members/" injector key. The true flag makes the binding a
    // singleton, in line with @Singleton on the class.
    super("com.bralator.sdk.backendconnector.coordinator.RemoteTripStatisticsDataCoordinator", "members/com.bralator.sdk.backendconnector.coordinator.RemoteTripStatisticsDataCoordinator", true, RemoteTripStatisticsDataCoordinator.class);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void attach(Linker linker) {
    parameter_pAccountManager = (Binding<AccountManager>)linker.requestBinding("com.bralator.sdk.backendconnector.account.AccountManager", RemoteTripStatisticsDataCoordinator.class, getClass().getClassLoader());
    field_mConnector = (Binding<RemoteTripStatisticsConnector>)linker.requestBinding("com.bralator.sdk.backendconnector.connector.phev.RemoteTripStatisticsConnector", RemoteTripStatisticsDataCoordinator.class, getClass().getClassLoader());
    // Requests only the superclass injector. The false and true arguments (mustHaveInjections,
    // library) keep linking from failing if AbstractDataCoordinator has no injectable members.
    supertype = (Binding<AbstractDataCoordinator>)linker.requestBinding("members/com.bralator.sdk.backendconnector.coordinator.AbstractDataCoordinator", RemoteTripStatisticsDataCoordinator.class, getClass().getClassLoader(), false, true);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only the AccountManager is a construction dependency. The connector and supertype are needed
    // for member injection.
    getBindings.add(parameter_pAccountManager);
    injectMembersBindings.add(field_mConnector);
    injectMembersBindings.add(supertype);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public RemoteTripStatisticsDataCoordinator get() {
    // The constructor argument is resolved, then members are injected into the new instance.
    RemoteTripStatisticsDataCoordinator result = new RemoteTripStatisticsDataCoordinator(parameter_pAccountManager.get());
    injectMembers(result);
    return result;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void injectMembers(RemoteTripStatisticsDataCoordinator object) {
    object.mConnector = field_mConnector.get();
    // Superclass members are injected after this class's own field.
    supertype.injectMembers(object);
  }
}
