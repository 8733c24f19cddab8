/*
 * Wires dependencies into BackendManager for Dagger's object graph. attach must run first. It asks
 * the Linker for one binding per injected field, each keyed by the fully qualified type name.
 * injectMembers then copies each binding's current value into the matching package-private field
 * of a BackendManager. get builds a new instance with the no-argument constructor and injects it.
 * getDependencies reports the same six bindings as members-injection dependencies, so the graph
 * can check and order them.
 */
package com.bralator.sdk.backendconnector.config;

import com.bralator.sdk.backendconnector.interceptor.AuthorizationRequiredInterceptor;
import com.bralator.sdk.backendconnector.interceptor.NoAuthorizationRequiredInterceptor;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import retrofit.RestAdapter;

/**
 * A binding representing an object that supports dependency injection.
 */
public final class BackendManager$$InjectAdapter extends Binding<BackendManager> implements MembersInjector<BackendManager> , Provider<BackendManager>
{
    private Binding<IBackendConfiguration> mBackendConfiguration;
    private Binding<ServiceConfiguration> serviceConfiguration;
    private Binding<RestAdapter.Builder> mBuilder;
    private Binding<NoAuthorizationRequiredInterceptor> mNoAuthInterceptor;
    private Binding<AuthorizationRequiredInterceptor> mAuthInterceptor;
    private Binding<ClientProvider> mClientProvider;
    
    public BackendManager$$InjectAdapter()
    {
        // Passes the provide key, the members-injection key prefixed with "members/", true to mark
        // the binding as a singleton to match @Singleton on BackendManager, and the class that
        // requires it.
        super("com.bralator.sdk.backendconnector.config.BackendManager", 
                "members/com.bralator.sdk.backendconnector.config.BackendManager",
                true, BackendManager.class);
    }
    
    /**
     * Invoked to link this binding to its dependencies.
     */
    @Override 
    @SuppressWarnings("unchecked")
    public void attach(Linker linker)
    {
        // Each request passes BackendManager as the requiring class and this adapter's class
        // loader for resolving the key.
        mBackendConfiguration = (Binding<IBackendConfiguration>)linker.requestBinding(
                "com.bralator.sdk.backendconnector.config.IBackendConfiguration", 
                BackendManager.class, getClass().getClassLoader());
        
        serviceConfiguration = (Binding<ServiceConfiguration>)linker.requestBinding(
                "com.bralator.sdk.backendconnector.config.ServiceConfiguration",
                BackendManager.class, getClass().getClassLoader());
        
        // Nested classes are keyed by their binary name, hence the dollar sign in
        // RestAdapter$Builder rather than a dot.
        mBuilder = (Binding<RestAdapter.Builder>)linker.requestBinding(
                "retrofit.RestAdapter$Builder",
                BackendManager.class, getClass().getClassLoader());
        
        mNoAuthInterceptor = (Binding<NoAuthorizationRequiredInterceptor>)linker.requestBinding(
                "com.bralator.sdk.backendconnector.interceptor.NoAuthorizationRequiredInterceptor",
                BackendManager.class, getClass().getClassLoader());
        
        mAuthInterceptor = (Binding<AuthorizationRequiredInterceptor>)linker.requestBinding(
                "com.bralator.sdk.backendconnector.interceptor.AuthorizationRequiredInterceptor",
                BackendManager.class, getClass().getClassLoader());
        
        mClientProvider = (Binding<ClientProvider>)linker.requestBinding(
                "com.bralator.sdk.backendconnector.config.ClientProvider",
                BackendManager.class, getClass().getClassLoader());
    }
    
    /**
     * Invoked to inject members into {@code t}.
     */
    @Override
    public void injectMembers(BackendManager t)
    {
        // Each get() delegates to the linked binding, so whether a value is shared with other
        // objects depends on how that binding is scoped.
        t.mBackendConfiguration = mBackendConfiguration.get();
        t.serviceConfiguration = serviceConfiguration.get();
        t.mBuilder = mBuilder.get();
        t.mNoAuthInterceptor = mNoAuthInterceptor.get();
        t.mAuthInterceptor = mAuthInterceptor.get();
        t.mClientProvider = mClientProvider.get();
    }
    
    /**
     * Adds this binding's direct dependencies to {@code injectMembersBindings}.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
    {
        // Only the members-injection set is filled, because every dependency here comes from field
        // injection and none from a constructor.
        injectMembersBindings.add(mBackendConfiguration);
        injectMembersBindings.add(serviceConfiguration);
        injectMembersBindings.add(mBuilder);
        injectMembersBindings.add(mNoAuthInterceptor);
        injectMembersBindings.add(mAuthInterceptor);
        injectMembersBindings.add(mClientProvider);
    }
    
    @Override
    public BackendManager get()
    {
        // BackendManager has no injected constructor, so the instance is made with the default
        // constructor and its fields are filled afterwards; until injectMembers returns, its
        // dependencies are null.
        BackendManager result = new BackendManager();
        injectMembers(result);
        return result;
    }
    
}
