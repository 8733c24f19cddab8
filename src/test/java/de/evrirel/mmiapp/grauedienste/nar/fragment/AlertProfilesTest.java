/*
 * Robolectric tests that create, edit and delete geofence and speed alert profiles, and enable and
 * stop a valet alert, by driving the real screens. After each screen closes, the server's state is
 * read back by refreshing the matching data coordinator and reading the result from
 * `standIn.vehicle`. `userIsAt` stores a last position in the location kit first, because new
 * geofences and valet alerts are centred there. List rows only exist once the RecyclerView is laid
 * out, which `row` forces. In the profile flows the first send click saves the profile being
 * edited and the second sends the list.
 */
package de.evrirel.mmiapp.grauedienste.nar.fragment;

import static de.evrirel.mmiapp.grauedienste.RemoteStandIn.click;
import static de.evrirel.mmiapp.grauedienste.RemoteStandIn.clickSendItem;
import static de.evrirel.mmiapp.grauedienste.RemoteStandIn.get;
import static de.evrirel.mmiapp.grauedienste.RemoteStandIn.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.SeekBar;

import com.bralator.sdk.backendconnector.coordinator.GeofenceDataCoordinator;
import com.bralator.sdk.backendconnector.coordinator.SpeedAlertDataCoordinator;
import com.bralator.sdk.backendconnector.coordinator.ValetAlertDataCoordinator;
import com.bralator.sdk.backendconnector.event.GeofenceDataUpdatedEvent;
import com.bralator.sdk.backendconnector.event.ValetAlertDataUpdatedEvent;
import com.bralator.sdk.backendconnector.vehicle.nar.geofence.GeofenceDefinition;
import com.bralator.sdk.backendconnector.vehicle.nar.valetalert.ValetAlertDefinition;
import com.bralator.sdk.backendconnector.event.SpeedAlertDataUpdatedEvent;
import com.bralator.sdk.backendconnector.vehicle.nar.speedalert.SpeedAlertDefinition;
import com.bralator.sdk.ui.evo.fragment.FragmentHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.grauedienste.RemoteStandIn;
import de.evrirel.mmiapp.grauedienste.geofence.activity.GeofenceActivity;
import de.evrirel.mmiapp.grauedienste.geofence.fragment.GeofenceProfileListOverviewFragment;
import de.evrirel.mmiapp.grauedienste.valetalert.activity.ValetAlertActivity;
import de.ixmevex.locationkit.AALLocationManager;
import de.evrirel.mmiapp.grauedienste.speedalert.activity.SpeedAlertActivity;
import de.evrirel.mmiapp.grauedienste.speedalert.fragments.SpeedAlertProfileListOverviewFragment;

import java.util.List;

