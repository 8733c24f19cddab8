/*
 * Lets Dagger create and member-inject NoAuthorizationRequiredInterceptor. In attach, the binding
 * resolves the three constructor dependencies (application attributes, push provider, backend
 * configuration) and the members binding of BaseInterceptor. getDependencies lists the constructor
 * dependencies apart from the member-injection dependency. Each get builds a new interceptor from
 * the resolved values and then delegates member injection to the superclass binding. Because the
 * binding fields are null until attach has run, linking must finish before get or injectMembers is
 * called.
 */
package com.bralator.sdk.backendconnector.interceptor;

import com.bralator.sdk.backendconnector.config.IBackendConfiguration;
import com.bralator.sdk.push.IPushProvider;
import com.bralator.sdk.utility.config.IApplicationAttributes;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<NoAuthorizationRequiredInterceptor>} implementation which satisfies Dagger's
 * dependency resolution needs for that type.
 */
public final class NoAuthorizationRequiredInterceptor$$InjectAdapter extends Binding<NoAuthorizationRequiredInterceptor> implements MembersInjector<NoAuthorizationRequiredInterceptor>, Provider<NoAuthorizationRequiredInterceptor> {
  private Binding<IApplicationAttributes> pApplicationAttributes;
  private Binding<IPushProvider> pPushProvider;
  private Binding<IBackendConfiguration> pBackendConfiguration;
  private Binding<BaseInterceptor> supertype;

  public NoAuthorizationRequiredInterceptor$$InjectAdapter() {
    // The false singleton flag means each get call returns a new interceptor instead of a cached
    // one.
    super("com.bralator.sdk.backendconnector.interceptor.NoAuthorizationRequiredInterceptor", "members/com.bralator.sdk.backendconnector.interceptor.NoAuthorizationRequiredInterceptor", false, NoAuthorizationRequiredInterceptor.class);
  }

  /**
   * Used internally to link bindings/providers together.
   */
  @Override
  public void attach(Linker linker) {
    pApplicationAttributes = (Binding<IApplicationAttributes>) linker.requestBinding("com.bralator.sdk.utility.config.IApplicationAttributes", NoAuthorizationRequiredInterceptor.class, getClass().getClassLoader());
    pPushProvider = (Binding<IPushProvider>) linker.requestBinding("com.bralator.sdk.push.IPushProvider", NoAuthorizationRequiredInterceptor.class, getClass().getClassLoader());
    pBackendConfiguration = (Binding<IBackendConfiguration>) linker.requestBinding("com.bralator.sdk.backendconnector.config.IBackendConfiguration", NoAuthorizationRequiredInterceptor.class, getClass().getClassLoader());
    // The extra flags let the superclass members binding exist without any injectable members and
    // mark it as a library binding, so linking does not fail for BaseInterceptor.
    supertype = (Binding<BaseInterceptor>) linker.requestBinding("members/com.bralator.sdk.backendconnector.interceptor.BaseInterceptor", NoAuthorizationRequiredInterceptor.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Collects the bindings this adapter depends on.
   *
   * @param getBindings receives the bindings needed to construct the instance.
   * @param injectMembersBindings receives the bindings needed to inject members.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Construction needs exactly these three bindings, added in the order of the constructor
    // parameters.
    getBindings.add(pApplicationAttributes);
    getBindings.add(pPushProvider);
    getBindings.add(pBackendConfiguration);
    // The superclass binding is only used during member injection, so it belongs in the second
    // set.
    injectMembersBindings.add(supertype);
  }

  @Override
  public NoAuthorizationRequiredInterceptor get() {
    // The arguments follow the @Inject constructor order: attributes, push provider,
    // configuration.
    NoAuthorizationRequiredInterceptor result = new NoAuthorizationRequiredInterceptor(pApplicationAttributes.get(), pPushProvider.get(), pBackendConfiguration.get());
    // Member injection runs after construction so that the instance is fully prepared before it is
    // returned.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(NoAuthorizationRequiredInterceptor object) {
    // Only the superclass members are injected, since this interceptor takes all of its own
    // dependencies through the constructor.
    supertype.injectMembers(object);
  }

}
