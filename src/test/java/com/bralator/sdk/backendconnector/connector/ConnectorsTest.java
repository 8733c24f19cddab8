/*
 * Runs each backend connector against the server that the RemoteStandIn rule starts, then checks
 * what the connector returned or wrote into the rule's vehicle. setUp fills the connector fields
 * through Dagger before each test, and every test reads and changes that one vehicle object. Most
 * calls are made blocking with toBlocking(); the ones that report on the main thread go through
 * onMainThread instead. Any action that needs a PIN first gets a security token from authorize,
 * which runs the authorization connector's two-step challenge.
 */
package com.bralator.sdk.backendconnector.connector;

import static de.evrirel.mmiapp.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.bralator.sdk.backendconnector.account.CredentialStorage;
import com.bralator.sdk.backendconnector.auth.PinChallenge;
import com.bralator.sdk.backendconnector.auth.SecurityToken;
import com.bralator.sdk.backendconnector.config.IBackendConfiguration;
import com.bralator.sdk.backendconnector.config.backend.Backend;
import com.bralator.sdk.backendconnector.connector.nar.SpeedAlertConnector;
import com.bralator.sdk.backendconnector.connector.nar.ValetAlertConnector;
import com.bralator.sdk.backendconnector.connector.phev.RemoteBatteryChargeConnector;
import com.bralator.sdk.backendconnector.connector.phev.RemoteDepartureTimeConnector;
import com.bralator.sdk.backendconnector.connector.phev.RemotePreTripClimatizationConnector;
import com.bralator.sdk.backendconnector.connector.phev.RemoteTripStatisticsConnector;
import com.bralator.sdk.backendconnector.connector.rhf.RemoteHonkFlashConnector;
import com.bralator.sdk.backendconnector.error.exception.DataNotFoundForCurrentVehicleException;
import com.bralator.sdk.backendconnector.error.exception.InvalidSecurityPinException;
import com.bralator.sdk.backendconnector.vehicle.TripData;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.batterycharge.ChargingStatusData;
import com.bralator.sdk.backendconnector.vehicle.climate.ClimatisationState;
import com.bralator.sdk.backendconnector.vehicle.climate.DepartureTimer;
import com.bralator.sdk.backendconnector.vehicle.VehicleIdentificationNumber;
import com.bralator.sdk.backendconnector.vehicle.nar.AbstractNarDefinition;
import com.bralator.sdk.backendconnector.vehicle.nar.CircleArea;
import com.bralator.sdk.backendconnector.vehicle.nar.speedalert.SpeedAlertDefinition;
import com.bralator.sdk.backendconnector.vehicle.nar.speedalert.SpeedAlertDefinitionList;
import com.bralator.sdk.backendconnector.vehicle.nar.valetalert.ValetAlertDefinition;
import com.bralator.sdk.backendconnector.vehicle.request.RequestAction;
import com.bralator.sdk.backendconnector.vehicle.rhf.RemoteHonkFlashSetting;
import com.bralator.sdk.geoutility.AALLocation;
import com.bralator.sdk.push.PushNotificationToken;
import com.bralator.sdk.utility.util.Timestamp;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.evrirel.mmiapp.grauedienste.RemoteStandIn;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

import javax.inject.Inject;

import rx.Observable;
import rx.observers.TestSubscriber;
import standin.backend.BackendStandIn;