/** Geofence, speed alert and valet alert profiles are created, edited and deleted, then sent to the car. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlertProfilesTest {

    /**
     * A new rule per test keeps the profiles created by one test out of the next.
     */
    @Rule
    public final RemoteStandIn standIn = new RemoteStandIn();

    /**
     * The RecyclerView is never laid out off screen, and `findViewHolderForAdapterPosition`
     * returns null until layout has run. `row` therefore measures it and lays it out into a 1000
     * by 2000 box first, which makes rows at the top of the list reachable.
     */
    private static View row(FragmentActivity pActivity, int pPosition) {
        RecyclerView list = (RecyclerView) pActivity.findViewById(R.id.nar_profiles_recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(pPosition).itemView;
    }

    /** Long-presses the first row and deletes it through the list's action mode. */
    private static void deleteFirstRow(FragmentActivity pActivity, String pListTag) {
        // A long press starts the list's action mode, which selects the row.
        row(pActivity, 0).performLongClick();
        AbstractNarProfileListFragment list = (AbstractNarProfileListFragment) pActivity.getSupportFragmentManager().findFragmentByTag(pListTag);
        // Fires menu item 1 of the action mode with no flags; the helper relies on this item being
        // the delete action.
        list.mActionMode.getMenu().performIdentifierAction(1, 0);
        // Lets the deletion run on the main looper before the caller sends.
        idle();
    }

    /** The user's last position, as the location kit keeps it from the fixes it receives. */
    private void userIsAt(double pLatitude, double pLongitude) {
        // Accuracy is 10 metres and the time is now, so the fix looks current to the location kit.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(pLatitude);
        location.setLongitude(pLongitude);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        get(AALLocationManager.class).saveLocation(standIn.app, location);
    }

    /**
     * Refreshes the geofence coordinator, waits for its update event, and then reads the list the
     * coordinator stored on the vehicle.
     */
    private List<GeofenceDefinition> geofenceProfiles() throws Exception {
        RemoteStandIn.refresh(get(GeofenceDataCoordinator.class), GeofenceDataUpdatedEvent.class);
        return standIn.vehicle.getGeofenceDefinitionList().getGeofenceDefinitionList();
    }

    @Test
    public void geofenceProfileCreatedAroundTheUserMadeRestrictedAndDeleted() throws Exception {
        userIsAt(39.9, 116.4);
        // Loads the server's list before the screen opens, so that the count after creation covers
        // only the new profile.
        geofenceProfiles();
        final GeofenceActivity create = standIn.open(GeofenceActivity.class);
        click(create, R.id.btnAddProfile);
        ((EditText) create.findViewById(R.id.nar_config_profile_title_edit)).setText("Home");
        // First send click: saves the profile being edited.
        clickSendItem(create);
        // Second send click: sends the profile list to the car, after which the screen closes.
        clickSendItem(create);
        standIn.awaitClosed(create);
        List<GeofenceDefinition> profiles = geofenceProfiles();
        assertEquals(1, profiles.size());
        assertEquals("Home", profiles.get(0).getDefinitionName());
        // A newly created geofence is an allowed zone, "green".
        assertEquals("green", profiles.get(0).getArea().getZoneType());
        // The centre is stored in millionths of a degree: 39.9 × 1,000,000 = 39,900,000, the
        // latitude passed to `userIsAt`.
        assertEquals(39900000, profiles.get(0).getArea().getCircleAreaWithRotation().getCenterPointLocation().getLatitudeE6());

        final GeofenceActivity edit = standIn.open(GeofenceActivity.class);
        row(edit, 0).performClick();
        idle();
        // Opens the area settings of the profile, where the allow/restrict choice lives.
        click(edit, R.id.nar_config_profile_custom_views_container);
        click(edit, R.id.nar_profile_allowance_view_restrict_button);
        // Backs out of the area settings to the profile editor before saving, just as a user
        // would.
        edit.onBackPressed();
        idle();
        clickSendItem(edit);
        clickSendItem(edit);
        standIn.awaitClosed(edit);
        // Choosing restrict turns the zone type from "green" into "red".
        assertEquals("red", geofenceProfiles().get(0).getArea().getZoneType());

        final GeofenceActivity delete = standIn.open(GeofenceActivity.class);
        deleteFirstRow(delete, GeofenceProfileListOverviewFragment.TAG);
        // A single send click is enough here: after deleting there is no profile editor to save,
        // only the list to send.
        clickSendItem(delete);
        standIn.awaitClosed(delete);
        assertTrue(geofenceProfiles().isEmpty());
    }

    @Test
    public void valetAlertEnabledWithItsSpeedLimitAroundTheUserThenStopped() throws Exception {
        userIsAt(39.9, 116.4);
        final ValetAlertActivity enable = standIn.open(ValetAlertActivity.class);
        SeekBar speed = (SeekBar) enable.findViewById(R.id.nar_seekbar);
        // a new definition starts at 48 km/h; the thumb sits at its offset from the 5 km/h minimum
        assertEquals(48 - 5, speed.getProgress());
        assertEquals("48", RemoteStandIn.text(enable, R.id.nar_seekbar_speed_text));
        assertEquals("Enable", RemoteStandIn.text(enable, R.id.va_fragment_profile_startEnd_text));
        // Moves the thumb to progress 95. With the 5 km/h minimum that is 95 + 5 = 100 km/h, the
        // limit checked after sending.
        shadowOf(speed).getOnSeekBarChangeListener().onProgressChanged(speed, 95, true);
        // Since the definition is not active, the start/end control enables it, sends it, and
        // closes the screen.
        click(enable, R.id.va_fragment_profile_startEnd_lay);
        standIn.awaitClosed(enable);
        RemoteStandIn.refresh(get(ValetAlertDataCoordinator.class), ValetAlertDataUpdatedEvent.class);
        ValetAlertDefinition definition = standIn.vehicle.getValetAlertDefinition();
        assertEquals("ACTIVATE", definition.getType());
        assertEquals(100, definition.getSpeedLimitInKmh());

        final ValetAlertActivity stop = standIn.open(ValetAlertActivity.class);
        // With an active definition stored, the same control offers to stop it.
        assertEquals("Stop", RemoteStandIn.text(stop, R.id.va_fragment_profile_startEnd_text));
        click(stop, R.id.va_fragment_profile_startEnd_lay);
        standIn.awaitClosed(stop);
        // Stopping deletes the valet alert definition on the server exactly once.
        assertEquals(1, standIn.server.getCallCount("DELETE bs/valetalert/v1/vehicles/V/valetAlertDefinition"));
    }

    @Test
    public void valetAlertAreaOpensAfterTheScreenIsTurned() throws Exception {
        userIsAt(39.9, 116.4);
        // The activity is built through a controller rather than the rule, so the screen can be
        // recreated the way a rotation would.
        final ActivityController<ValetAlertActivity> screen =
                Robolectric.buildActivity(ValetAlertActivity.class, new Intent(standIn.app, ValetAlertActivity.class)).setup();
        screen.recreate();
        // Tapping the area after recreation must still open the area fragment, which shows that
        // the recreated screen's listeners are wired.
        click(screen.get(), R.id.va_fragment_profile_map_container);
        assertTrue(FragmentHelper.isShowingFragment(screen.get(), NarConfigureAreaFragment.TAG));
        // Runs the rest of the lifecycle itself, because this activity was built outside the rule.
        screen.pause().stop().destroy();
    }

    private List<SpeedAlertDefinition> speedAlertProfiles() throws Exception {
        RemoteStandIn.refresh(get(SpeedAlertDataCoordinator.class), SpeedAlertDataUpdatedEvent.class);
        return standIn.vehicle.getSpeedAlertDefinitionList().getSpeedAlertDefinitions();
    }

    @Test
    public void speedAlertProfileCreatedEditedAndDeleted() throws Exception {
        // Loads the server's speed alert list first, as in the geofence test, so that the later
        // count is only the new profile.
        speedAlertProfiles();
        final SpeedAlertActivity create = standIn.open(SpeedAlertActivity.class);
        click(create, R.id.btnAddProfile);
        ((EditText) create.findViewById(R.id.nar_config_profile_title_edit)).setText("School");
        clickSendItem(create);
        clickSendItem(create);
        standIn.awaitClosed(create);
        List<SpeedAlertDefinition> profiles = speedAlertProfiles();
        assertEquals(1, profiles.size());
        assertEquals("School", profiles.get(0).getDefinitionName());
        // A new speed alert profile starts at 48 km/h, the same start value as a new valet alert.
        assertEquals(48, profiles.get(0).getSpeedLimitInKmh());

        final SpeedAlertActivity edit = standIn.open(SpeedAlertActivity.class);
        row(edit, 0).performClick();
        idle();
        // The final assertion expects that choosing the curfew option stores a speed limit of 0.
        click(edit, R.id.sa_add_profile_curfew_container);
        clickSendItem(edit);
        clickSendItem(edit);
        standIn.awaitClosed(edit);
        assertEquals(0, speedAlertProfiles().get(0).getSpeedLimitInKmh());

        final SpeedAlertActivity delete = standIn.open(SpeedAlertActivity.class);
        // Deletes through the action mode, then a single send sends the emptied list.
        deleteFirstRow(delete, SpeedAlertProfileListOverviewFragment.TAG);
        clickSendItem(delete);
        standIn.awaitClosed(delete);
        assertTrue(speedAlertProfiles().isEmpty());
    }
}
