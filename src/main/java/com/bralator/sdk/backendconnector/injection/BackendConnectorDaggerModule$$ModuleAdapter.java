/*
 * Tells the Dagger runtime what BackendConnectorDaggerModule offers: the member-injection keys it
 * serves and one provides binding that yields a RestAdapter.Builder. The runtime builds the module
 * with newModule and registers the binding through getBindings. It then calls attach on the
 * binding to resolve the configuration and error-handler bindings, and each later get passes their
 * current values to the module's provideRestAdapterBuilder method.
 */
package com.bralator.sdk.backendconnector.injection;

import com.bralator.sdk.backendconnector.config.IBackendConfiguration;
import com.bralator.sdk.backendconnector.error.BaseErrorHandler;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

import retrofit.RestAdapter;

/**
 * A manifest of {@code module}s and their resources.
 */
public final class BackendConnectorDaggerModule$$ModuleAdapter extends ModuleAdapter<BackendConnectorDaggerModule> {
  /**
   * Each entry carries the "members/" prefix, so it is a member-injection key rather than a
   * provide key; the list mirrors the injects classes declared on the module annotation.
   */
  private static final String[] INJECTS = { "members/com.bralator.sdk.backendconnector.account.Account", "members/com.bralator.sdk.backendconnector.account.CredentialStorage", "members/com.bralator.sdk.backendconnector.util.DemoModeHelper", "members/com.bralator.sdk.backendconnector.receiver.PushProviderRegistrationBroadcastReceiver", "members/com.bralator.sdk.backendconnector.vehicle.Vehicle", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public BackendConnectorDaggerModule$$ModuleAdapter() {
    // The boolean arguments mirror the module annotation: the module does not override other
    // bindings, is not complete and is a library module.
    super(BackendConnectorDaggerModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override 
  public BackendConnectorDaggerModule newModule() {
    return new BackendConnectorDaggerModule();
  }

  @Override 
  public void getBindings(BindingsGroup map, BackendConnectorDaggerModule module) {
    // This key string must match exactly the key other bindings request for the builder; the
    // nested Builder class is written with '$'.
    map.contributeProvidesBinding("retrofit.RestAdapter$Builder", new ProvideRestAdapterBuilderProvidesAdapter(module));
  }

  /**
   * The two dependency fields stay null until attach runs, so get must not be called before
   * linking.
   */
  public static final class ProvideRestAdapterBuilderProvidesAdapter extends ProvidesBinding<RestAdapter.Builder>
      implements Provider<RestAdapter.Builder> {
    private final BackendConnectorDaggerModule module;
    private Binding<IBackendConfiguration> pBackendConfiguration;
    private Binding<BaseErrorHandler> pErrorHandler;

    public ProvideRestAdapterBuilderProvidesAdapter(BackendConnectorDaggerModule module) {
      // The false argument marks the binding as non-singleton.
      super("retrofit.RestAdapter$Builder", false, "com.bralator.sdk.backendconnector.injection.BackendConnectorDaggerModule", "provideRestAdapterBuilder");
      this.module = module;
      // Marks this as a library binding, so the linker does not report it when nothing requests
      // it.
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      pBackendConfiguration = (Binding<IBackendConfiguration>) linker.requestBinding("com.bralator.sdk.backendconnector.config.IBackendConfiguration", BackendConnectorDaggerModule.class, getClass().getClassLoader());
      pErrorHandler = (Binding<BaseErrorHandler>) linker.requestBinding("com.bralator.sdk.backendconnector.error.BaseErrorHandler", BackendConnectorDaggerModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(pBackendConfiguration);
      getBindings.add(pErrorHandler);
    }

    @Override
    public RestAdapter.Builder get() {
      // The module method runs on every call, so each injection point receives a new Builder that
      // it can change without affecting others.
      return module.provideRestAdapterBuilder(pBackendConfiguration.get(), pErrorHandler.get());
    }
  }
}
