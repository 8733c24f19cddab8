/*
 * Tests that each data coordinator fetches its data from the RemoteStandIn server, posts its
 * update event and writes the result into the one shared Vehicle. Most tests use
 * RemoteStandIn.refresh, which returns the coordinator's event. The vehicle status tests instead
 * start a request, poll isRequesting until it clears, and read the newest event from an Events
 * recorder. That recorder has to be created before the request so it sees every event the request
 * posts. The last two tests count server calls to prove when a coordinator does not go to the
 * network.
 */
package com.bralator.sdk.backendconnector.coordinator;

import static de.evrirel.mmiapp.AppTestSupport.await;
import static de.evrirel.mmiapp.grauedienste.RemoteStandIn.refresh;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;

import com.bralator.sdk.backendconnector.connector.VehicleStatusReportConnector;
import com.bralator.sdk.backendconnector.coordinator.VehicleStatusDataCoordinator.UpdateVsrEvent;
import com.bralator.sdk.backendconnector.event.DiebstahlWarnAnlageUpdatedEvent;
import com.bralator.sdk.backendconnector.event.GeofenceDataUpdatedEvent;
import com.bralator.sdk.backendconnector.event.OperationCompletedEvent;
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
import com.bralator.sdk.utility.event.EventManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.evrirel.mmiapp.grauedienste.RemoteStandIn;
import de.evrirel.mmiapp.grauedienste.RemoteStandIn.Events;

import javax.inject.Inject;

