/*
 * Runs whole user paths against a BackendStandIn server started per test.
 * AppTestSupport.startWithCar takes the app from launch to the overview with a chosen car, and
 * later screens open through open() as the app would start them. No test refreshes data itself:
 * each waits with AppTestSupport.await until the app's own loading or refresh has put the expected
 * state into car(), the selected account's vehicle. awaitClosed ties a screen finishing itself to
 * a full lifecycle teardown, so the request screen is gone before the checks that follow.
 */
package de.evrirel.mmiapp.grauedienste;

import static de.evrirel.mmiapp.grauedienste.RemoteStandIn.click;
import static de.evrirel.mmiapp.grauedienste.RemoteStandIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.utility.injection.DaggerHelper;

import de.evrirel.mmiapp.AppTestSupport;
import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.activity.OverviewActivity;
import de.evrirel.mmiapp.grauedienste.rpc.activity.RemotePreTripClimatizationTimerOverviewActivity;
import de.evrirel.mmiapp.grauedienste.rsh.activity.RemoteStandheizungActivity;
import de.evrirel.mmiapp.grauedienste.valetalert.activity.ValetAlertActivity;
import de.evrirel.mmiapp.grauedienste.vsr.vehicledata.VehicleStatusReportActivity;
import de.evrirel.mmiapp.grauedienste.vsr.warnings.VehicleStatusWarningsActivity;
import de.evrirel.mmiapp.login.activity.AccountDetailsActivity;
import de.evrirel.mmiapp.login.activity.SelectCarActivity;
import de.ixmevex.locationkit.AALLocationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.backend.BackendStandIn;

/**
 * The stand-in's user and cars from the app's start (launcher, log-on, car selection, overview), with
 * no refresh but the app's own: the backend tells the app through the push service when the car has
 * carried out a request, and each car answers from its own data.
 */
@RunWith(RobolectricTestRunner.class)
public class FromTheAppStartTest {

    /**
     * Started in setUp and stopped in tearDown; tests read its call counts to tell which requests
     * the app has made.
     */
    private BackendStandIn mServer;

    @Before
    public void setUp() throws Exception {
        mServer = AppTestSupport.startStandIn();
    }

    @After
    public void tearDown() {
        mServer.stop();
        AppTestSupport.finish();
    }

    /**
     * Goes through the selected account on every call, so after a car change it returns the newly
     * selected vehicle.
     */
    private static Vehicle car() {
        return AppTestSupport.selectedAccount().getSelectedVehicle();
    }

    /** Opens a screen as the app starts it. */
    private static <A extends Activity> ActivityController<A> open(Class<A> pScreen, Intent pIntent) {
        // setup() runs the create-to-resume lifecycle, so the controller holds a resumed screen;
        // several tests pass a null intent.
        return Robolectric.buildActivity(pScreen, pIntent).setup();
    }

    /** Waits until the screen finishes itself, then lets the system destroy it. */
    private static void awaitClosed(ActivityController<?> pScreen) throws Exception {
        // Polls isFinishing until the screen has finished itself; the pause, stop and destroy that
        // follow run its teardown before the test goes on.
        AppTestSupport.await(pScreen.get()::isFinishing);
        pScreen.pause().stop().destroy();
    }

    @Test
    public void auxiliaryHeatingStartedWithTheSpinShowsStopOnceTheCarHasStartedIt() throws Exception {
        AppTestSupport.startWithCar(mServer, BackendStandIn.VIN);
        final Intent quickStart = new Intent(RuntimeEnvironment.getApplication(), RemoteStandheizungActivity.class)
                .putExtra(RemoteStandheizungActivity.EXTRA_IS_QUICK_START, true);
        final ActivityController<RemoteStandheizungActivity> start = open(RemoteStandheizungActivity.class, quickStart);
        // Before any request the quick-start screen offers Start. Click, disclaimer dismissal and
        // PIN come in that order, each idle letting the next view appear.
        assertEquals("Start", text(start.get(), R.id.txtStartStopStandheizung));
        click(start.get(), R.id.containerStartStopStandheizung);
        AppTestSupport.idle(100);
        click(start.get(), R.id.rs_warning_dismiss_button_layout);
        AppTestSupport.idle(100);
        RemoteStandIn.enterPin(start.get(), BackendStandIn.PIN);
        awaitClosed(start);

        // The report turns active only once the app has refreshed after the car carried out the
        // request; only then must a new screen offer Stop.
        AppTestSupport.await(() -> car().getClimate().getClimatisationReport().isActive());
        assertEquals("Stop", text(open(RemoteStandheizungActivity.class, quickStart).get(), R.id.txtStartStopStandheizung));
    }

