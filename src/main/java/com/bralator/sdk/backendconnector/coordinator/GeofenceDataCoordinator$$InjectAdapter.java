/*
 * Dagger binding that creates GeofenceDataCoordinator through its account manager constructor,
 * then fills the connector field and the superclass members. attach resolves all three bindings
 * and must run before get or injectMembers, which read them. getDependencies reports the
 * constructor dependency separately from the two used for field injection.
 */
package com.bralator.sdk.backendconnector.coordinator;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.connector.nar.GeofenceConnector;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that constructs {@link GeofenceDataCoordinator} and injects its members, including
 * those of its superclass.
 */
public final class GeofenceDataCoordinator$$InjectAdapter extends Binding<GeofenceDataCoordinator>
        implements MembersInjector<GeofenceDataCoordinator>, Provider<GeofenceDataCoordinator> {
    private Binding<AccountManager> accountManagerBinding;
    private Binding<AbstractDataCoordinator> superBinding;
    private Binding<GeofenceConnector> geofenceConnectorBinding;

    public GeofenceDataCoordinator$$InjectAdapter() {
        // Keys for the provided type and for its members, the singleton flag set to true, and the
        // class that requires the bindings.
        super("com.bralator.sdk.backendconnector.coordinator.GeofenceDataCoordinator",
                "members/com.bralator.sdk.backendconnector.coordinator.GeofenceDataCoordinator", true,
                GeofenceDataCoordinator.class);
    }

    @Override
    public void attach(Linker linker) {
        accountManagerBinding = (Binding<AccountManager>) linker.requestBinding(
                "com.bralator.sdk.backendconnector.account.AccountManager",
                GeofenceDataCoordinator.class, getClass().getClassLoader());
        geofenceConnectorBinding = (Binding<GeofenceConnector>) linker.requestBinding(
                "com.bralator.sdk.backendconnector.connector.nar.GeofenceConnector",
                GeofenceDataCoordinator.class, getClass().getClassLoader());
        // Requested as a members-only binding; the false flag allows AbstractDataCoordinator to
        // have no injectable members.
        superBinding = (Binding<AbstractDataCoordinator>) linker.requestBinding("members/com.bralator.sdk.backendconnector.coordinator.AbstractDataCoordinator",
                GeofenceDataCoordinator.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(accountManagerBinding);
        injectMembersBindings.add(geofenceConnectorBinding);
        injectMembersBindings.add(superBinding);
    }

    @Override
    public GeofenceDataCoordinator get() {
        // The connector is not a constructor argument, so only the following injectMembers call
        // sets it.
        GeofenceDataCoordinator result = new GeofenceDataCoordinator(accountManagerBinding.get());
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(GeofenceDataCoordinator object) {
        object.mGeofenceConnector = geofenceConnectorBinding.get();
        // Superclass members are injected after the subclass field, on the same object.
        superBinding.injectMembers(object);
    }

}
