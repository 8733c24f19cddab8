package com.bralator.sdk.backendconnector.connector;

import com.bralator.sdk.backendconnector.config.BackendManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<PictureNavigationConnector>} implementation which injects the dependencies of PictureNavigationConnector objects.
 */
public final class PictureNavigationConnector$$InjectAdapter extends Binding<PictureNavigationConnector>
    implements MembersInjector<PictureNavigationConnector>, Provider<PictureNavigationConnector>
{
    /**
     * Binding for the BackendManager constructor argument, resolved in attach().
     */
    private Binding<BackendManager> pBackendManager;
    private Binding<AbstractSingleServiceConnector> supertype;

    public PictureNavigationConnector$$InjectAdapter() {
        // Gives the provider key, the members key, the singleton flag and the requiring class.
        // With false, every get() builds a new connector.
        super("com.bralator.sdk.backendconnector.connector.PictureNavigationConnector", "members/com.bralator.sdk.backendconnector.connector.PictureNavigationConnector", false, PictureNavigationConnector.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    public void attach(Linker linker) {
        pBackendManager = (Binding<BackendManager>)linker.requestBinding("com.bralator.sdk.backendconnector.config.BackendManager", PictureNavigationConnector.class, getClass().getClassLoader());
        // Passing false for mustHaveInjections allows the supertype to have no @Inject members.
        supertype = (Binding<AbstractSingleServiceConnector>)linker.requestBinding("members/com.bralator.sdk.backendconnector.connector.AbstractSingleServiceConnector", PictureNavigationConnector.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally obtain dependency information.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Constructor arguments and member injection are reported in separate sets.
        getBindings.add(pBackendManager);
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns the fully provisioned instance satisfying the contract for {@code Provider<PictureNavigationConnector>}.
     */
    @Override
    public PictureNavigationConnector get() {
        // The constructor runs with its argument first. Supertype fields are injected only
        // afterwards, so the constructor must not rely on them.
        PictureNavigationConnector result = new PictureNavigationConnector(pBackendManager.get());
        injectMembers(result);
        return result;
    }

    /**
     * Injects any {@code @Inject} annotated fields in the given instance, satisfying the contract for {@code Provider<PictureNavigationConnector>}.
     */
    @Override
    public void injectMembers(PictureNavigationConnector object) {
        supertype.injectMembers(object);
    }

}
