package com.bralator.sdk.backendconnector.coordinator;

import static com.bralator.sdk.backendconnector.StandInGraph.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bralator.sdk.backendconnector.StandInGraph;
import com.bralator.sdk.backendconnector.StandInGraph.EventCatcher;
import com.bralator.sdk.backendconnector.coordinator.VehicleStatusDataCoordinator.UpdateVsrEvent;
import com.bralator.sdk.backendconnector.event.AbstractDataCoordinatorEvent;
import com.bralator.sdk.backendconnector.event.DiebstahlWarnAnlageUpdatedEvent;
import com.bralator.sdk.backendconnector.event.GeofenceDataUpdatedEvent;
import com.bralator.sdk.backendconnector.event.OperationListUpdatedEvent;
import com.bralator.sdk.backendconnector.event.RemoteBatteryChargeUpdatedEvent;
import com.bralator.sdk.backendconnector.event.RemotePretripClimatizationUpdatedEvent;
import com.bralator.sdk.backendconnector.event.RemoteStandheizungUpdatedEvent;
import com.bralator.sdk.backendconnector.event.RemoteTripStatisticsUpdatedEvent;
import com.bralator.sdk.backendconnector.event.SpeedAlertDataUpdatedEvent;
import com.bralator.sdk.backendconnector.event.UpdateCarFinderEvent;
import com.bralator.sdk.backendconnector.event.ValetAlertDataUpdatedEvent;
import com.bralator.sdk.backendconnector.vehicle.TripData;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.climate.ClimatisationState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import javax.inject.Inject;

