/*
 * Supplies OperationListConnector instances to the dependency graph. attach resolves a
 * BackendManager binding and the AbstractSingleServiceConnector members binding, and get() uses
 * them to construct the connector and fill its inherited injected fields. getDependencies exposes
 * the same two bindings so the graph can check them, which requires attach to have run first.
 */
package com.bralator.sdk.backendconnector.connector;

import com.bralator.sdk.backendconnector.config.BackendManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class OperationListConnector$$InjectAdapter extends Binding<OperationListConnector> implements
        MembersInjector<OperationListConnector>, Provider<OperationListConnector> {
    private Binding<BackendManager> pBackendManager;
    private Binding<AbstractSingleServiceConnector> supertype;

    /**
     * The adapter is registered under both a provide key and a members key, and the false argument
     * leaves it unscoped, so each request gets a fresh connector.
     */
    public OperationListConnector$$InjectAdapter() {
        super("com.bralator.sdk.backendconnector.connector.OperationListConnector",
                "members/com.bralator.sdk.backendconnector.connector.OperationListConnector", false, OperationListConnector.class);
    }

    @Override
    public void attach(Linker linker) {
        pBackendManager = (Binding<BackendManager>) linker.requestBinding("com.bralator.sdk.backendconnector.config.BackendManager",
                OperationListConnector.class, getClass().getClassLoader());
        supertype = (Binding<AbstractSingleServiceConnector>) linker.requestBinding(
                "members/com.bralator.sdk.backendconnector.connector.AbstractSingleServiceConnector", OperationListConnector.class,
                getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(pBackendManager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public OperationListConnector get() {
        OperationListConnector result = new OperationListConnector(pBackendManager.get());
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(OperationListConnector object) {
        // OperationListConnector adds no injected fields of its own, so delegating to the
        // superclass binding covers every injected field.
        supertype.injectMembers(object);
    }
}
