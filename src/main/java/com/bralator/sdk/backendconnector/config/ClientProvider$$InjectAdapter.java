/*
 * Wires ClientProvider's three injected fields for Dagger's object graph. attach resolves the
 * bindings for the application, the certificate-restricting socket factory and
 * IBackendConfiguration, and must run before injectMembers or get. get creates a ClientProvider
 * with its no-argument constructor and then fills the fields. getDependencies lists the same three
 * bindings as members-injection dependencies.
 */
package com.bralator.sdk.backendconnector.config;

import android.app.Application;

import com.bralator.sdk.backendconnector.util.RootCertificatesRestrictingSocketFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an object that supports dependency injection.
 */
public final class ClientProvider$$InjectAdapter extends Binding<ClientProvider> implements MembersInjector<ClientProvider> , Provider<ClientProvider>
{
    /**
     * Null until attach runs; injectMembers dereferences each one, so calling it earlier throws
     * NullPointerException.
     */
    private Binding<Application> mApplication;
    private Binding<RootCertificatesRestrictingSocketFactory> mSocketFactory;
    private Binding<IBackendConfiguration> mBackendConfiguration;
    
    public ClientProvider$$InjectAdapter()
    {
        // The true flag marks a singleton binding, matching @Singleton on ClientProvider.
        super("com.bralator.sdk.backendconnector.config.ClientProvider", 
                "members/com.bralator.sdk.backendconnector.config.ClientProvider",
                true, ClientProvider.class);
    }
    
    /**
     * Invoked to link this binding to its dependencies.
     */
    @Override 
	@SuppressWarnings("unchecked")
	public void attach(Linker linker)
    {
        // Keys are fully qualified type names, and ClientProvider is passed as the class requiring
        // each binding.
        mApplication = (Binding<Application>)linker.requestBinding(
                "android.app.Application", 
                ClientProvider.class, getClass().getClassLoader());
        
        mSocketFactory = (Binding<RootCertificatesRestrictingSocketFactory>)linker.requestBinding(
                "com.bralator.sdk.backendconnector.util.RootCertificatesRestrictingSocketFactory",
                ClientProvider.class, getClass().getClassLoader());
        
        mBackendConfiguration = (Binding<IBackendConfiguration>)linker.requestBinding(
                "com.bralator.sdk.backendconnector.config.IBackendConfiguration", 
                ClientProvider.class, getClass().getClassLoader());
    }
    
    /**
     * Invoked to inject members into {@code t}.
     */
    @Override
    public void injectMembers(ClientProvider t)
    {
        // ClientProvider reads these fields lazily in getDefaultClient, so they must be set before
        // that first call.
        t.mApplication = mApplication.get();
        t.mSocketFactory = mSocketFactory.get();
        t.mBackendConfiguration = mBackendConfiguration.get();
    }
    
    /**
     * Adds this binding's direct dependencies to {@code injectMembersBindings}.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
    {
        injectMembersBindings.add(mApplication);
        injectMembersBindings.add(mSocketFactory);
        injectMembersBindings.add(mBackendConfiguration);
    }
    
    @Override
    public ClientProvider get()
    {
        // Injection follows construction, so the returned object is complete, but any code in its
        // constructor would see null fields.
        ClientProvider result = new ClientProvider();
        injectMembers(result);
        return result;
    }
}
