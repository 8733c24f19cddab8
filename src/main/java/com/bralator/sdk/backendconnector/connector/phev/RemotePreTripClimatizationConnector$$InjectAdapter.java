package com.bralator.sdk.backendconnector.connector.phev;

import com.bralator.sdk.backendconnector.config.BackendManager;
import com.bralator.sdk.backendconnector.connector.AbstractSingleServiceConnector;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding from the constructors to the fields and methods and a provider
 * that uses those bindings to perform dependency injection.
 */
public final class RemotePreTripClimatizationConnector$$InjectAdapter extends Binding<RemotePreTripClimatizationConnector> implements MembersInjector<RemotePreTripClimatizationConnector>, Provider<RemotePreTripClimatizationConnector> {
  private Binding<BackendManager> pBackendManager;
  private Binding<AbstractSingleServiceConnector> supertype;

  public RemotePreTripClimatizationConnector$$InjectAdapter() {
    // Provide key, members key, not a singleton, and the class required by the binding.
    super("com.bralator.sdk.backendconnector.connector.phev.RemotePreTripClimatizationConnector", "members/com.bralator.sdk.backendconnector.connector.phev.RemotePreTripClimatizationConnector", false, RemotePreTripClimatizationConnector.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    pBackendManager = (Binding<BackendManager>) linker.requestBinding("com.bralator.sdk.backendconnector.config.BackendManager", RemotePreTripClimatizationConnector.class, getClass().getClassLoader());
    // The supertype binding is requested for members only and is not required to have injections.
    supertype = (Binding<AbstractSingleServiceConnector>) linker.requestBinding("members/com.bralator.sdk.backendconnector.connector.AbstractSingleServiceConnector", RemotePreTripClimatizationConnector.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(pBackendManager);
    // The supertype is listed as a members dependency, not a get dependency, so it takes part in
    // cycle checks that way.
    injectMembersBindings.add(supertype);
  }

  @Override
  public RemotePreTripClimatizationConnector get() {
    // Constructor injection runs first, then members inherited from the supertype.
    RemotePreTripClimatizationConnector result = new RemotePreTripClimatizationConnector(pBackendManager.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(RemotePreTripClimatizationConnector object) {
    supertype.injectMembers(object);
  }

}
