/*
 * Drives RemoteStandheizungActivity through the RemoteStandIn rule. The climate status is fetched
 * into the rule's vehicle before each test and again after each request, because a screen's effect
 * is only visible through that fetch. Quick start goes through the start click, disclaimer
 * dismissal and PIN; then a second screen's click must send a second action. Timer mode switches
 * timer 1 on and sends it through the same disclaimer and PIN.
 */
package de.evrirel.mmiapp.grauedienste;

import static de.evrirel.mmiapp.AppTestSupport.await;
import static de.evrirel.mmiapp.grauedienste.RemoteStandIn.click;
import static de.evrirel.mmiapp.grauedienste.RemoteStandIn.clickSendItem;
import static de.evrirel.mmiapp.grauedienste.RemoteStandIn.enterPin;
import static de.evrirel.mmiapp.grauedienste.RemoteStandIn.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.bralator.sdk.backendconnector.connector.ClimateConnector;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.grauedienste.rsh.activity.RemoteStandheizungActivity;

/** Auxiliary heating: quick start (after the disclaimer and the S-PIN) and stop, and its departure timers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuxiliaryHeatingTest {

    /**
     * Server calls are counted by method and path joined in one string; the quick-start test
     * expects one such call for the start and one for the stop.
     */
    private static final String ACTION = "POST bs/rs/v1/vehicles/V/action";

    @Rule
    public final RemoteStandIn standIn = new RemoteStandIn();

    @Before
    public void setUp() throws Exception {
        refresh();
    }

    /** as the tile fetches the heating status before its screen opens */
    private void refresh() {
        get(ClimateConnector.class).getClimateStatus(standIn.vehicle).toBlocking().last();
    }

    private RemoteStandheizungActivity start(boolean pQuickStart) {
        // The tests pass true for the start/stop view and false for the departure-timer view of
        // the same screen.
        Intent intent = new Intent(standIn.app, RemoteStandheizungActivity.class).putExtra(RemoteStandheizungActivity.EXTRA_IS_QUICK_START, pQuickStart);
        return standIn.open(RemoteStandheizungActivity.class, intent);
    }

    @Test
    public void quickStartWithDisclaimerAndSpinHeatsThenStopEndsIt() throws Exception {
        final RemoteStandheizungActivity startScreen = start(true);
        click(startScreen, R.id.containerStartStopStandheizung);
        click(startScreen, R.id.rs_warning_dismiss_button_layout);
        enterPin(startScreen, "1234");
        // The screen finishes once the PIN is accepted; the single action call is counted only
        // after that.
        standIn.awaitClosed(startScreen);
        assertEquals(1, standIn.server.getCallCount(ACTION));

        refresh();
        assertTrue(standIn.vehicle.getClimate().getClimatisationReport().isActive());
        final RemoteStandheizungActivity stopScreen = start(true);
        click(stopScreen, R.id.containerStartStopStandheizung);
        // The stop needs no disclaimer or PIN here and the screen is not awaited to close; the
        // test waits for the second action call instead.
        await(() -> standIn.server.getCallCount(ACTION) == 2);
        refresh();
        assertFalse(standIn.vehicle.getClimate().getClimatisationReport().isActive());
    }

    @Test
    public void timerSwitchedOnIsSentAfterDisclaimerAndSpin() throws Exception {
        // Timer 1 must start unprogrammed so a later true comes from this send; timer 2 staying
        // off shows only the toggled timer changed.
        assertFalse(standIn.vehicle.getClimate().getDepartureTimer1().isProgrammed());
        final RemoteStandheizungActivity activity = start(false);
        click(activity, R.id.rs_timer_1_active_toggle_button);
        clickSendItem(activity);
        click(activity, R.id.rs_warning_dismiss_button_layout);
        enterPin(activity, "1234");
        standIn.awaitClosed(activity);

        refresh();
        assertTrue(standIn.vehicle.getClimate().getDepartureTimer1().isProgrammed());
        assertFalse(standIn.vehicle.getClimate().getDepartureTimer2().isProgrammed());
    }
}
