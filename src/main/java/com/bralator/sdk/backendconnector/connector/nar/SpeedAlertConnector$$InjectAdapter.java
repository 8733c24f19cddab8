package com.bralator.sdk.backendconnector.connector.nar;

import com.bralator.sdk.backendconnector.config.BackendManager;
import com.bralator.sdk.backendconnector.connector.AbstractSingleServiceConnector;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding that provides and injects {@link SpeedAlertConnector} instances.
 *
 */
public final class SpeedAlertConnector$$InjectAdapter extends Binding<SpeedAlertConnector>
        implements MembersInjector<SpeedAlertConnector>, Provider<SpeedAlertConnector> {
    private Binding<BackendManager> pBackendManager;
    private Binding<AbstractSingleServiceConnector> supertype;

    public SpeedAlertConnector$$InjectAdapter() {
        // The first key provides instances and the second injects members. false means not a
        // singleton, so each get() builds a new connector.
        super("com.bralator.sdk.backendconnector.connector.nar.SpeedAlertConnector", "members/com.bralator.sdk.backendconnector.connector.nar.SpeedAlertConnector", false,
                SpeedAlertConnector.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        pBackendManager = (Binding<BackendManager>) linker.requestBinding("com.bralator.sdk.backendconnector.config.BackendManager", SpeedAlertConnector.class,
                getClass().getClassLoader());
        // false lets the superclass have no injectable members without failing the link.
        supertype = (Binding<AbstractSingleServiceConnector>) linker.requestBinding("members/com.bralator.sdk.backendconnector.connector.AbstractSingleServiceConnector",
                SpeedAlertConnector.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally to collect dependencies at run time.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(pBackendManager);
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns the fully injected instance.
     *
     * @return the fully injected instance.
     */
    @Override
    public SpeedAlertConnector get() {
        // The constructor runs first, then the superclass members are injected into the finished
        // instance.
        SpeedAlertConnector result = new SpeedAlertConnector(pBackendManager.get());
        injectMembers(result);
        return result;
    }

    /**
     * Injects any {@literal @}{@code Inject} annotated fields in the given instance.
     */
    @Override
    public void injectMembers(SpeedAlertConnector object) {
        // SpeedAlertConnector declares no injected fields of its own, so only the superclass's
        // members are injected.
        supertype.injectMembers(object);
    }

}
