/*
 * A Dagger binding that builds AuthorizationConnector instances. attach asks the linker for the
 * BackendManager binding and for the members binding of AbstractSingleServiceConnector, and
 * getDependencies reports both. get builds the connector with the resolved BackendManager and then
 * injects the supertype's members. attach must run before get or injectMembers, because both
 * binding fields stay null until it does.
 */
package com.bralator.sdk.backendconnector.connector;

import com.bralator.sdk.backendconnector.config.BackendManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class AuthorizationConnector$$InjectAdapter extends Binding<AuthorizationConnector>
    implements Provider<AuthorizationConnector>, MembersInjector<AuthorizationConnector> {
  private Binding<BackendManager> backendManagerBinding;
  private Binding<AbstractSingleServiceConnector> supertypeBinding;

  public AuthorizationConnector$$InjectAdapter() {
    // The first key is the provides key and the second is the members-injection key; false means
    // instances are not shared as a singleton.
    super("com.bralator.sdk.backendconnector.connector.AuthorizationConnector",
        "members/com.bralator.sdk.backendconnector.connector.AuthorizationConnector", false,
        AuthorizationConnector.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    backendManagerBinding =
        (Binding<BackendManager>) linker
            .requestBinding("com.bralator.sdk.backendconnector.config.BackendManager",
                AuthorizationConnector.class, getClass().getClassLoader());
    // The trailing flags mark the request as not needing injections and as a library binding, so a
    // supertype that has no injectable members still links.
    supertypeBinding =
        (Binding<AbstractSingleServiceConnector>) linker
            .requestBinding(
                "members/com.bralator.sdk.backendconnector.connector.AbstractSingleServiceConnector",
                AuthorizationConnector.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(
      Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(backendManagerBinding);
    injectMembersBindings.add(supertypeBinding);
  }

  @Override
  public AuthorizationConnector get() {
    AuthorizationConnector result =
        new AuthorizationConnector(backendManagerBinding.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AuthorizationConnector object) {
    supertypeBinding.injectMembers(object);
  }
}