    @Test
    public void valetAlertEnabledAt80ShowsStopAnd80OnceTheCarHasIt() throws Exception {
        AppTestSupport.startWithCar(mServer, BackendStandIn.VIN);
        // Saved through AALLocationManager before the screen opens, with 10 m accuracy and the
        // current time, so the screen has a recent user position when it starts.
        final Location user = new Location(LocationManager.GPS_PROVIDER);
        user.setLatitude(39.9);
        user.setLongitude(116.4);
        user.setAccuracy(10);
        user.setTime(System.currentTimeMillis());
        DaggerHelper.get(AALLocationManager.class).saveLocation(RuntimeEnvironment.getApplication(), user);
        final Intent valet = new Intent(RuntimeEnvironment.getApplication(), ValetAlertActivity.class);
        final ActivityController<ValetAlertActivity> enable = open(ValetAlertActivity.class, valet);
        AppTestSupport.idle(300);
        final SeekBar speed = (SeekBar) enable.get().findViewById(R.id.nar_seekbar);
        // The listener is called directly with fromUser true, as a drag would. Progress 75 is
        // passed and the reopened screen must show 80, i.e. progress plus 5.
        shadowOf(speed).getOnSeekBarChangeListener().onProgressChanged(speed, 80 - 5, true);
        click(enable.get(), R.id.va_fragment_profile_startEnd_lay);
        awaitClosed(enable);

        // Waits until the car's valet alert definition has type ACTIVATE; only then must a new
        // screen show Stop and the speed 80.
        AppTestSupport.await(() -> "ACTIVATE".equals(car().getValetAlertDefinition().getType()));
        final ValetAlertActivity reopened = open(ValetAlertActivity.class, valet).get();
        assertEquals("Stop", text(reopened, R.id.va_fragment_profile_startEnd_text));
        assertEquals("80", text(reopened, R.id.nar_seekbar_speed_text));
    }

    @Test
    public void aCarChangeShowsTheOtherCarsStatus() throws Exception {
        final ActivityController<OverviewActivity> overview = AppTestSupport.startWithCar(mServer, BackendStandIn.VIN);
        // the first car's data has loaded (its alert lists come last)
        AppTestSupport.await(() -> mServer.getCallCount("GET bs/valetalert/v1/vehicles/V/valetAlerts") > 0
                && mServer.getCallCount("GET bs/speedalert/v1/vehicles/V/speedAlerts") > 0
                && mServer.getCallCount("GET bs/geofencing/v1/vehicles/V/geofencingAlerts") > 0);
        // Waiting for all three alert lists and then idling keeps the first car's loading from
        // overlapping the change to the second car.
        AppTestSupport.idle(300);

        // the account screen's change of car leads to the car selection; then back to the overview
        overview.pause();
        // The overview is paused, not destroyed, while the account and car selection screens are
        // in front, and resumed once the second car is picked.
        final AccountDetailsActivity account = open(AccountDetailsActivity.class, null).get();
        account.findViewById(R.id.lo_account_details_button_change_vehicle).performClick();
        // awaitStarted returns the intent the account screen started, so the car selection opens
        // with the extras it was given; pickCar then chooses VIN2.
        AppTestSupport.pickCar(mServer, open(SelectCarActivity.class, AppTestSupport.awaitStarted(account)).get(), BackendStandIn.VIN2);
        overview.resume();

        // Waits for the new car's status; the VIN check then shows that car() has switched to the
        // second car.
        AppTestSupport.await(() -> car().getStatus() != null);
        assertEquals(BackendStandIn.VIN2, car().getVehicleIdentificationNumber().getIdentifier());
        final VehicleStatusReportActivity status = open(VehicleStatusReportActivity.class, null).get();
        assertEquals("28070", text(status, R.id.vsr_vehicle_info_mileage_value));
        assertEquals("410", text(status, R.id.vsr_vehicle_info_fuel_range_value));
    }

