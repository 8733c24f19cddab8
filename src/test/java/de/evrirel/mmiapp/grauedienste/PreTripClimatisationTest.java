/*
 * Exercises pre-trip climatisation through its start/stop and timer screens. After each action the
 * data coordinator is refreshed, so assertions on the vehicle's climatisation status read what the
 * server reports, not a value kept in memory. One test rebuilds the timer settings fragment from
 * its class name and arguments alone and expects the same title.
 */
package de.evrirel.mmiapp.grauedienste;

import static de.evrirel.mmiapp.grauedienste.RemoteStandIn.click;
import static de.evrirel.mmiapp.grauedienste.RemoteStandIn.clickSendItem;
import static de.evrirel.mmiapp.grauedienste.RemoteStandIn.enterPin;
import static de.evrirel.mmiapp.grauedienste.RemoteStandIn.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.bralator.sdk.backendconnector.coordinator.RemotePreTripClimatizationDataCoordinator;
import com.bralator.sdk.backendconnector.event.RemotePretripClimatizationUpdatedEvent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.grauedienste.rpc.activity.RemotePreTripClimatizationStartStopActivity;
import de.evrirel.mmiapp.grauedienste.rpc.activity.RemotePreTripClimatizationTimerOverviewActivity;

/** Pre-trip climatisation: start and stop, and its departure timers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreTripClimatisationTest {

    @Rule
    public final RemoteStandIn standIn = new RemoteStandIn();

    @Before
    public void setUp() throws Exception {
        // Loads the climatisation data before any screen opens.
        refresh();
    }

    private void refresh() throws Exception {
        // Waits for the climatisation updated event and fails the test if that event carries an
        // error.
        RemoteStandIn.refresh(get(RemotePreTripClimatizationDataCoordinator.class), RemotePretripClimatizationUpdatedEvent.class);
    }

    @Test
    public void startThenStopClimatisation() throws Exception {
        final RemotePreTripClimatizationStartStopActivity startScreen = standIn.open(RemotePreTripClimatizationStartStopActivity.class);
        // The same container starts climatisation when it is off and, on the second opening, stops
        // it.
        click(startScreen, R.id.rpc_start_stop_txt_container);
        standIn.awaitClosed(startScreen);
        // Refresh so the vehicle status reflects the server after the start request.
        refresh();
        assertTrue(standIn.vehicle.getPreTripClimatizationStatus().getClimatisationState().isRunning());

        final RemotePreTripClimatizationStartStopActivity stopScreen = standIn.open(RemotePreTripClimatizationStartStopActivity.class);
        click(stopScreen, R.id.rpc_start_stop_txt_container);
        standIn.awaitClosed(stopScreen);
        refresh();
        assertFalse(standIn.vehicle.getPreTripClimatizationStatus().getClimatisationState().isRunning());
    }

    @Test
    public void timerSettingsRecreatedFromTheirArgumentsShowTheSameTimer() throws Exception {
        RemotePreTripClimatizationTimerOverviewActivity activity = standIn.open(RemotePreTripClimatizationTimerOverviewActivity.class);
        ((ViewGroup) activity.findViewById(R.id.phev_timer_overview_container)).getChildAt(1).performClick();
        // Runs the queued fragment transaction so the settings fragment and its title exist.
        RemoteStandIn.idle();
        String title = RemoteStandIn.text(activity, R.id.rpc_timer_config_timer_title);
        Fragment settings = activity.getSupportFragmentManager().findFragmentById(R.id.rpc_fragment_container);

        // as the fragment manager brings the fragment back after the system has destroyed it
        Fragment recreated = Fragment.instantiate(activity, settings.getClass().getName(), settings.getArguments());
        // commitNow replaces synchronously, so the title read below already comes from the rebuilt
        // fragment.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.rpc_fragment_container, recreated).commitNow();
        assertEquals(title, RemoteStandIn.text(activity, R.id.rpc_timer_config_timer_title));
    }

    @Test
    public void timerSwitchedOnIsSentWithTheSpin() throws Exception {
        final RemotePreTripClimatizationTimerOverviewActivity activity = standIn.open(RemotePreTripClimatizationTimerOverviewActivity.class);
        // Timer 0 starts unprogrammed, so a true value at the end can only come from this test's
        // request.
        assertFalse(standIn.vehicle.getPreTripClimatizationStatus().getTimers().get(0).isProgrammed());
        ViewGroup timers = (ViewGroup) activity.findViewById(R.id.phev_timer_overview_container);
        timers.getChildAt(0).findViewById(R.id.rpc_timer_switch_layout).performClick();
        // Sending asks for the S-PIN; the timer is posted only after the PIN below is entered.
        clickSendItem(activity);
        enterPin(activity, "1234");
        standIn.awaitClosed(activity);

        // Exactly one timer actions POST per send, whatever the number of timers changed.
        assertEquals(1, standIn.server.getCallCount("POST bs/departuretimer/v1/vehicles/V/timer/actions"));
        refresh();
        assertTrue(standIn.vehicle.getPreTripClimatizationStatus().getTimers().get(0).isProgrammed());
    }
}
