/*
 * Tests RemoteBatteryChargeActivity and RemoteBatteryChargeTimerOverviewActivity through the
 * RemoteStandIn rule. The battery-charge coordinator's data is loaded into the rule's vehicle
 * before each test and after each send. The status test opens the screen twice: first ready to
 * charge with a start button, then, after a refresh, charging with a stop button, ending with two
 * POSTs counted on the charger actions path. The timer tests switch the first timer on, either
 * directly or through its settings with climatisation, then send, refresh and check that timer.
 */
package de.evrirel.mmiapp.grauedienste;

import static de.evrirel.mmiapp.grauedienste.RemoteStandIn.click;
import static de.evrirel.mmiapp.grauedienste.RemoteStandIn.clickSendItem;
import static de.evrirel.mmiapp.grauedienste.RemoteStandIn.get;
import static de.evrirel.mmiapp.grauedienste.RemoteStandIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ViewGroup;

import com.bralator.sdk.backendconnector.coordinator.RemoteBatteryChargeDataCoordinator;
import com.bralator.sdk.backendconnector.event.RemoteBatteryChargeUpdatedEvent;
import com.bralator.sdk.backendconnector.vehicle.climate.DepartureTimer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.grauedienste.rbc.activity.RemoteBatteryChargeActivity;
import de.evrirel.mmiapp.grauedienste.rbc.activity.RemoteBatteryChargeTimerOverviewActivity;

/** Battery charge: the charging status with direct charging (start and stop), the charge timers and their settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BatteryChargeTest {

    @Rule
    public final RemoteStandIn standIn = new RemoteStandIn();

    @Before
    public void setUp() throws Exception {
        refresh();
    }

    /**
     * Calls RemoteStandIn.refresh with the coordinator and its update event type, so the vehicle's
     * battery-charge status is current before a screen opens or an assertion reads it.
     */
    private void refresh() throws Exception {
        RemoteStandIn.refresh(get(RemoteBatteryChargeDataCoordinator.class), RemoteBatteryChargeUpdatedEvent.class);
    }

    /**
     * Takes index 0 of the status's timer list, which throws on an empty list, so it relies on the
     * refresh having loaded the timers.
     */
    private DepartureTimer firstTimer() {
        return standIn.vehicle.getBatteryChargeStatus().getTimers().get(0);
    }

    @Test
    public void statusShowsTheChargeStateAndStartsThenStopsCharging() throws Exception {
        final RemoteBatteryChargeActivity startScreen = standIn.open(RemoteBatteryChargeActivity.class);
        assertEquals("Ready to charge", text(startScreen, R.id.rbc_charge_info_status));
        // The expected texts are the screen's renderings of the vehicle data loaded in setUp.
        assertEquals("40 km", text(startScreen, R.id.rbc_tile_content_range_text));
        assertEquals("Start charging", text(startScreen, R.id.rbc_fragment_charge_button));
        click(startScreen, R.id.rbc_fragment_charge_button);
        standIn.awaitClosed(startScreen);
        // Refreshes between the two screens so the second opens on the status after the start
        // request, with its remaining time and stop button.
        refresh();

        final RemoteBatteryChargeActivity stopScreen = standIn.open(RemoteBatteryChargeActivity.class);
        assertEquals("Charging", text(stopScreen, R.id.rbc_charge_info_status));
        assertEquals("1:00", text(stopScreen, R.id.rbc_fragment_remaining_time_text));
        assertEquals("Stop charging", text(stopScreen, R.id.rbc_fragment_charge_button));
        click(stopScreen, R.id.rbc_fragment_charge_button);
        standIn.awaitClosed(stopScreen);
        // One POST for the start and one for the stop, both to the same actions path.
        assertEquals(2, standIn.server.getCallCount("POST bs/batterycharge/v1/vehicles/V/charger/actions"));
    }

    @Test
    public void chargeTimerSwitchedOnIsSent() throws Exception {
        assertFalse(firstTimer().isProgrammed());
        final RemoteBatteryChargeTimerOverviewActivity activity = standIn.open(RemoteBatteryChargeTimerOverviewActivity.class);
        ViewGroup timers = (ViewGroup) activity.findViewById(R.id.phev_timer_overview_container);
        // Only the switch layout inside the first row is clicked; clicking the row itself opens
        // that timer's settings, as the last test does.
        timers.getChildAt(0).findViewById(R.id.rbc_timer_switch_layout).performClick();
        clickSendItem(activity);
        standIn.awaitClosed(activity);

        refresh();
        assertTrue(firstTimer().isProgrammed());
    }

    @Test
    public void departureTimerSetInItsSettingsIsSentWithClimatisation() throws Exception {
        final RemoteBatteryChargeTimerOverviewActivity activity = standIn.open(RemoteBatteryChargeTimerOverviewActivity.class);
        ViewGroup timers = (ViewGroup) activity.findViewById(R.id.phev_timer_overview_container);
        timers.getChildAt(0).performClick();
        // Lets the settings screen open before its switches are clicked; the idle after the back
        // press lets the overview settle before the send.
        RemoteStandIn.idle();
        click(activity, R.id.rbc_timer_config_active_switch);
        click(activity, R.id.rbc_timer_config_airco_switch);
        activity.onBackPressed();
        RemoteStandIn.idle();
        clickSendItem(activity);
        standIn.awaitClosed(activity);

        refresh();
        assertTrue(firstTimer().isProgrammed());
        // Climatisation is set only through the airco switch in the settings, so a true here shows
        // that the settings reached the sent timer.
        assertTrue(firstTimer().getTimerProfile().isOperationClimatisation());
    }
}
