package com.bralator.sdk.backendconnector.connector;

import com.bralator.sdk.backendconnector.config.BackendManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing CarConnector's constructor and members injection.
 */
public final class CarConnector$$InjectAdapter extends Binding<CarConnector> implements Provider<CarConnector>, MembersInjector<CarConnector> {
  private Binding<BackendManager> pBackendManager;
  private Binding<UserManagementConnector> userManagementConnector;
  private Binding<AbstractDoubleServiceConnector> supertype;

  public CarConnector$$InjectAdapter() {
    // The first key serves provision and the second members injection. false marks the binding
    // non-singleton, so get() builds a new instance each call.
    super("com.bralator.sdk.backendconnector.connector.CarConnector", "members/com.bralator.sdk.backendconnector.connector.CarConnector", false, CarConnector.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // Keys are fully qualified class names. Moving or renaming a dependency class requires
    // changing the matching string.
    pBackendManager = (Binding<BackendManager>) linker.requestBinding("com.bralator.sdk.backendconnector.config.BackendManager", CarConnector.class, getClass().getClassLoader());
    userManagementConnector = (Binding<UserManagementConnector>) linker.requestBinding("com.bralator.sdk.backendconnector.connector.UserManagementConnector", CarConnector.class, getClass().getClassLoader());
    // Requested by members key, so AbstractDoubleServiceConnector only gets field injection and no
    // instance is built.
    supertype = (Binding<AbstractDoubleServiceConnector>) linker.requestBinding("members/com.bralator.sdk.backendconnector.connector.AbstractDoubleServiceConnector", CarConnector.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Constructor dependencies and member-injection dependencies are reported separately for graph
    // and cycle checks.
    getBindings.add(pBackendManager);
    getBindings.add(userManagementConnector);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-injected instance of this binding's key.
   */
  @Override
  public CarConnector get() {
    // Fields are injected after the constructor runs, so the constructor cannot rely on injected
    // superclass fields.
    CarConnector result = new CarConnector(pBackendManager.get(), userManagementConnector.get());
    injectMembers(result);
    return result;
  }

  /**
   * Injects any member fields on the given instance.
   */
  @Override
  public void injectMembers(CarConnector object) {
    // CarConnector declares no injected fields of its own; only the superclass's are filled.
    supertype.injectMembers(object);
  }

}
