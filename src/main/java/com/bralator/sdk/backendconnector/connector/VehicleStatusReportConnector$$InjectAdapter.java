/*
 * Lets the dependency-injection linker create VehicleStatusReportConnector instances. attach
 * resolves a binding for BackendManager and a members binding for AbstractSingleServiceConnector,
 * and getDependencies reports both to the linker. get builds the connector from the BackendManager
 * and then runs the supertype's member injection. attach must run before get or injectMembers,
 * because both binding fields stay null until then.
 */
package com.bralator.sdk.backendconnector.connector;

import com.bralator.sdk.backendconnector.config.BackendManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link Binding} for classes that are instantiated via a {@code @Inject} annotated constructor.
 * Note that for this to be possible, only one @Inject annotated constructor must be present.
 */
public final class VehicleStatusReportConnector$$InjectAdapter extends Binding<VehicleStatusReportConnector>
        implements MembersInjector<VehicleStatusReportConnector>, Provider<VehicleStatusReportConnector> {
    private Binding<BackendManager> backendManager;
    private Binding<AbstractSingleServiceConnector> supertype;

    public VehicleStatusReportConnector$$InjectAdapter() {
        // The first key is the one this class provides, the second is its members key, and false
        // marks the binding as not a singleton.
        super(
                "com.bralator.sdk.backendconnector.connector.VehicleStatusReportConnector",
                "members/com.bralator.sdk.backendconnector.connector.VehicleStatusReportConnector",
                false,
                VehicleStatusReportConnector.class
        );
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        backendManager = (Binding<BackendManager>) linker.requestBinding(
                "com.bralator.sdk.backendconnector.config.BackendManager",
                VehicleStatusReportConnector.class,
                getClass().getClassLoader()
        );
        // The trailing false and true are requestBinding's mustHaveInjections and library flags.
        supertype = (Binding<AbstractSingleServiceConnector>) linker.requestBinding(
                "members/com.bralator.sdk.backendconnector.connector.AbstractSingleServiceConnector",
                VehicleStatusReportConnector.class,
                getClass().getClassLoader(),
                false,
                true
        );
    }

    @Override
    public void getDependencies(
            Set<Binding<?>> getBindings,
            Set<Binding<?>> injectMembersBindings
    ) {
        getBindings.add(backendManager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public VehicleStatusReportConnector get() {
        VehicleStatusReportConnector result = new VehicleStatusReportConnector(
                backendManager.get()
        );
        // Constructor injection does not fill members declared in the superclass, so member
        // injection runs before the instance is returned.
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(VehicleStatusReportConnector object) {
        // Only inherited members are injected, because the connector itself declares nothing
        // injectable apart from its constructor.
        supertype.injectMembers(object);
    }

}
