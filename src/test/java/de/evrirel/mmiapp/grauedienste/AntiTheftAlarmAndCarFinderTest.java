/*
 * Uses the RemoteStandIn rule for its server, vehicle and screens. Before a screen opens,
 * RemoteStandIn.refresh runs that screen's data coordinator with its update event, so the vehicle
 * already holds the data. The alarm test follows a delete click through the screen closing, one
 * DELETE call and an emptied history. The car finder test waits for the street text, then checks
 * the coordinate text and the park duration. The config uses the plain Application class instead
 * of the app's own.
 */
package de.evrirel.mmiapp.grauedienste;

import static de.evrirel.mmiapp.AppTestSupport.await;
import static de.evrirel.mmiapp.grauedienste.RemoteStandIn.click;
import static de.evrirel.mmiapp.grauedienste.RemoteStandIn.get;
import static de.evrirel.mmiapp.grauedienste.RemoteStandIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.bralator.sdk.backendconnector.coordinator.CarFinderDataCoordinator;
import com.bralator.sdk.backendconnector.coordinator.DiebstahlWarnAnlageDataCoordinator;
import com.bralator.sdk.backendconnector.event.DiebstahlWarnAnlageUpdatedEvent;
import com.bralator.sdk.backendconnector.event.UpdateCarFinderEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.carfinder.CarFinderActivity;
import de.evrirel.mmiapp.grauedienste.dwa.activity.DiebstahlWarnAnlageActivity;

/** The anti-theft alarm screen shows the last alarm and deletes the history; the car finder shows the parked car. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AntiTheftAlarmAndCarFinderTest {

    @Rule
    public final RemoteStandIn standIn = new RemoteStandIn();

    @Test
    public void antiTheftAlarmShowsTheLastAlarmAndDeletesTheHistory() throws Exception {
        // The refresh comes first so the status text can be asserted right after the screen opens.
        RemoteStandIn.refresh(get(DiebstahlWarnAnlageDataCoordinator.class), DiebstahlWarnAnlageUpdatedEvent.class);
        final DiebstahlWarnAnlageActivity activity = standIn.open(DiebstahlWarnAnlageActivity.class);
        assertTrue(text(activity, R.id.dwa_activity_status_text).startsWith("Interior alarm on "));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dwa_activity_delete_history_button_layout).getVisibility());

        click(activity, R.id.dwa_activity_delete_history_button);
        // The call count is read only after the screen has closed, and exactly one DELETE must
        // have reached the server by then.
        standIn.awaitClosed(activity);
        assertEquals(1, standIn.server.getCallCount("DELETE bs/dwap/v1/vehicles/V/history"));
        // the screen refreshed the alarm history, which is empty now
        await(() -> standIn.vehicle.getDiebstahlWarnAnlagePushHistory() == null
                || standIn.vehicle.getDiebstahlWarnAnlagePushHistory().getEntry() == null);
    }

    @Test
    public void carFinderShowsTheParkedCar() throws Exception {
        RemoteStandIn.refresh(get(CarFinderDataCoordinator.class), UpdateCarFinderEvent.class);
        final CarFinderActivity activity = standIn.open(CarFinderActivity.class);
        // The street text fills in asynchronously, so the test waits until it is non-empty. The
        // expected coordinates follow from 39.908722 = 39° plus 54.52', i.e. 54' and 31.4", and
        // 116.397499 = 116° plus 23.85', i.e. 23' and about 50.996", which the expected text has
        // as 51".
        await(() -> text(activity, R.id.txtStreet).length() > 0);

        // no geocoder answers here, so the screen shows the position itself (39.908722 N, 116.397499 E)
        assertEquals("39°54' 31\" N, 116°23' 51\" E", text(activity, R.id.txtStreet));
        assertEquals("Parked for now", text(activity, R.id.cf_park_duration));
    }
}
