package com.bralator.sdk.backendconnector.connector;

import com.bralator.sdk.backendconnector.config.BackendManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<UserInfoConnector>} implementation which injects the dependencies of UserInfoConnector objects.
 */
public final class UserInfoConnector$$InjectAdapter extends Binding<UserInfoConnector>
    implements MembersInjector<UserInfoConnector>, Provider<UserInfoConnector> {
    /**
     * Binding for the BackendManager constructor argument, resolved in attach().
     */
    private Binding<BackendManager> pBackendManager;
    private Binding<AbstractSingleServiceConnector> supertype;

    public UserInfoConnector$$InjectAdapter() {
        // Gives the provider key, the members key, the singleton flag and the requiring class.
        // With false, each get() creates a new connector.
        super("com.bralator.sdk.backendconnector.connector.UserInfoConnector",
            "members/com.bralator.sdk.backendconnector.connector.UserInfoConnector",
            false,
            UserInfoConnector.class);
    }

    /** Used internally to link bindings/providers together at run time according to
     * their dependency graph. */
    @Override
    public void attach(Linker linker) {
        pBackendManager = (Binding<BackendManager>)linker
            .requestBinding("com.bralator.sdk.backendconnector.config.BackendManager",
                UserInfoConnector.class,
                getClass().getClassLoader());
        // With false for mustHaveInjections, the supertype is not required to declare @Inject
        // members.
        supertype = (Binding<AbstractSingleServiceConnector>)linker
            .requestBinding("members/com.bralator.sdk.backendconnector.connector.AbstractSingleServiceConnector",
                UserInfoConnector.class,
                getClass().getClassLoader(),
                false,
                true);
    }

    /** Used internally obtain dependency information. */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // The constructor dependency and the supertype members dependency are reported in separate
        // sets.
        getBindings.add(pBackendManager);
        injectMembersBindings.add(supertype);
    }

    /** Returns the fully provisioned instance satisfying the contract for
     * {@code Provider<UserInfoConnector>}. */
    @Override
    public UserInfoConnector get() {
        // The constructor runs first and field injection follows, so the constructor must not
        // depend on injected supertype fields.
        UserInfoConnector result = new UserInfoConnector(pBackendManager.get());
        injectMembers(result);
        return result;
    }

    /** Injects any {@code @Inject} annotated fields in the given instance, satisfying the contract
     * for {@code Provider<UserInfoConnector>}. */
    @Override
    public void injectMembers(UserInfoConnector object) {
        supertype.injectMembers(object);
    }
}
