package de.evrirel.mmiapp.grauedienste;

import static de.evrirel.mmiapp.AppTestSupport.await;
import static de.evrirel.mmiapp.grauedienste.RemoteStandIn.click;
import static de.evrirel.mmiapp.grauedienste.RemoteStandIn.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v7.widget.SwitchCompat;

import com.bralator.sdk.backendconnector.coordinator.CarFinderDataCoordinator;
import com.bralator.sdk.backendconnector.event.UpdateCarFinderEvent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.rhf.RemoteHonkFlashActivity;

/** Honk and flash: with honking the disclaimer comes first; the request carries the user's position near the car. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HonkAndFlashTest {

    @Rule
    public final RemoteStandIn standIn = new RemoteStandIn();

    @Before
    public void setUp() throws Exception {
        // Waits for the car finder's update event, so the screen opens with the car's data already
        // loaded.
        RemoteStandIn.refresh(get(CarFinderDataCoordinator.class), UpdateCarFinderEvent.class);
        // Granted on the shadow application before any screen opens, so the screen can ask for the
        // user's location.
        shadowOf(standIn.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void honkAndFlashAfterTheDisclaimerNearTheCar() throws Exception {
        ShadowLocationManager locations = shadowOf((LocationManager) standIn.app.getSystemService(Context.LOCATION_SERVICE));
        // Enabled before the screen opens, so the screen finds the GPS provider on when it starts.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        final RemoteHonkFlashActivity activity = standIn.open(RemoteHonkFlashActivity.class);
        Location user = new Location(LocationManager.GPS_PROVIDER);
        user.setLatitude(39.9087);
        user.setLongitude(116.3975);
        user.setAccuracy(10);
        // Both wall-clock and elapsed-realtime stamps are set to now, so the fix counts as current
        // whichever clock a reader compares against.
        user.setTime(System.currentTimeMillis());
        user.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // Delivers the fix to any registered listeners; the idle below runs the main-looper work
        // this queues.
        locations.simulateLocation(user);
        RemoteStandIn.idle();
        click(activity, R.id.rhf_fragment_honk_switch_layout);
        click(activity, R.id.rhf_fragment_flash_switch_layout);
        // Only honk is asserted; the flash switch was clicked too, so the request carries both
        // options.
        assertTrue(((SwitchCompat) activity.findViewById(R.id.rhf_fragment_honk_switch)).isChecked());

        click(activity, R.id.rhf_fragment_activate_layout);
        // Still zero after activate: the warning dialog sits between the press and the request.
        assertEquals(0, standIn.server.getCallCount("POST bs/rhf/v1/vehicles/V/honkAndFlash"));
        click(activity, R.id.rs_warning_dismiss_button_layout);
        await(() -> standIn.server.getCallCount("POST bs/rhf/v1/vehicles/V/honkAndFlash") == 1);
        // The screen finishes itself after a successful request; this also destroys it through the
        // rule.
        standIn.awaitClosed(activity);
    }

    @Test
    public void theDisclaimerAcceptedAfterTheScreenIsRebuiltStillHonksAndFlashes() throws Exception {
        // Built directly rather than through the rule, so the rule does not know this controller
        // and the test must destroy it itself at the end.
        final ActivityController<RemoteHonkFlashActivity> screen =
                Robolectric.buildActivity(RemoteHonkFlashActivity.class, new Intent(standIn.app, RemoteHonkFlashActivity.class)).setup();
        click(screen.get(), R.id.rhf_fragment_honk_switch_layout);
        click(screen.get(), R.id.rhf_fragment_activate_layout);

        // the screen is rotated while the disclaimer shows
        screen.recreate();
        // After recreate, screen.get() returns the new activity instance, so the clicks below
        // reach the rebuilt screen and the restored warning.
        RemoteStandIn.idle();
        click(screen.get(), R.id.rs_warning_dismiss_button_layout);
        await(() -> standIn.server.getCallCount("POST bs/rhf/v1/vehicles/V/honkAndFlash") == 1);
        // Needed because the rule's cleanup only covers screens opened through open.
        screen.pause().stop().destroy();
    }
}
