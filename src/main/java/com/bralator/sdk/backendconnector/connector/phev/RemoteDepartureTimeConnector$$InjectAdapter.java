package com.bralator.sdk.backendconnector.connector.phev;

import com.bralator.sdk.backendconnector.config.BackendManager;
import com.bralator.sdk.backendconnector.connector.AbstractSingleServiceConnector;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code RemoteDepartureTimeConnector}'s constructor and members.
 */
public final class RemoteDepartureTimeConnector$$InjectAdapter extends Binding<RemoteDepartureTimeConnector>
                                                               implements Provider<RemoteDepartureTimeConnector>, MembersInjector<RemoteDepartureTimeConnector> {
    private Binding<BackendManager> pBackendManager;
    private Binding<AbstractSingleServiceConnector> supertype;

    public RemoteDepartureTimeConnector$$InjectAdapter() {
        // The first key is for provision and the second, with the "members/" prefix, for member
        // injection. false marks the binding as not a singleton, so each get() builds a new
        // connector.
        super("com.bralator.sdk.backendconnector.connector.phev.RemoteDepartureTimeConnector", "members/com.bralator.sdk.backendconnector.connector.phev.RemoteDepartureTimeConnector", false, RemoteDepartureTimeConnector.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    public void attach(Linker linker) {
        // The key is the fully qualified type name. It must match how BackendManager is bound, or
        // linking fails.
        pBackendManager = (Binding<BackendManager>) linker.requestBinding("com.bralator.sdk.backendconnector.config.BackendManager", RemoteDepartureTimeConnector.class, getClass().getClassLoader());
        // Member injection of the superclass is requested under its "members/" key, so fields
        // injected in AbstractSingleServiceConnector are filled in.
        supertype = (Binding<AbstractSingleServiceConnector>) linker.requestBinding("members/com.bralator.sdk.backendconnector.connector.AbstractSingleServiceConnector", RemoteDepartureTimeConnector.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally obtain dependency information, such as for cyclical
     * graph detection.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(pBackendManager);
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns the fully injected instance.
     */
    @Override
    public RemoteDepartureTimeConnector get() {
        // The constructor runs first and the members are injected afterwards. Superclass fields
        // are therefore not set while the constructor runs.
        RemoteDepartureTimeConnector result = new RemoteDepartureTimeConnector(pBackendManager.get());
        injectMembers(result);
        return result;
    }

    /**
     * Injects any {@literal @}{@code Inject} annotated fields in the
     * specified instance.
     */
    @Override
    public void injectMembers(RemoteDepartureTimeConnector object) {
        // This class declares no injected fields of its own, so it only delegates to the
        // superclass binding.
        supertype.injectMembers(object);
    }

}
