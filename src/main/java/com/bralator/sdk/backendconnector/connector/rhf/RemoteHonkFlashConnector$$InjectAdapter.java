/*
 * Lets the dependency injector create and fill RemoteHonkFlashConnector instances. attach looks up
 * the BackendManager binding and the members binding of AbstractSingleServiceConnector, and
 * getDependencies reports both to the graph. get builds the connector through its constructor and
 * then runs injectMembers. attach must run before get or injectMembers, because both read the
 * bindings it sets.
 */
package com.bralator.sdk.backendconnector.connector.rhf;

import com.bralator.sdk.backendconnector.config.BackendManager;
import com.bralator.sdk.backendconnector.connector.AbstractSingleServiceConnector;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A dependency Injection adapter for the {@link RemoteHonkFlashConnector}.
 */
public final class RemoteHonkFlashConnector$$InjectAdapter extends Binding<RemoteHonkFlashConnector> implements MembersInjector<RemoteHonkFlashConnector>, Provider<RemoteHonkFlashConnector> {
  private Binding<BackendManager> pBackendManager; 
  private Binding<AbstractSingleServiceConnector> supertype; 

  public RemoteHonkFlashConnector$$InjectAdapter() {
    // The first key serves whole instances and the second serves member injection; false means no
    // single shared instance is kept.
    super("com.bralator.sdk.backendconnector.connector.rhf.RemoteHonkFlashConnector", "members/com.bralator.sdk.backendconnector.connector.rhf.RemoteHonkFlashConnector", false, RemoteHonkFlashConnector.class);
  }

  @Override
  public void attach(Linker linker) {
    pBackendManager = (Binding<BackendManager>) linker.requestBinding("com.bralator.sdk.backendconnector.config.BackendManager", RemoteHonkFlashConnector.class, getClass().getClassLoader());
    // Requested under its members key because only the superclass's injected members are needed,
    // not a way to construct one.
    supertype = (Binding<AbstractSingleServiceConnector>) linker.requestBinding("members/com.bralator.sdk.backendconnector.connector.AbstractSingleServiceConnector", RemoteHonkFlashConnector.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(pBackendManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public RemoteHonkFlashConnector get() {
    RemoteHonkFlashConnector result = new RemoteHonkFlashConnector(pBackendManager.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(RemoteHonkFlashConnector object) {
    supertype.injectMembers(object);
  }

}
