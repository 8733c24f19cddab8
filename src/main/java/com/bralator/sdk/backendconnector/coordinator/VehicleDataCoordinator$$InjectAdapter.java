/*
 * Wires a VehicleDataCoordinator into the Dagger 1 object graph: attach asks the Linker for one
 * binding per dependency, getDependencies reports those bindings, get builds the instance and
 * injectMembers fills its fields. attach has to run before get or injectMembers, because both read
 * the binding fields that attach sets. get passes the account manager and the operation list
 * connector to the constructor and only then calls injectMembers. The ten sub-coordinator fields
 * and the superclass members are therefore set after the constructor has already returned.
 */
package com.bralator.sdk.backendconnector.coordinator;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.connector.OperationListConnector;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing a {@link com.bralator.sdk.backendconnector.coordinator.VehicleDataCoordinator}.
 */
public final class VehicleDataCoordinator$$InjectAdapter 
    extends Binding<VehicleDataCoordinator>
    implements MembersInjector<VehicleDataCoordinator>, Provider<VehicleDataCoordinator> {

    /**
     * Set by attach; this binding and the next one supply the two constructor arguments that get
     * reads.
     */
    private Binding<AccountManager> accountManagerBinding;
    private Binding<OperationListConnector> operationListConnectorBinding;
    /**
     * Each of these ten bindings supplies one package-visible field of VehicleDataCoordinator, and
     * injectMembers assigns them.
     */
    private Binding<VehicleStatusDataCoordinator> vehicleStatusDataCoordinatorBinding;
    private Binding<CarFinderDataCoordinator> carFinderDataCoordinatorBinding;
    private Binding<RemoteStandheizungsDataCoordinator> remoteStandheizungsDataCoordinatorBinding;
    private Binding<RemoteBatteryChargeDataCoordinator> remoteBatteryChargeDataCoordinatorBinding;
    private Binding<RemotePreTripClimatizationDataCoordinator> preTripClimatizationDataCoordinatorBinding;
    private Binding<RemoteTripStatisticsDataCoordinator> remoteTripStatisticsDataCoordinatorBinding;
    private Binding<SpeedAlertDataCoordinator> speedAlertDataCoordinatorBinding;
    private Binding<GeofenceDataCoordinator> geofenceDataCoordinatorBinding;
    private Binding<ValetAlertDataCoordinator> valetAlertDataCoordinatorBinding;
    private Binding<DiebstahlWarnAnlageDataCoordinator> diebstahlWarnAnlageDataCoordinatorBinding;
    /**
     * Unlike the others, this binding provides no instance; it injects the members of the
     * AbstractDataCoordinator superclass into the coordinator.
     */
    private Binding<AbstractDataCoordinator> abstractDataCoordinatorBinding;

    public VehicleDataCoordinator$$InjectAdapter() {
        // The first two arguments are the keys this binding answers to: the plain class name for
        // getting an instance and the "members/" form for member injection. true marks it as a
        // singleton, matching the @Singleton on the class, so the graph builds a single
        // coordinator.
        super("com.bralator.sdk.backendconnector.coordinator.VehicleDataCoordinator", "members/com.bralator.sdk.backendconnector.coordinator.VehicleDataCoordinator", true, VehicleDataCoordinator.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // Every request names VehicleDataCoordinator as the requiring class and uses this
        // adapter's class loader, so the Linker resolves each key in the same place and can report
        // which class needed a missing binding.
        accountManagerBinding = (Binding<AccountManager>) linker.requestBinding("com.bralator.sdk.backendconnector.account.AccountManager", VehicleDataCoordinator.class, getClass().getClassLoader());
        operationListConnectorBinding = (Binding<OperationListConnector>) linker.requestBinding("com.bralator.sdk.backendconnector.connector.OperationListConnector", VehicleDataCoordinator.class, getClass().getClassLoader());
        vehicleStatusDataCoordinatorBinding = (Binding<VehicleStatusDataCoordinator>) linker.requestBinding("com.bralator.sdk.backendconnector.coordinator.VehicleStatusDataCoordinator", VehicleDataCoordinator.class, getClass().getClassLoader());
        carFinderDataCoordinatorBinding = (Binding<CarFinderDataCoordinator>) linker.requestBinding("com.bralator.sdk.backendconnector.coordinator.CarFinderDataCoordinator", VehicleDataCoordinator.class, getClass().getClassLoader());
        remoteStandheizungsDataCoordinatorBinding = (Binding<RemoteStandheizungsDataCoordinator>) linker.requestBinding("com.bralator.sdk.backendconnector.coordinator.RemoteStandheizungsDataCoordinator", VehicleDataCoordinator.class, getClass().getClassLoader());
        remoteBatteryChargeDataCoordinatorBinding = (Binding<RemoteBatteryChargeDataCoordinator>) linker.requestBinding("com.bralator.sdk.backendconnector.coordinator.RemoteBatteryChargeDataCoordinator", VehicleDataCoordinator.class, getClass().getClassLoader());
        preTripClimatizationDataCoordinatorBinding = (Binding<RemotePreTripClimatizationDataCoordinator>) linker.requestBinding("com.bralator.sdk.backendconnector.coordinator.RemotePreTripClimatizationDataCoordinator", VehicleDataCoordinator.class, getClass().getClassLoader());
        remoteTripStatisticsDataCoordinatorBinding = (Binding<RemoteTripStatisticsDataCoordinator>) linker.requestBinding("com.bralator.sdk.backendconnector.coordinator.RemoteTripStatisticsDataCoordinator", VehicleDataCoordinator.class, getClass().getClassLoader());
        speedAlertDataCoordinatorBinding = (Binding<SpeedAlertDataCoordinator>) linker.requestBinding("com.bralator.sdk.backendconnector.coordinator.SpeedAlertDataCoordinator", VehicleDataCoordinator.class, getClass().getClassLoader());
        geofenceDataCoordinatorBinding = (Binding<GeofenceDataCoordinator>) linker.requestBinding("com.bralator.sdk.backendconnector.coordinator.GeofenceDataCoordinator", VehicleDataCoordinator.class, getClass().getClassLoader());
        valetAlertDataCoordinatorBinding = (Binding<ValetAlertDataCoordinator>) linker.requestBinding("com.bralator.sdk.backendconnector.coordinator.ValetAlertDataCoordinator", VehicleDataCoordinator.class, getClass().getClassLoader());
        diebstahlWarnAnlageDataCoordinatorBinding = (Binding<DiebstahlWarnAnlageDataCoordinator>) linker.requestBinding("com.bralator.sdk.backendconnector.coordinator.DiebstahlWarnAnlageDataCoordinator", VehicleDataCoordinator.class, getClass().getClassLoader());
        // The "members/" prefix asks for the superclass's member injector rather than a provider,
        // which is why injectMembers calls injectMembers on this binding instead of get.
        abstractDataCoordinatorBinding = (Binding<AbstractDataCoordinator>) linker.requestBinding("members/com.bralator.sdk.backendconnector.coordinator.AbstractDataCoordinator", VehicleDataCoordinator.class, getClass().getClassLoader(), false, true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Constructor dependencies go into getBindings, while field and superclass injections go
        // into injectMembersBindings, mirroring how get and injectMembers use them.
        getBindings.add(accountManagerBinding);
        getBindings.add(operationListConnectorBinding);
        injectMembersBindings.add(vehicleStatusDataCoordinatorBinding);
        injectMembersBindings.add(carFinderDataCoordinatorBinding);
        injectMembersBindings.add(remoteStandheizungsDataCoordinatorBinding);
        injectMembersBindings.add(remoteBatteryChargeDataCoordinatorBinding);
        injectMembersBindings.add(preTripClimatizationDataCoordinatorBinding);
        injectMembersBindings.add(remoteTripStatisticsDataCoordinatorBinding);
        injectMembersBindings.add(speedAlertDataCoordinatorBinding);
        injectMembersBindings.add(geofenceDataCoordinatorBinding);
        injectMembersBindings.add(valetAlertDataCoordinatorBinding);
        injectMembersBindings.add(diebstahlWarnAnlageDataCoordinatorBinding);
        injectMembersBindings.add(abstractDataCoordinatorBinding);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public VehicleDataCoordinator get() {
        // The constructor itself calls updateOperationList, so that first update runs while every
        // injected field is still null.
        VehicleDataCoordinator result = new VehicleDataCoordinator(accountManagerBinding.get(), operationListConnectorBinding.get());
        // Field injection follows construction; a caller that already holds an instance can call
        // injectMembers on its own.
        injectMembers(result);
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void injectMembers(VehicleDataCoordinator object) {
        // The assignment order here does not matter for refreshing, because VehicleDataCoordinator
        // builds its own ordered list from these fields.
        object.mVehicleStatusDataCoordinator = vehicleStatusDataCoordinatorBinding.get();
        object.mCarFinderDataCoordinator = carFinderDataCoordinatorBinding.get();
        object.mRemoteStandheizungsDataCoordinator = remoteStandheizungsDataCoordinatorBinding.get();
        object.mRemoteBatteryChargeDataCoordinator = remoteBatteryChargeDataCoordinatorBinding.get();
        object.mPreTripClimatizationDataCoordinator = preTripClimatizationDataCoordinatorBinding.get();
        object.mRemoteTripStatisticsDataCoordinator = remoteTripStatisticsDataCoordinatorBinding.get();
        object.mSpeedAlertDataCoordinator = speedAlertDataCoordinatorBinding.get();
        object.mGeofenceDataCoordinator = geofenceDataCoordinatorBinding.get();
        object.mValetAlertDataCoordinator = valetAlertDataCoordinatorBinding.get();
        object.mDiebstahlwarnanlageDataCoordinator = diebstahlWarnAnlageDataCoordinatorBinding.get();
        // Runs after the subclass fields are set and hands the same object to the binding that
        // fills the superclass members.
        abstractDataCoordinatorBinding.injectMembers(object);
    }

}
