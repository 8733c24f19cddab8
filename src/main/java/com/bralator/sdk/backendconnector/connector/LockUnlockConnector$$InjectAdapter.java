/*
 * Builds LockUnlockConnector instances for Dagger. attach requests the BackendManager binding and
 * the superclass members binding, and get passes the BackendManager to the constructor. It then
 * delegates members injection to AbstractSingleServiceConnector. attach must run before get or
 * injectMembers, since both use the bindings it stores.
 */
package com.bralator.sdk.backendconnector.connector;

import com.bralator.sdk.backendconnector.config.BackendManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class LockUnlockConnector$$InjectAdapter extends Binding<LockUnlockConnector>
        implements MembersInjector<LockUnlockConnector>, Provider<LockUnlockConnector> {
    private Binding<BackendManager> pBackendManager;
    private Binding<AbstractSingleServiceConnector> supertype;

    public LockUnlockConnector$$InjectAdapter() {
        // The false argument makes the binding non-singleton, so every get call returns a fresh
        // connector.
        super(
                "com.bralator.sdk.backendconnector.connector.LockUnlockConnector",
                "members/com.bralator.sdk.backendconnector.connector.LockUnlockConnector",
                false,
                com.bralator.sdk.backendconnector.connector.LockUnlockConnector.class);
    }

    @Override
    public void attach(Linker linker) {
        pBackendManager =
                (Binding<BackendManager>) linker.requestBinding(
                        "com.bralator.sdk.backendconnector.config.BackendManager",
                        com.bralator.sdk.backendconnector.connector.LockUnlockConnector.class,
                        getClass().getClassLoader());
        supertype =
                (Binding<AbstractSingleServiceConnector>) linker.requestBinding(
                        "members/com.bralator.sdk.backendconnector.connector.AbstractSingleServiceConnector",
                        com.bralator.sdk.backendconnector.connector.LockUnlockConnector.class,
                        getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(pBackendManager);
        // Only the superclass binding is a members dependency; the connector adds no injected
        // fields of its own.
        injectMembersBindings.add(supertype);
    }

    @Override
    public com.bralator.sdk.backendconnector.connector.LockUnlockConnector get() {
        com.bralator.sdk.backendconnector.connector.LockUnlockConnector result =
                new com.bralator.sdk.backendconnector.connector.LockUnlockConnector(
                        pBackendManager.get());
        // Fills the superclass fields that the constructor does not set, before the instance is
        // returned.
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(
            com.bralator.sdk.backendconnector.connector.LockUnlockConnector object) {
        supertype.injectMembers(object);
    }
}
