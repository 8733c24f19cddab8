/*
 * Lets the dependency graph build OnlineDestinationsConnector instances. attach resolves two
 * bindings through the Linker: BackendManager and the superclass members binding. getDependencies
 * reports both, and get() passes the resolved BackendManager into the constructor, then fills the
 * inherited injected fields. attach must run before get or injectMembers, because both binding
 * fields start out null.
 */
package com.bralator.sdk.backendconnector.connector;

import com.bralator.sdk.backendconnector.config.BackendManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class OnlineDestinationsConnector$$InjectAdapter extends Binding<OnlineDestinationsConnector> implements
        MembersInjector<OnlineDestinationsConnector>, Provider<OnlineDestinationsConnector> {
    private Binding<BackendManager> pBackendManager;
    private Binding<AbstractSingleServiceConnector> supertype;

    /**
     * The false argument marks the binding as not a singleton, so every get() call builds a new
     * connector.
     */
    public OnlineDestinationsConnector$$InjectAdapter() {
        super("com.bralator.sdk.backendconnector.connector.OnlineDestinationsConnector",
                "members/com.bralator.sdk.backendconnector.connector.OnlineDestinationsConnector", false,
                OnlineDestinationsConnector.class);
    }

    @Override
    public void attach(Linker linker) {
        pBackendManager = (Binding<BackendManager>) linker.requestBinding("com.bralator.sdk.backendconnector.config.BackendManager",
                OnlineDestinationsConnector.class, getClass().getClassLoader());
        // The members/ key asks only for field injection of AbstractSingleServiceConnector, so its
        // inherited fields are filled without the superclass being provided on its own.
        supertype = (Binding<AbstractSingleServiceConnector>) linker.requestBinding(
                "members/com.bralator.sdk.backendconnector.connector.AbstractSingleServiceConnector", OnlineDestinationsConnector.class,
                getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(pBackendManager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public OnlineDestinationsConnector get() {
        // Constructor injection happens first and field injection second, so inherited injected
        // fields are still unset while the constructor runs.
        OnlineDestinationsConnector result = new OnlineDestinationsConnector(pBackendManager.get());
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(OnlineDestinationsConnector object) {
        supertype.injectMembers(object);
    }
}
