package com.bralator.sdk.backendconnector.connector;

import com.bralator.sdk.backendconnector.config.BackendManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<UserManagementConnector>} implementation which injects the dependencies of
 * UserManagementConnector objects.
 */
public final class UserManagementConnector$$InjectAdapter extends Binding<UserManagementConnector>
    implements MembersInjector<UserManagementConnector>, Provider<UserManagementConnector> {
    /**
     * Binding for the BackendManager constructor argument.
     */
    private Binding<BackendManager> pBackendManager;
    private Binding<AbstractSingleServiceConnector> supertype;

    public UserManagementConnector$$InjectAdapter() {
        // Gives the provider key, the members key, the singleton flag and the requiring class.
        // With false, every get() yields a new connector.
        super("com.bralator.sdk.backendconnector.connector.UserManagementConnector",
            "members/com.bralator.sdk.backendconnector.connector.UserManagementConnector",
            false,
            UserManagementConnector.class);
    }

    /** Used internally to link bindings/providers together at run time according to
     * their dependency graph. */
    @Override
    public void attach(Linker linker) {
        pBackendManager = (Binding<BackendManager>) linker
            .requestBinding("com.bralator.sdk.backendconnector.config.BackendManager",
                UserManagementConnector.class,
                getClass().getClassLoader());
        // With false for mustHaveInjections, the supertype is not required to have any @Inject
        // members.
        supertype = (Binding<AbstractSingleServiceConnector>) linker
            .requestBinding("members/com.bralator.sdk.backendconnector.connector.AbstractSingleServiceConnector",
                UserManagementConnector.class,
                getClass().getClassLoader(),
                false,
                true);
    }

    /** Used internally obtain dependency information. */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // The constructor argument is listed under getBindings. The supertype members are listed
        // under injectMembersBindings.
        getBindings.add(pBackendManager);
        injectMembersBindings.add(supertype);
    }

    /** Returns the fully provisioned instance satisfying the contract for
     * {@code Provider<UserManagementConnector>}. */
    @Override
    public UserManagementConnector get() {
        // The connector is built first and its supertype fields are injected after, so those
        // fields are unset inside the constructor.
        UserManagementConnector result = new UserManagementConnector(pBackendManager.get());
        injectMembers(result);
        return result;
    }

    /** Injects any {@code @Inject} annotated fields in the given instance, satisfying the contract
     * for {@code Provider<UserManagementConnector>}. */
    @Override
    public void injectMembers(UserManagementConnector object) {
        supertype.injectMembers(object);
    }
}
