/*
 * Builds and injects VehicleStatusDataCoordinator for Dagger's runtime linker. attach looks up
 * three bindings: the AccountManager constructor argument, the connector field and the
 * AbstractDataCoordinator members. getDependencies reports those bindings to the graph. get builds
 * the object from the resolved AccountManager and then runs injectMembers, which fills the
 * connector field and passes the object on to the supertype binding. attach must run before get or
 * injectMembers, because the binding fields stay null until it does.
 */
package com.bralator.sdk.backendconnector.coordinator;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.connector.VehicleStatusReportConnector;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * This code is generated using dagger's apt code generator. This adapter is used to perform dependency injection into the class {@link VehicleStatusDataCoordinator}.
 */
public final class VehicleStatusDataCoordinator$$InjectAdapter extends Binding<VehicleStatusDataCoordinator> implements MembersInjector<VehicleStatusDataCoordinator>, Provider<VehicleStatusDataCoordinator> {

    private Binding<AccountManager> parameter_pAccountManager;
    private Binding<VehicleStatusReportConnector> field_mVehicleStatusReportConnector;
    private Binding<AbstractDataCoordinator> supertype;

    public VehicleStatusDataCoordinator$$InjectAdapter() {
        // The first key is used to provide whole instances and the second to inject members only;
        // true marks the binding as a singleton.
        super("com.bralator.sdk.backendconnector.coordinator.VehicleStatusDataCoordinator", "members/com.bralator.sdk.backendconnector.coordinator.VehicleStatusDataCoordinator", true, VehicleStatusDataCoordinator.class);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
        parameter_pAccountManager = (Binding<AccountManager>) linker.requestBinding("com.bralator.sdk.backendconnector.account.AccountManager", VehicleStatusDataCoordinator.class, getClass().getClassLoader());
        field_mVehicleStatusReportConnector = (Binding<VehicleStatusReportConnector>) linker.requestBinding("com.bralator.sdk.backendconnector.connector.VehicleStatusReportConnector", VehicleStatusDataCoordinator.class, getClass().getClassLoader());

        // Passing false for mustHaveInjections lets the link succeed even if the superclass
        // declares no injected members.
        supertype = (Binding<AbstractDataCoordinator>) linker.requestBinding("members/com.bralator.sdk.backendconnector.coordinator.AbstractDataCoordinator", VehicleStatusDataCoordinator.class, getClass().getClassLoader(), false, true);
    }

    /**
     * The constructor argument is needed to create the instance, so it goes to getBindings; the
     * field and superclass are only needed for member injection.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(parameter_pAccountManager);
        injectMembersBindings.add(field_mVehicleStatusReportConnector);
        injectMembersBindings.add(supertype);
    }

    @Override public VehicleStatusDataCoordinator get() {
        VehicleStatusDataCoordinator result = new VehicleStatusDataCoordinator(parameter_pAccountManager.get());
        injectMembers(result);
        return result;
    }

    @Override public void injectMembers(VehicleStatusDataCoordinator object) {
        // The field is set only after the constructor returns, so it is still null while the
        // constructor runs.
        object.mVehicleStatusReportConnector = field_mVehicleStatusReportConnector.get();
        supertype.injectMembers(object);
    }
}