/** Each data coordinator refreshes the selected car from the backend stand-in and posts its event. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataCoordinatorsTest {

    /**
     * Null until setUp injects them. Every coordinator reads and writes the same Vehicle that the
     * assertions inspect.
     */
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

    /**
     * JUnit builds a new test instance for each test, so every test gets a fresh RemoteStandIn and
     * vehicle.
     */
    @Rule
    public final RemoteStandIn standIn = new RemoteStandIn();
    /**
     * Field initializers run in declaration order, so standIn must stay declared above this line;
     * otherwise standIn is still null here and construction fails.
     */
    private final Vehicle vehicle = standIn.vehicle;

    @Before
    public void setUp() {
        com.bralator.sdk.utility.injection.DaggerHelper.inject(this);
    }

    @Test
    public void vehicleStatusFromTheBackend() throws Exception {
        Events<UpdateVsrEvent> events = new Events<>(UpdateVsrEvent.class);
        vehicleStatus.forceRefresh();
        // The coordinator can post more than one event per request, so the test waits for the
        // backend request to end; only then is events.last the final status.
        await(() -> !vehicleStatus.isRequesting(VehicleStatusDataCoordinator.RequestType.BACKEND));

        assertEquals(UpdateVsrEvent.RequestStatus.COMPLETED_BACKEND, events.last.getRequestStatus());
        // The test uses Integer.valueOf because assertEquals(int, Integer) matches both the (long,
        // long) and (Object, Object) overloads and would not compile.
        assertEquals(Integer.valueOf(12345), vehicle.getStatus().getTotalKilometers());
    }

    @Test
    public void vehicleStatusFromTheCarIsPolledUntilDone() throws Exception {
        // the car's last status, as the status tile fetches it before the car is asked
        RemoteStandIn.get(VehicleStatusReportConnector.class).getVehicleStatus(vehicle).toBlocking().last();
        Events<UpdateVsrEvent> events = new Events<>(UpdateVsrEvent.class);
        // Waking the car makes the coordinator poll it repeatedly. The test therefore waits on the
        // VEHICLE request type, not BACKEND.
        vehicleStatus.requestVehicleStatusUpdateWithVehicleWakeUp();
        await(() -> !vehicleStatus.isRequesting(VehicleStatusDataCoordinator.RequestType.VEHICLE));

        // The message is the event's throwable, so a failure shows the error behind a wrong
        // status; String.valueOf turns a null throwable into "null" instead of throwing.
        assertEquals(String.valueOf(events.last.getThrowable()), UpdateVsrEvent.RequestStatus.COMPLETED_VEHICLE, events.last.getRequestStatus());
    }

    @Test
    public void theCarsCompletionPushEndsTheWaitForTheNextPoll() throws Exception {
        // the car's last status, as the status tile fetches it before the car is asked
        RemoteStandIn.get(VehicleStatusReportConnector.class).getVehicleStatus(vehicle).toBlocking().last();
        Events<UpdateVsrEvent> events = new Events<>(UpdateVsrEvent.class);
        // This is the start point for the elapsed-time bound checked at the end.
        long asked = SystemClock.uptimeMillis();
        vehicleStatus.requestVehicleStatusUpdateWithVehicleWakeUp();
        // Waiting for REQUESTING_VEHICLE makes sure the push below arrives while the coordinator
        // is waiting between polls, not before the request starts.
        await(() -> events.last != null && events.last.getRequestStatus() == UpdateVsrEvent.RequestStatus.REQUESTING_VEHICLE);

        // The completion push for the status report operation; the coordinator has to treat it as
        // the end of the car request.
        EventManager.post(new OperationCompletedEvent("statusreport_v1"));
        await(() -> events.last.getRequestStatus() == UpdateVsrEvent.RequestStatus.COMPLETED_VEHICLE);

        // the next poll comes 10 s after the car was found still at work, at the earliest
        assertTrue(SystemClock.uptimeMillis() - asked < 10000);
    }

    @Test
    public void carFinder() throws Exception {
        // RemoteStandIn.refresh returns the posted event, and a null throwable means the fetch
        // succeeded.
        assertNull(refresh(carFinder, UpdateCarFinderEvent.class).getThrowable());
        assertEquals(39908722, vehicle.getLocation().getLatitudeE6());
    }

    @Test
    public void auxiliaryHeating() throws Exception {
        refresh(auxiliaryHeating, RemoteStandheizungUpdatedEvent.class);
        assertEquals(ClimatisationState.OFF, vehicle.getClimate().getClimatisationReport().getState());
    }

    @Test
    public void preTripClimatisation() throws Exception {
        refresh(preTripClimatisation, RemotePretripClimatizationUpdatedEvent.class);
        assertFalse(vehicle.getPreTripClimatizationStatus().getClimatisationState().isRunning());
    }

    @Test
    public void batteryCharge() throws Exception {
        refresh(batteryCharge, RemoteBatteryChargeUpdatedEvent.class);
        assertNotNull(vehicle.getBatteryChargeStatus().getChargingStatusData());
    }

    @Test
    public void tripStatistics() throws Exception {
        assertNull(refresh(tripStatistics, RemoteTripStatisticsUpdatedEvent.class).getThrowable());
        assertEquals(1, vehicle.getTripStatistics(TripData.LONG_TERM).size());
    }

    @Test
    public void speedAlertWithoutDefinitionsStillFetchesAlerts() throws Exception {
        refresh(speedAlert, SpeedAlertDataUpdatedEvent.class);
        assertEquals(1, vehicle.getSpeedAlertAlerts().size());
    }

    @Test
    public void geofenceWithoutDefinitionsStillFetchesAlerts() throws Exception {
        refresh(geofence, GeofenceDataUpdatedEvent.class);
        assertEquals("EXIT_GREENZONE", vehicle.getGeofenceAlerts().get(0).getAlertType());
    }

    @Test
    public void valetAlertWithoutDefinitionStoresADeactivatedOne() throws Exception {
        refresh(valetAlert, ValetAlertDataUpdatedEvent.class);
        assertEquals("DEACTIVATE", vehicle.getValetAlertDefinition().getType());
        assertEquals(1, vehicle.getValetAlertAlerts().size());
    }

    @Test
    public void antiTheftAlarm() throws Exception {
        refresh(antiTheftAlarm, DiebstahlWarnAnlageUpdatedEvent.class);
        assertEquals(12345, vehicle.getDiebstahlWarnAnlagePushHistory().getEntry().getMileAgeInKm());
    }

    @Test
    public void refreshIsSkippedWhenTheOperationIsNotGranted() throws Exception {
        // With no operation list, no service is granted. The refresh must stop before any request.
        vehicle.setOperationList(null);

        carFinder.forceRefresh();

        // Right after forceRefresh returns, nothing is in flight, no location was stored, and the
        // server recorded no call to the position path.
        assertFalse(carFinder.isRequesting());
        assertNull(vehicle.getLocation());
        assertEquals(0, standIn.server.getCallCount("GET bs/cf/v1/vehicles/V/position"));
    }

    @Test
    public void operationListIsFetchedOnceForTheSelectedCar() throws Exception {
        // Server calls are counted by method plus path, with V as the vehicle id in the path.
        String operationList = "GET rolesrights/operationlist/v2/vehicles/V/operations";
        Events<OperationListUpdatedEvent> updated = new Events<>(OperationListUpdatedEvent.class);
        vehicleData.updateOperationList();
        await(() -> updated.last != null);
        assertTrue(updated.last.getOperationList().hasService("rlu_v1"));
        // The first update event can come before the request has fully finished, so the test
        // busy-waits until it ends. Only then is the call count stable enough to snapshot.
        while (vehicleData.isRequesting()) {
            Thread.sleep(5);
        }
        int fetches = standIn.server.getCallCount(operationList);

        // the list already belongs to the selected car, so no further fetch starts
        assertTrue(vehicleData.isServiceIdAvailable("rlu_v1"));
        assertTrue(vehicleData.isServiceIdEnabled("carfinder_v1"));
        assertFalse(vehicleData.isServiceIdAvailable("mobilekey_v1"));
        // The second wait lets any fetch a query did start finish, so it would show up in the
        // count.
        while (vehicleData.isRequesting()) {
            Thread.sleep(5);
        }
        assertEquals(fetches, standIn.server.getCallCount(operationList));
    }
}