/** Each connector makes its call against the backend stand-in and maps the answer into the vehicle. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConnectorsTest {

    /**
     * These fields are set by DaggerHelper.inject in setUp, so they are null until then and can't
     * be used in field initializers.
     */
    @Inject CarConnector carConnector;
    @Inject UserManagementConnector userManagementConnector;
    @Inject AuthorizationConnector authorizationConnector;
    @Inject VehicleStatusReportConnector vehicleStatusReportConnector;
    @Inject CarFinderConnector carFinderConnector;
    @Inject LockUnlockConnector lockUnlockConnector;
    @Inject ClimateConnector climateConnector;
    @Inject RemotePreTripClimatizationConnector preTripClimatizationConnector;
    @Inject RemoteBatteryChargeConnector batteryChargeConnector;
    @Inject RemoteDepartureTimeConnector departureTimeConnector;
    @Inject RemoteTripStatisticsConnector tripStatisticsConnector;
    @Inject SpeedAlertConnector speedAlertConnector;
    @Inject ValetAlertConnector valetAlertConnector;
    @Inject DiebstahlWarnAnlageConnector antiTheftAlarmConnector;
    @Inject RemoteHonkFlashConnector honkFlashConnector;
    @Inject PushNotificationConnector pushNotificationConnector;

    /**
     * JUnit makes a new test object for each test, so each test gets its own rule object, which
     * JUnit applies around that test.
     */
    @Rule
    public final RemoteStandIn standIn = new RemoteStandIn();
    /**
     * Field initializers run in the order they are written, so this line must stay below standIn;
     * otherwise it would read a null rule.
     */
    private final Vehicle vehicle = standIn.vehicle;

    @Before
    public void setUp() {
        // Injection runs before each test because each test has a new instance with empty fields.
        com.bralator.sdk.utility.injection.DaggerHelper.inject(this);
    }

    /** Runs a call whose results come on the main thread (the test's) to its end. */
    private static void onMainThread(Observable<?> pCall) throws Exception {
        // TestSubscriber only records events, so subscribing does not block the test thread while
        // results are delivered.
        final TestSubscriber<Object> subscriber = new TestSubscriber<>();
        pCall.subscribe(subscriber);
        // The wait counts errors as well as completions, so a failing call also ends the wait, and
        // assertNoErrors then reports that error instead of the wait running out.
        await(() -> subscriber.getCompletions() + subscriber.getOnErrorEvents().size() > 0);
        subscriber.assertNoErrors();
    }

    /**
     * Two steps: startAuthentication returns the challenge for the service and operation, the PIN
     * is set on it, and completeAuthentication exchanges it for the token; a wrong PIN comes out
     * of the second blocking single() as an exception.
     */
    private SecurityToken authorize(String pServiceId, String pOperationId, String pPin) {
        PinChallenge challenge = authorizationConnector.startAuthentication(vehicle, pServiceId, pOperationId).toBlocking().single();
        challenge.setPin(pPin);
        return authorizationConnector.completeAuthentication(challenge).toBlocking().single();
    }

    /**
     * Only getters of the vehicle are called here, so this checks the data that was already mapped
     * before the test body runs.
     */
    @Test
    public void carDataConnectInfoAndOperationListAreMapped() {
        assertEquals("A3 Sportback e-tron", vehicle.getMetadata().getModelName());
        assertEquals(BackendStandIn.COUNTRY, vehicle.getAudiConnectInfo().getCountry());
        assertTrue(vehicle.isAudiConnect());
        // For rlu_v1, LOCK has to be present and allowed, UNLOCK has to carry the SPIN
        // requirement, and G_TRIPDATA has to be absent from that service.
        assertTrue(vehicle.getOperationList().hasOperationAndIsAllowed("rlu_v1", "LOCK"));
        assertTrue(vehicle.getOperationList().getOperation("rlu_v1", "UNLOCK").requiresSPIN());
        assertFalse(vehicle.getOperationList().hasOperation("rlu_v1", "G_TRIPDATA"));
        assertEquals(3, vehicle.getChargeTimerCount());
    }

    @Test
    public void unregisteringAndRegisteringACar() {
        // lastOrDefault(null) only waits for the end of the call, so it also works if
        // unregistering emits nothing; single() on the list then fails unless exactly VIN2 is
        // left.
        carConnector.unregisterVehicle(vehicle).toBlocking().lastOrDefault(null);
        assertEquals(BackendStandIn.VIN2, carConnector.getVehicles().toBlocking().single().getVehicleIdentificationNumber().getIdentifier());

        // Registering by VIN returns a new Vehicle object, which carries the CSID and pairing code
        // the backend sends back.
        Vehicle registered = carConnector.registerVehicle(new VehicleIdentificationNumber(BackendStandIn.VIN)).toBlocking().single();

        assertEquals(BackendStandIn.CSID, registered.getCarServiceId());
        assertEquals("123456", registered.getPairingStatus().getPairingCode());
    }

    @Test
    public void pairingIsRequestedAgainWhenTheBackendHasNone() {
        // With the pairing removed, fetchPairingStatus is still expected to leave the pairing code
        // 123456 in the vehicle.
        userManagementConnector.removePairing(vehicle.getVehicleIdentificationNumber()).toBlocking().lastOrDefault(null);

        userManagementConnector.fetchPairingStatus(vehicle).toBlocking().lastOrDefault(null);

        assertEquals("123456", vehicle.getPairingStatus().getPairingCode());
    }

    @Test
    public void pinChallengeYieldsASecurityToken() {
        SecurityToken token = authorize("rlu_v1", "LOCK", BackendStandIn.PIN);

        // Only the SEC prefix of the token value is checked, not the whole value.
        assertTrue(token.getValue().startsWith("SEC"));
    }

    @Test
    public void wrongPinGivesInvalidSecurityPin() {
        // fail() is inside the try so that a returned token fails the test; the catch takes only
        // InvalidSecurityPinException, so the AssertionError from fail() is not caught.
        try {
            authorize("rlu_v1", "LOCK", "0000");
            fail();
        } catch (InvalidSecurityPinException expected) {
            // After this single wrong PIN, the exception's delay is expected to be 0.
            assertEquals(0, expected.getDelay());
        }
    }

    @Test
    public void lockMovesFromInProgressToDoneAndShowsInTheHistory() {
        // Each call gets its own token from authorize for the operation it performs, and the lock
        // sent last is the one left pending.
        lockUnlockConnector.unlock(vehicle, authorize("rlu_v1", "UNLOCK", BackendStandIn.PIN)).toBlocking().single();
        lockUnlockConnector.lock(vehicle, authorize("rlu_v1", "LOCK", BackendStandIn.PIN)).toBlocking().single();
        assertTrue(vehicle.getActionHistory().hasPendingLockAction());

        // Each updateStatus makes one poll: the first is expected to give IN_PROGRESS and the
        // second SUCCESSFUL, so adding or removing a call changes the result.
        lockUnlockConnector.updateStatus(vehicle).toBlocking().single();
        assertEquals(RequestAction.Status.IN_PROGRESS, vehicle.getActionHistory().getLockAction().getStatus());
        lockUnlockConnector.updateStatus(vehicle).toBlocking().single();
        assertEquals(RequestAction.Status.SUCCESSFUL, vehicle.getActionHistory().getLockAction().getStatus());

        // The action list holds both the unlock and the lock, hence 2.
        assertEquals(2, lockUnlockConnector.getActions(vehicle).toBlocking().single().getActionsCount());
        // The status report that follows shows the lock on the front left door.
        vehicleStatusReportConnector.getVehicleStatus(vehicle).toBlocking().single();
        assertTrue(vehicle.getStatus().getBodyStatus().getDoorFrontLeft().isLocked());
    }

    @Test
    public void vehicleStatusIsReadAndRequestedFromTheCar() throws Exception {
        vehicleStatusReportConnector.getVehicleStatus(vehicle).toBlocking().single();
        assertEquals(Integer.valueOf(12345), vehicle.getStatus().getTotalKilometers());

        // The request action stored in the history is polled twice to reach SUCCESSFUL; only after
        // that is the report fetched by that action's request id, and it again gives 12345 km.
        onMainThread(vehicleStatusReportConnector.requestStatusUpdate(vehicle));
        RequestAction request = vehicle.getActionHistory().getVehicleStatusUpdateAction();
        vehicleStatusReportConnector.updateStatus(vehicle, request).toBlocking().single();
        vehicleStatusReportConnector.updateStatus(vehicle, request).toBlocking().single();
        assertEquals(RequestAction.Status.SUCCESSFUL, vehicle.getActionHistory().getVehicleStatusUpdateAction().getStatus());
        onMainThread(vehicleStatusReportConnector.getRequestedStatusUpdate(vehicle, request.getRequestOrActionId()));
        assertEquals(Integer.valueOf(12345), vehicle.getStatus().getTotalKilometers());
    }

    @Test
    public void theCarIsAskedForItsStatusBeforeAnyStatusWasRead() throws Exception {
        // No status has been read before this request, so it has to work on a vehicle without a
        // status.
        onMainThread(vehicleStatusReportConnector.requestStatusUpdate(vehicle));

        assertNotNull(vehicle.getActionHistory().getVehicleStatusUpdateAction());
    }

    @Test
    public void carFinderGivesThePosition() {
        carFinderConnector.findCar(vehicle).toBlocking().single();

        // Latitude and longitude are compared as E6 integers, so no floating-point tolerance is
        // needed.
        assertEquals(39908722, vehicle.getLocation().getLatitudeE6());
        assertEquals(116397499, vehicle.getLocation().getLongitudeE6());
    }

    @Test
    public void auxiliaryHeatingStartsAndStops() {
        // The token is for rheating_v1/P_QSACT and the duration is 20; the report shows the result
        // only after getClimateStatus has been read again.
        climateConnector.quickStart(vehicle, authorize("rheating_v1", "P_QSACT", BackendStandIn.PIN), 20).toBlocking().single();
        climateConnector.getClimateStatus(vehicle).toBlocking().single();
        assertEquals(20, vehicle.getClimate().getClimatisationReport().getDuration());
        assertEquals(ClimatisationState.HEATING, vehicle.getClimate().getClimatisationReport().getState());

        // quickStop takes no token; reading the status again is what shows OFF.
        climateConnector.quickStop(vehicle).toBlocking().single();
        climateConnector.getClimateStatus(vehicle).toBlocking().single();
        assertEquals(ClimatisationState.OFF, vehicle.getClimate().getClimatisationReport().getState());
    }

    @Test
    public void preTripClimatisationActionGoesFromQueuedToSucceeded() {
        // Unlike the auxiliary heating, this start takes no token; its action starts as
        // PHEV_QUEUED.
        preTripClimatizationConnector.quickStart(vehicle, "electric").toBlocking().single();
        RequestAction action = vehicle.getActionHistory().getPreTripClimatizatinAction();
        assertEquals(RequestAction.Status.PHEV_QUEUED, action.getStatus());

        // Each check returns the updated action, which the next check receives; three checks are
        // needed to reach PHEV_SUCCEEDED.
        for (int i = 0; i < 3; i++) {
            action = preTripClimatizationConnector.checkActionStatus(vehicle, action).toBlocking().single();
        }
        assertEquals(RequestAction.Status.PHEV_SUCCEEDED, action.getStatus());
        preTripClimatizationConnector.getPreTripClimatizationStatus(vehicle).toBlocking().single();
        assertTrue(vehicle.getPreTripClimatizationStatus().getClimatisationState().isRunning());
    }

    @Test
    public void batteryChargingStarts() {
        batteryChargeConnector.startChargingNow(vehicle).toBlocking().single();
        batteryChargeConnector.getBatteryChargeStatus(vehicle).toBlocking().single();

        assertEquals(ChargingStatusData.ChargingState.CHARGING, vehicle.getBatteryChargeStatus().getChargingStatusData().getChargingState());
    }

    @Test
    public void aPendingChargeActionIsKeptWhenTheStatusIsRefreshed() {
        batteryChargeConnector.startChargingNow(vehicle).toBlocking().single();
        RequestAction action = vehicle.getActionHistory().getBatteryChargeAction();
        assertEquals(RequestAction.Status.PHEV_QUEUED, action.getStatus());

        // assertSame checks that it is the same object: refreshing the charge status must keep the
        // queued action, not replace it with a new one.
        batteryChargeConnector.getBatteryChargeStatus(vehicle).toBlocking().single();

        assertSame(action, vehicle.getActionHistory().getBatteryChargeAction());
    }

    @Test
    public void departureTimerSettingsAreKept() {
        // The limit of 40 is read back through getTimersAndProfiles, and the set request is
        // expected to be the only stored action.
        departureTimeConnector.setChargeMinLimit(vehicle, 40).toBlocking().single();

        assertEquals(40, departureTimeConnector.getTimersAndProfiles(vehicle, null).toBlocking().single().getTimerBasicSetting().getChargeMinLimit());
        assertEquals(1, departureTimeConnector.getStoredActions(vehicle).toBlocking().single().size());
    }

    @Test
    public void aTimerWithoutFrequencyIsRead() throws Exception {
        // the backend is sent the first timer without a frequency, as another client of it may do
        Backend backend = RemoteStandIn.get(IBackendConfiguration.class).getBackend();
        // The timer-actions URL is built from the configured host, base and brand plus the rule's
        // country and VIN, so the request goes around the connector.
        HttpURLConnection post = (HttpURLConnection) new URL(backend.getHost() + backend.getBase() + "/bs/departuretimer/v1/"
                + backend.getBrand() + "/" + BackendStandIn.COUNTRY + "/vehicles/" + BackendStandIn.VIN + "/timer/actions").openConnection();
        post.setDoOutput(true);
        // The header is built from the token stored for the rule's login, the same credentials the
        // connectors use.
        post.setRequestProperty("Authorization", RemoteStandIn.get(CredentialStorage.class).retrieveToken(BackendStandIn.LOGIN).asHeader());
        // Single quotes keep the JSON readable inside a Java string; replace turns them into
        // double quotes before the UTF-8 bytes are written. The timer entry has no frequency
        // field.
        post.getOutputStream().write(("{'action':{'type':'setTimersAndProfiles','timersAndProfiles':{'timerList':{'timer':[{'timerID':1,"
                + "'profileID':1,'timerProgrammedStatus':'notProgrammed','departureDateTime':'2024-01-01T07:00'}]}}}}")
                .replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        // getResponseCode sends the request and waits for the answer; 200 means the backend
        // accepted the timer.
        assertEquals(200, post.getResponseCode());

        // Reading back must not fail on the missing field; the timer from get(1) has id 1 and a
        // null frequency.
        DepartureTimer timer = departureTimeConnector.getTimersAndProfiles(vehicle, null).toBlocking().single().getTimers().get(1);

        assertEquals(1, timer.getTimerId());
        assertNull(timer.getTimerFrequency());
    }

    @Test
    public void tripDataIsReadAndDeleted() {
        // The range from timestamp 0 to now covers all trip data, and two short-term entries are
        // expected.
        tripStatisticsConnector.getShortAndLongTermTripData(vehicle, new Timestamp(0L), Timestamp.createFromNow()).toBlocking().lastOrDefault(null);
        assertEquals(2, vehicle.getTripStatistics(TripData.SHORT_TERM).size());

        // Deleting short-term entry 1 leaves one entry, which shows only after the data is read
        // again.
        tripStatisticsConnector.deleteTripData(vehicle, TripData.SHORT_TERM, 1).toBlocking().lastOrDefault(null);
        tripStatisticsConnector.getShortAndLongTermTripData(vehicle, new Timestamp(0L), Timestamp.createFromNow()).toBlocking().lastOrDefault(null);
        assertEquals(1, vehicle.getTripStatistics(TripData.SHORT_TERM).size());
    }

    @Test
    public void speedAlertDefinitionIsAcknowledgedAndReadBack() {
        // A definition with speed limit 120 and a schedule between two fixed timestamps; the first
        // argument is null.
        SpeedAlertDefinition definition = new SpeedAlertDefinition(null, "Motorway", true,
                new AbstractNarDefinition.SimpleSchedule(new Timestamp(0L), new Timestamp(4102444800000L)), null, 120);
        // The singleton list is copied into an ArrayList, because Collections.singletonList cannot
        // be modified.
        SpeedAlertDefinitionList list = new SpeedAlertDefinitionList(null, "ACTIVATE", null, null,
                new ArrayList<>(Collections.singletonList(definition)));

        speedAlertConnector.sendDefinitionList(vehicle, list).toBlocking().lastOrDefault(null);
        // Right after sending, the list is PENDING; the status request with the list's id, then
        // the reads of the definition and the alerts, lead to the ACKNOWLEDGED list with one
        // alert.
        assertEquals("PENDING", vehicle.getSpeedAlertDefinitionList().getStatus());
        speedAlertConnector.getRequestStatus(vehicle, vehicle.getSpeedAlertDefinitionList().getId()).toBlocking().lastOrDefault(null);
        speedAlertConnector.getDefinitionList(vehicle).toBlocking().lastOrDefault(null);
        speedAlertConnector.getAlerts(vehicle).toBlocking().lastOrDefault(null);

        assertEquals("ACKNOWLEDGED", vehicle.getSpeedAlertDefinitionList().getStatus());
        assertEquals(120, vehicle.getSpeedAlertDefinitionList().getOneActiveSpeedLimit().getSpeedLimitInKmh());
        assertEquals(1, vehicle.getSpeedAlertAlerts().size());
    }

    @Test
    public void valetAlertDefinitionIsKeptAndDeleted() {
        // With no definition stored yet, the blocking getDefinition throws
        // DataNotFoundForCurrentVehicleException.
        try {
            valetAlertConnector.getDefinition(vehicle).toBlocking().lastOrDefault(null);
            fail();
        } catch (DataNotFoundForCurrentVehicleException expected) {
            // no definition yet
        }
        // A circle with a 500 m radius around an E6 location and a speed limit of 48.
        ValetAlertDefinition definition = new ValetAlertDefinition(null, "ACTIVATE", null, null,
                new ValetAlertDefinition.Area(new CircleArea(new AALLocation(39908722, 116397499), 500)), 48);
        // The vehicle holds the definition before setDefinition sends it.
        vehicle.setValetAlertDefinition(definition);

        valetAlertConnector.setDefinition(vehicle, definition).toBlocking().lastOrDefault(null);
        valetAlertConnector.getDefinition(vehicle).toBlocking().lastOrDefault(null);
        valetAlertConnector.getAlerts(vehicle).toBlocking().lastOrDefault(null);

        assertEquals(48, vehicle.getValetAlertDefinition().getSpeedLimitInKmh());
        assertEquals(500, vehicle.getValetAlertDefinition().getArea().getCircleArea().getRadiusInMeters());
        // The first alert read back has the type END_EXCEEDING.
        assertEquals("END_EXCEEDING", vehicle.getValetAlertAlerts().get(0).getAlertType());

        // After deleteDefinition, getDefinition throws the same not-found exception as before the
        // first set.
        valetAlertConnector.deleteDefinition(vehicle).toBlocking().lastOrDefault(null);
        try {
            valetAlertConnector.getDefinition(vehicle).toBlocking().lastOrDefault(null);
            fail();
        } catch (DataNotFoundForCurrentVehicleException expected) {
            // deleted
        }
    }

    @Test
    public void aDeletedValetAlertDefinitionIsKeptAsDeactivated() {
        ValetAlertDefinition definition = new ValetAlertDefinition(null, "ACTIVATE", null, null,
                new ValetAlertDefinition.Area(new CircleArea(new AALLocation(39908722, 116397499), 500)), 48);
        vehicle.setValetAlertDefinition(definition);
        valetAlertConnector.setDefinition(vehicle, definition).toBlocking().lastOrDefault(null);

        // Deleting keeps the definition on the vehicle but changes its type from ACTIVATE to
        // DEACTIVATE.
        valetAlertConnector.deleteDefinition(vehicle).toBlocking().lastOrDefault(null);

        assertEquals("DEACTIVATE", vehicle.getValetAlertDefinition().getType());
    }

    @Test
    public void antiTheftAlarmHistoryIsReadAndDeleted() {
        // The last alert is stored as the history entry, with the reason INTERIOR.
        antiTheftAlarmConnector.getLastAlert(vehicle).toBlocking().lastOrDefault(null);
        assertEquals("INTERIOR", vehicle.getDiebstahlWarnAnlagePushHistory().getEntry().getAlertReason());

        // Once the history is deleted, getLastAlert throws DataNotFoundForCurrentVehicleException.
        antiTheftAlarmConnector.deleteHistory(vehicle).toBlocking().lastOrDefault(null);
        try {
            antiTheftAlarmConnector.getLastAlert(vehicle).toBlocking().lastOrDefault(null);
            fail();
        } catch (DataNotFoundForCurrentVehicleException expected) {
            // the history is gone
        }
    }

    @Test
    public void honkAndFlashIsStartedAndFollowed() {
        // The setting is 10 with HONK_AND_FLASH, sent with a location in E6 integers; the action
        // is then pending.
        honkFlashConnector.activateHonkFlash(vehicle, new RemoteHonkFlashSetting(10, "HONK_AND_FLASH"),
                new AALLocation(39908000, 116397000)).toBlocking().lastOrDefault(null);
        assertTrue(vehicle.getActionHistory().hasPendingHonkFlashAction());

        // Two status polls are needed before the action is no longer pending.
        honkFlashConnector.updateHonkFlashActionStatus(vehicle).toBlocking().lastOrDefault(null);
        honkFlashConnector.updateHonkFlashActionStatus(vehicle).toBlocking().lastOrDefault(null);
        assertFalse(vehicle.getActionHistory().hasPendingHonkFlashAction());
    }

    @Test
    public void pushTokenIsSubscribedAndUnsubscribed() {
        PushNotificationToken token = new PushNotificationToken("push-1");

        // The server's subscription path ends in the token value, push-1.
        pushNotificationConnector.register(token).toBlocking().lastOrDefault(null);
        assertTrue(standIn.server.hasSubscription("/subscriptions/baidu/mmiapp/push-1"));
        pushNotificationConnector.unregister(token).toBlocking().lastOrDefault(null);
        assertFalse(standIn.server.hasSubscription("/subscriptions/baidu/mmiapp/push-1"));
    }

    @Test
    public void anExpiredAccessTokenIsRenewedAndTheCallRetried() throws Exception {
        com.bralator.sdk.backendconnector.account.CredentialStorage credentials =
                RemoteStandIn.get(com.bralator.sdk.backendconnector.account.CredentialStorage.class);
        // The current header is saved so it can be compared after the retry.
        String expired = credentials.retrieveToken(BackendStandIn.LOGIN).asHeader();
        // The server now treats all access tokens as expired, so the next call gets the error that
        // makes the client renew the token.
        standIn.server.expireAccessTokens();

        // AC002 invalidates the stored token; the retry gets a new one, for which the device's account
        // service binds the app's authenticator on the main thread
        onMainThread(carFinderConnector.findCar(vehicle));
        // A different header after the call shows the stored token was replaced.
        assertNotEquals(expired, credentials.retrieveToken(BackendStandIn.LOGIN).asHeader());
    }
}