    @Test
    public void theStatusOfTheLockedParkedCarAndItsWarnings() throws Exception {
        AppTestSupport.startWithCar(mServer, BackendStandIn.VIN);
        // The status screen opens only after the status has loaded, so its texts come from the
        // car's data at once.
        AppTestSupport.await(() -> car().getStatus() != null);

        final VehicleStatusReportActivity status = open(VehicleStatusReportActivity.class, null).get();
        assertEquals("Doors closed", text(status, R.id.vsr_vehicle_data_door_state_text));
        assertEquals("Windows closed", text(status, R.id.vsr_vehicle_data_window_state_text));
        assertEquals("Lights off", text(status, R.id.vsr_vehicle_data_light_state_text));
        assertEquals("Bonnet closed", text(status, R.id.vsr_vehicle_data_hood_state_text));
        // the plug-in hybrid's electric range and battery level
        assertEquals("40", text(status, R.id.vsr_vehicle_info_secondary_range_value));
        assertEquals("80", text(status, R.id.vsr_vehicle_info_battery_state_level_value));
        // The lock state is checked on the car's model, not on the screen.
        assertTrue(car().getStatus().getBodyStatus().isLocked());

        final VehicleStatusWarningsActivity warnings = open(VehicleStatusWarningsActivity.class, null).get();
        final ListView list = (ListView) warnings.findViewById(R.id.vsr_warnings_list);
        // Exactly one warning row is expected; its view is built straight from the adapter with no
        // view to reuse.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Tyre pressure too low: check the tyres.",
                ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.vsr_kombi_warnings_list_item_text)).getText().toString());
    }

    @Test
    public void aClimatisationTimerSentLeavesTheChargeTimers() throws Exception {
        AppTestSupport.startWithCar(mServer, BackendStandIn.VIN);
        // the climatisation and the charge timers have loaded
        AppTestSupport.await(() -> car().getPreTripClimatizationStatus() != null && !car().getPreTripClimatizationStatus().getTimers().isEmpty()
                && car().getBatteryChargeStatus() != null && !car().getBatteryChargeStatus().getTimers().isEmpty());
        // The count is taken only after both timer lists have loaded, so a later increase comes
        // from a read made after the timer was sent.
        final int timerReads = mServer.getCallCount("GET bs/departuretimer/v1/vehicles/V/timer/timersandprofiles");

        final ActivityController<RemotePreTripClimatizationTimerOverviewActivity> timers =
                open(RemotePreTripClimatizationTimerOverviewActivity.class, null);
        ((ViewGroup) timers.get().findViewById(R.id.phev_timer_overview_container)).getChildAt(0)
                .findViewById(R.id.rpc_timer_switch_layout).performClick();
        // Lets the switch toggle take effect before the send, and the next idle lets the PIN
        // prompt appear before the PIN is entered.
        AppTestSupport.idle(200);
        RemoteStandIn.clickSendItem(timers.get());
        AppTestSupport.idle(200);
        RemoteStandIn.enterPin(timers.get(), BackendStandIn.PIN);
        awaitClosed(timers);

        // the car has taken the timer: the app reads the charge settings again
        AppTestSupport.await(() -> mServer.getCallCount("GET bs/departuretimer/v1/vehicles/V/timer/timersandprofiles") > timerReads);
        // Lets the app store the re-read charge timers before they are checked.
        AppTestSupport.idle(300);
        // Both charge timers still name the Home profile, so sending the climatisation timer left
        // their profiles unchanged.
        assertEquals("Home", car().getBatteryChargeStatus().getTimers().get(0).getTimerProfile().getProfileName());
        assertEquals("Home", car().getBatteryChargeStatus().getTimers().get(1).getTimerProfile().getProfileName());
    }
}
