/*
 * Lets Dagger create and member-inject AuthorizationRequiredInterceptor. In attach, the binding
 * resolves four constructor dependencies plus the members binding of BaseInterceptor.
 * getDependencies reports the constructor dependencies separately from the member-injection
 * dependency. get builds a new interceptor from the four resolved values and then runs member
 * injection, which only delegates to the BaseInterceptor binding. attach must run before get or
 * injectMembers, because every binding field starts out null.
 */
package com.bralator.sdk.backendconnector.interceptor;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.config.IBackendConfiguration;
import com.bralator.sdk.push.IPushProvider;
import com.bralator.sdk.utility.config.IApplicationAttributes;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<AuthorizationRequiredInterceptor>} implementation which satisfies Dagger's
 * dependency resolution needs for that type.
 */
public final class AuthorizationRequiredInterceptor$$InjectAdapter extends Binding<AuthorizationRequiredInterceptor> implements MembersInjector<AuthorizationRequiredInterceptor>, Provider<AuthorizationRequiredInterceptor> {
  private Binding<IApplicationAttributes> pApplicationAttributes;
  private Binding<IPushProvider> pPushProvider;
  private Binding<IBackendConfiguration> pBackendConfiguration;
  private Binding<AccountManager> pAccountManager;
  private Binding<BaseInterceptor> supertype;

  public AuthorizationRequiredInterceptor$$InjectAdapter() {
    // The arguments are the provide key, the members key, a false singleton flag (so each get
    // returns a new instance) and the class the binding is for.
    super("com.bralator.sdk.backendconnector.interceptor.AuthorizationRequiredInterceptor", "members/com.bralator.sdk.backendconnector.interceptor.AuthorizationRequiredInterceptor", false, AuthorizationRequiredInterceptor.class);
  }

  /**
   * Used internally to link bindings/providers together.
   */
  @Override
  public void attach(Linker linker) {
    pApplicationAttributes = (Binding<IApplicationAttributes>) linker.requestBinding("com.bralator.sdk.utility.config.IApplicationAttributes", AuthorizationRequiredInterceptor.class, getClass().getClassLoader());
    pPushProvider = (Binding<IPushProvider>) linker.requestBinding("com.bralator.sdk.push.IPushProvider", AuthorizationRequiredInterceptor.class, getClass().getClassLoader());
    pBackendConfiguration = (Binding<IBackendConfiguration>) linker.requestBinding("com.bralator.sdk.backendconnector.config.IBackendConfiguration", AuthorizationRequiredInterceptor.class, getClass().getClassLoader());
    pAccountManager = (Binding<AccountManager>) linker.requestBinding("com.bralator.sdk.backendconnector.account.AccountManager", AuthorizationRequiredInterceptor.class, getClass().getClassLoader());
    // The two extra flags allow this members binding to have no injectable members and treat it as
    // a library binding, so a superclass without @Inject fields or methods does not cause a
    // linking error.
    supertype = (Binding<BaseInterceptor>) linker.requestBinding("members/com.bralator.sdk.backendconnector.interceptor.BaseInterceptor", AuthorizationRequiredInterceptor.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Collects the bindings this adapter depends on.
   *
   * @param getBindings receives the bindings needed to construct the instance.
   * @param injectMembersBindings receives the bindings needed to inject members.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // These four bindings are needed to construct the object, so they go into the construction set
    // in the same order as the constructor parameters.
    getBindings.add(pApplicationAttributes);
    getBindings.add(pPushProvider);
    getBindings.add(pBackendConfiguration);
    getBindings.add(pAccountManager);
    // The superclass binding is used only for member injection, so it goes into the second set.
    injectMembersBindings.add(supertype);
  }

  @Override
  public AuthorizationRequiredInterceptor get() {
    // The argument order must match the @Inject constructor: attributes, push provider,
    // configuration, account manager.
    AuthorizationRequiredInterceptor result = new AuthorizationRequiredInterceptor(pApplicationAttributes.get(), pPushProvider.get(), pBackendConfiguration.get(), pAccountManager.get());
    // Member injection runs after construction so that any superclass members are filled in before
    // the instance is returned.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AuthorizationRequiredInterceptor object) {
    // Only the superclass members are injected; AuthorizationRequiredInterceptor itself relies
    // solely on constructor injection.
    supertype.injectMembers(object);
  }

}
