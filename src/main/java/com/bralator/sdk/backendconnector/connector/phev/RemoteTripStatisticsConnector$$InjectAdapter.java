/*
 * Lets Dagger build RemoteTripStatisticsConnector. attach asks the linker for a BackendManager
 * binding and for the members binding of AbstractSingleServiceConnector, and getDependencies
 * reports both to the graph. get constructs the connector with the resolved BackendManager and
 * then runs member injection through the superclass binding. attach must run before get or
 * injectMembers, because both binding fields stay null until it does.
 */
package com.bralator.sdk.backendconnector.connector.phev;

import com.bralator.sdk.backendconnector.config.BackendManager;
import com.bralator.sdk.backendconnector.connector.AbstractSingleServiceConnector;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * InjectAdapter for RemoteTripStatisticsConnector.
 */
public final class RemoteTripStatisticsConnector$$InjectAdapter extends Binding<RemoteTripStatisticsConnector>
    implements
      MembersInjector<RemoteTripStatisticsConnector>,
      Provider<RemoteTripStatisticsConnector> {

  private Binding<BackendManager> pBackendManager;

  private Binding<AbstractSingleServiceConnector> supertype;

  public RemoteTripStatisticsConnector$$InjectAdapter() {
    // The first key is the one used to provide instances and the second the one used for member
    // injection; NOT_SINGLETON makes every get() build a new connector.
    super(
        "com.bralator.sdk.backendconnector.connector.phev.RemoteTripStatisticsConnector",
        "members/com.bralator.sdk.backendconnector.connector.phev.RemoteTripStatisticsConnector",
        NOT_SINGLETON,
        RemoteTripStatisticsConnector.class);
  }

  /**
   * {@inheritDoc}
   *
   * Link the needed dependencies
   *
   * @param linker
   *        required to link the needed dependencies, like the supertype or constructor parameters.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    pBackendManager = (Binding<BackendManager>) linker.requestBinding(
        "com.bralator.sdk.backendconnector.config.BackendManager",
        RemoteTripStatisticsConnector.class,
        getClass().getClassLoader());
    // A members key, so this binding only injects the superclass's fields into an existing object
    // and never constructs one.
    supertype = (Binding<AbstractSingleServiceConnector>) linker.requestBinding(
        "members/com.bralator.sdk.backendconnector.connector.AbstractSingleServiceConnector",
        RemoteTripStatisticsConnector.class,
        getClass().getClassLoader(),
        false,
        true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The constructor argument is a get-style dependency and the superclass members are an
    // injection dependency, matching how get and injectMembers use them.
    getBindings.add(pBackendManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public RemoteTripStatisticsConnector get() {
    RemoteTripStatisticsConnector result = new RemoteTripStatisticsConnector(pBackendManager.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(RemoteTripStatisticsConnector object) {
    // Only superclass members are injected, since the connector declares no @Inject fields of its
    // own.
    supertype.injectMembers(object);
  }
}
