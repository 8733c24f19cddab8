package com.bralator.sdk.backendconnector.connector;

import com.bralator.sdk.backendconnector.config.BackendManager;
import com.bralator.sdk.push.IPushProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<PushNotificationConnector>} implementation which injects the dependencies
 * of PushNotificationConnector objects.
 */
public final class PushNotificationConnector$$InjectAdapter extends Binding<PushNotificationConnector>
    implements MembersInjector<PushNotificationConnector>, Provider<PushNotificationConnector> {
    /**
     * Binding for the BackendManager constructor argument.
     */
    private Binding<BackendManager> backendManager;
    /**
     * Binding for the push provider. It must be resolvable at link time, or the connector cannot
     * be built.
     */
    private Binding<IPushProvider> pushProvider;
    private Binding<AbstractSingleServiceConnector> supertype;

    public PushNotificationConnector$$InjectAdapter() {
        // Gives the provider key, the members key, the singleton flag and the requiring class.
        // With false, every get() returns a new connector.
        super("com.bralator.sdk.backendconnector.connector.PushNotificationConnector",
            "members/com.bralator.sdk.backendconnector.connector.PushNotificationConnector",
            false,
            PushNotificationConnector.class);
    }

    /** Used internally to link bindings/providers together at run time according to
     * their dependency graph. */
    @Override
    public void attach(Linker linker) {
        backendManager = (Binding<BackendManager>) linker
            .requestBinding("com.bralator.sdk.backendconnector.config.BackendManager",
                PushNotificationConnector.class,
                getClass().getClassLoader());
        pushProvider = (Binding<IPushProvider>) linker
            .requestBinding("com.bralator.sdk.push.IPushProvider",
                PushNotificationConnector.class,
                getClass().getClassLoader());
        // With false for mustHaveInjections, the supertype may declare no @Inject members.
        supertype = (Binding<AbstractSingleServiceConnector>) linker
            .requestBinding("members/com.bralator.sdk.backendconnector.connector.AbstractSingleServiceConnector",
                PushNotificationConnector.class,
                getClass().getClassLoader(),
                false,
                true);
    }

    /** Used internally obtain dependency information. */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both constructor arguments go into getBindings. Only the supertype goes into
        // injectMembersBindings.
        getBindings.add(backendManager);
        getBindings.add(pushProvider);
        injectMembersBindings.add(supertype);
    }

    /** Returns the fully provisioned instance satisfying the contract for
     * {@code Provider<PushNotificationConnector>}. */
    @Override
    public PushNotificationConnector get() {
        // The arguments are passed in the declared constructor order: backend manager, then push
        // provider.
        PushNotificationConnector result = new PushNotificationConnector(backendManager.get(),
            pushProvider.get());
        // Supertype fields are injected after construction, so the constructor cannot use them.
        injectMembers(result);
        return result;
    }

    /** Injects any {@code @Inject} annotated fields in the given instance, satisfying the contract
     * for {@code Provider<PushNotificationConnector>}. */
    @Override
    public void injectMembers(PushNotificationConnector object) {
        supertype.injectMembers(object);
    }
}
