/*
 * Builds DiebstahlWarnAnlageConnector instances for Dagger. attach resolves the BackendManager
 * binding and the members binding of AbstractSingleServiceConnector, and getDependencies reports
 * both to the graph. get then calls the constructor with the resolved BackendManager and runs
 * injectMembers on the result. attach must run before get or injectMembers, because both read the
 * fields it fills.
 */
package com.bralator.sdk.backendconnector.connector;

import com.bralator.sdk.backendconnector.config.BackendManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class DiebstahlWarnAnlageConnector$$InjectAdapter extends Binding<DiebstahlWarnAnlageConnector>
        implements MembersInjector<DiebstahlWarnAnlageConnector>, Provider<DiebstahlWarnAnlageConnector> {
    private Binding<BackendManager> pBackendManager;
    /**
     * Members binding of the superclass. Injecting through it fills the injected fields that
     * AbstractSingleServiceConnector declares, since the connector itself declares none.
     */
    private Binding<AbstractSingleServiceConnector> supertype;

    public DiebstahlWarnAnlageConnector$$InjectAdapter() {
        // The false argument marks the binding as not a singleton, so each get call builds a new
        // connector.
        super(
                "com.bralator.sdk.backendconnector.connector.DiebstahlWarnAnlageConnector",
                "members/com.bralator.sdk.backendconnector.connector.DiebstahlWarnAnlageConnector",
                false,
                com.bralator.sdk.backendconnector.connector.DiebstahlWarnAnlageConnector.class);
    }

    @Override
    public void attach(Linker linker) {
        pBackendManager =
                (Binding<BackendManager>) linker.requestBinding(
                        "com.bralator.sdk.backendconnector.config.BackendManager",
                        com.bralator.sdk.backendconnector.connector.DiebstahlWarnAnlageConnector.class,
                        getClass().getClassLoader());
        supertype =
                (Binding<AbstractSingleServiceConnector>) linker.requestBinding(
                        "members/com.bralator.sdk.backendconnector.connector.AbstractSingleServiceConnector",
                        com.bralator.sdk.backendconnector.connector.DiebstahlWarnAnlageConnector.class,
                        getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // BackendManager is needed to construct the connector, so it goes in the get set; the
        // superclass binding only serves members injection.
        getBindings.add(pBackendManager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public com.bralator.sdk.backendconnector.connector.DiebstahlWarnAnlageConnector get() {
        com.bralator.sdk.backendconnector.connector.DiebstahlWarnAnlageConnector result =
                new com.bralator.sdk.backendconnector.connector.DiebstahlWarnAnlageConnector(pBackendManager.get());
        // Constructor injection alone would leave the superclass fields unset, so members
        // injection runs before the connector is handed out.
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(
            com.bralator.sdk.backendconnector.connector.DiebstahlWarnAnlageConnector object) {
        supertype.injectMembers(object);
    }
}