/** Each data coordinator refreshes the selected car from the backend stand-in and posts its event. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataCoordinatorsTest {

    @Inject VehicleStatusDataCoordinator vehicleStatus;
    @Inject CarFinderDataCoordinator carFinder;
    @Inject RemoteStandheizungsDataCoordinator auxiliaryHeating;
    @Inject RemotePreTripClimatizationDataCoordinator preTripClimatisation;
    @Inject RemoteBatteryChargeDataCoordinator batteryCharge;
    @Inject RemoteTripStatisticsDataCoordinator tripStatistics;
    @Inject SpeedAlertDataCoordinator speedAlert;
    @Inject GeofenceDataCoordinator geofence;
    @Inject ValetAlertDataCoordinator valetAlert;
    @Inject DiebstahlWarnAnlageDataCoordinator antiTheftAlarm;
    @Inject VehicleDataCoordinator vehicleData;

    private StandInGraph graph;
    private Vehicle vehicle;

    @Before
    public void setUp() throws Exception {
        graph = new StandInGraph();
        com.bralator.sdk.utility.injection.DaggerHelper.inject(this);
        vehicle = graph.logOnAndSelectVehicle();
    }

    @After
    public void tearDown() {
        graph.stop();
    }

    private static <T extends AbstractDataCoordinatorEvent> T awaitWithoutError(EventCatcher<T> pCatcher) throws InterruptedException {
        T event = await(pCatcher);
        assertNotNull(event);
        assertFalse(String.valueOf(event.getThrowable()), event.hasAnError());
        return event;
    }

    @Test
    public void vehicleStatusFromTheBackend() throws Exception {
        EventCatcher<UpdateVsrEvent> completed = new EventCatcher<UpdateVsrEvent>(UpdateVsrEvent.class) {
            @Override protected boolean accept(UpdateVsrEvent pEvent) {
                return pEvent.getRequestStatus() != UpdateVsrEvent.RequestStatus.REQUESTING_BACKEND;
            }
        };
        vehicleStatus.forceRefresh();

        assertEquals(UpdateVsrEvent.RequestStatus.COMPLETED_BACKEND, await(completed).getRequestStatus());
        assertEquals(Integer.valueOf(12345), vehicle.getStatus().getTotalKilometers());
    }

    @Test
    public void vehicleStatusFromTheCarIsPolledUntilDone() throws Exception {
        vehicleStatusFromTheBackend();
        EventCatcher<UpdateVsrEvent> completed = new EventCatcher<UpdateVsrEvent>(UpdateVsrEvent.class) {
            @Override protected boolean accept(UpdateVsrEvent pEvent) {
                return pEvent.getRequestType() == VehicleStatusDataCoordinator.RequestType.VEHICLE
                        && pEvent.getRequestStatus() != UpdateVsrEvent.RequestStatus.REQUESTING_BACKEND
                        && pEvent.getRequestStatus() != UpdateVsrEvent.RequestStatus.REQUESTING_VEHICLE;
            }
        };
        vehicleStatus.requestVehicleStatusUpdateWithVehicleWakeUp();

        UpdateVsrEvent event = await(completed);
        assertEquals(String.valueOf(event.getThrowable()), UpdateVsrEvent.RequestStatus.COMPLETED_VEHICLE, event.getRequestStatus());
        assertFalse(vehicleStatus.isRequesting(VehicleStatusDataCoordinator.RequestType.VEHICLE));
    }

    @Test
    public void theCarsCompletionPushEndsTheWaitForTheNextPoll() throws Exception {
        vehicleStatusFromTheBackend();
        final java.util.List<UpdateVsrEvent.RequestStatus> statuses = new java.util.concurrent.CopyOnWriteArrayList<>();
        EventCatcher<UpdateVsrEvent> completed = new EventCatcher<UpdateVsrEvent>(UpdateVsrEvent.class) {
            @Override protected boolean accept(UpdateVsrEvent pEvent) {
                statuses.add(pEvent.getRequestStatus());
                return false;
            }
        };
        vehicleStatus.requestVehicleStatusUpdateWithVehicleWakeUp();
        long end = System.currentTimeMillis() + 5000;
        while (!statuses.contains(UpdateVsrEvent.RequestStatus.REQUESTING_VEHICLE) && System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }

        // the next poll waits on the main looper's clock, which stands still here
        com.bralator.sdk.utility.event.EventManager.post(new com.bralator.sdk.backendconnector.event.OperationCompletedEvent("statusreport_v1"));
        while (!statuses.contains(UpdateVsrEvent.RequestStatus.COMPLETED_VEHICLE) && System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        com.bralator.sdk.utility.event.EventManager.unregister(completed);

        assertTrue(statuses.toString(), statuses.contains(UpdateVsrEvent.RequestStatus.COMPLETED_VEHICLE));
    }

    @Test
    public void carFinder() throws Exception {
        EventCatcher<UpdateCarFinderEvent> updated = new EventCatcher<>(UpdateCarFinderEvent.class);
        carFinder.forceRefresh();

        assertNull(await(updated).getThrowable());
        assertEquals(39908722, vehicle.getLocation().getLatitudeE6());
    }

    @Test
    public void auxiliaryHeating() throws Exception {
        EventCatcher<RemoteStandheizungUpdatedEvent> updated = new EventCatcher<>(RemoteStandheizungUpdatedEvent.class);
        auxiliaryHeating.forceRefresh();

        awaitWithoutError(updated);
        assertEquals(ClimatisationState.OFF, vehicle.getClimate().getClimatisationReport().getState());
    }

    @Test
    public void preTripClimatisation() throws Exception {
        EventCatcher<RemotePretripClimatizationUpdatedEvent> updated = new EventCatcher<>(RemotePretripClimatizationUpdatedEvent.class);
        preTripClimatisation.forceRefresh();

        awaitWithoutError(updated);
        assertFalse(vehicle.getPreTripClimatizationStatus().getClimatisationState().isRunning());
    }

    @Test
    public void batteryCharge() throws Exception {
        EventCatcher<RemoteBatteryChargeUpdatedEvent> updated = new EventCatcher<>(RemoteBatteryChargeUpdatedEvent.class);
        batteryCharge.forceRefresh();

        awaitWithoutError(updated);
        assertNotNull(vehicle.getBatteryChargeStatus().getChargingStatusData());
    }

    @Test
    public void tripStatistics() throws Exception {
        EventCatcher<RemoteTripStatisticsUpdatedEvent> updated = new EventCatcher<>(RemoteTripStatisticsUpdatedEvent.class);
        tripStatistics.forceRefresh();

        assertNull(await(updated).getThrowable());
        assertEquals(1, vehicle.getTripStatistics(TripData.LONG_TERM).size());
    }

    @Test
    public void speedAlertWithoutDefinitionsStillFetchesAlerts() throws Exception {
        EventCatcher<SpeedAlertDataUpdatedEvent> updated = new EventCatcher<>(SpeedAlertDataUpdatedEvent.class);
        speedAlert.forceRefresh();

        awaitWithoutError(updated);
        assertEquals(1, vehicle.getSpeedAlertAlerts().size());
    }

    @Test
    public void geofenceWithoutDefinitionsStillFetchesAlerts() throws Exception {
        EventCatcher<GeofenceDataUpdatedEvent> updated = new EventCatcher<>(GeofenceDataUpdatedEvent.class);
        geofence.forceRefresh();

        awaitWithoutError(updated);
        assertEquals("EXIT_GREENZONE", vehicle.getGeofenceAlerts().get(0).getAlertType());
    }

    @Test
    public void valetAlertWithoutDefinitionStoresADeactivatedOne() throws Exception {
        EventCatcher<ValetAlertDataUpdatedEvent> updated = new EventCatcher<>(ValetAlertDataUpdatedEvent.class);
        valetAlert.forceRefresh();

        awaitWithoutError(updated);
        assertEquals("DEACTIVATE", vehicle.getValetAlertDefinition().getType());
        assertEquals(1, vehicle.getValetAlertAlerts().size());
    }

    @Test
    public void antiTheftAlarm() throws Exception {
        EventCatcher<DiebstahlWarnAnlageUpdatedEvent> updated = new EventCatcher<>(DiebstahlWarnAnlageUpdatedEvent.class);
        antiTheftAlarm.forceRefresh();

        awaitWithoutError(updated);
        assertEquals(12345, vehicle.getDiebstahlWarnAnlagePushHistory().getEntry().getMileAgeInKm());
    }

    @Test
    public void refreshIsSkippedWhenTheOperationIsNotGranted() throws Exception {
        vehicle.setOperationList(null);

        carFinder.forceRefresh();

        assertFalse(carFinder.isRequesting());
        assertNull(vehicle.getLocation());
        assertEquals(0, graph.server.getCallCount("GET bs/cf/v1/vehicles/V/position"));
    }

    @Test
    public void operationListIsFetchedOnceForTheSelectedCar() throws Exception {
        String operationList = "GET rolesrights/operationlist/v2/vehicles/V/operations";
        EventCatcher<OperationListUpdatedEvent> updated = new EventCatcher<>(OperationListUpdatedEvent.class);
        vehicleData.updateOperationList();
        assertTrue(await(updated).getOperationList().hasService("rlu_v1"));
        while (vehicleData.isRequesting()) {
            Thread.sleep(5);
        }
        int fetches = graph.server.getCallCount(operationList);

        // the list already belongs to the selected car, so no further fetch starts
        assertTrue(vehicleData.isServiceIdAvailable("rlu_v1"));
        assertTrue(vehicleData.isServiceIdEnabled("carfinder_v1"));
        assertFalse(vehicleData.isServiceIdAvailable("mobilekey_v1"));
        while (vehicleData.isRequesting()) {
            Thread.sleep(5);
        }
        assertEquals(fetches, graph.server.getCallCount(operationList));
    }
}
