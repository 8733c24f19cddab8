/*
 * A parameterized Robolectric test that runs the same checks on the geofence, speed alert and
 * valet alert violations screens. Each row gives the screen, the coordinator and update event used
 * to load its alerts, the expected row title, an optional row text, and the DELETE call that
 * removing the alert must produce. Before each test the alerts are loaded through the coordinator
 * so the screen opens with one alert. A deleted alert leaves the list at once, but the server call
 * only goes out after 8 seconds of main-looper time let the undo snackbar lapse. If that call
 * cannot reach the server, the alert comes back.
 */
package de.evrirel.mmiapp.grauedienste.nar.fragment;

import static de.evrirel.mmiapp.AppTestSupport.await;
import static de.evrirel.mmiapp.grauedienste.RemoteStandIn.get;
import static de.evrirel.mmiapp.grauedienste.RemoteStandIn.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bralator.sdk.backendconnector.coordinator.AbstractDataCoordinator;
import com.bralator.sdk.backendconnector.coordinator.GeofenceDataCoordinator;
import com.bralator.sdk.backendconnector.coordinator.SpeedAlertDataCoordinator;
import com.bralator.sdk.backendconnector.coordinator.ValetAlertDataCoordinator;
import com.bralator.sdk.backendconnector.event.GeofenceDataUpdatedEvent;
import com.bralator.sdk.backendconnector.event.SpeedAlertDataUpdatedEvent;
import com.bralator.sdk.backendconnector.event.ValetAlertDataUpdatedEvent;
import com.bralator.sdk.backendconnector.vehicle.nar.AbstractNarAlert;
import com.bralator.sdk.backendconnector.vehicle.nar.NarAlertHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.grauedienste.RemoteStandIn;
import de.evrirel.mmiapp.grauedienste.geofence.activity.GeofenceViolationsActivity;
import de.evrirel.mmiapp.grauedienste.speedalert.activity.SpeedViolationsActivity;
import de.evrirel.mmiapp.grauedienste.valetalert.activity.ValetAlertViolationsListActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * Each violations screen lists the car's alerts, marks them read for the tile, and deletes a selected alert once its
 * undo snackbar is gone.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(application = Application.class)
public class ViolationListsTest {

    /**
     * The test name is the row's first entry, the screen class, so each run is reported under its
     * screen.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> screens() {
        // The row text is null for speed and valet alerts, and a null text skips the text check.
        return Arrays.asList(new Object[][] {
                {GeofenceViolationsActivity.class, GeofenceDataCoordinator.class, GeofenceDataUpdatedEvent.class,
                        "Home", "The car left an allowed zone.", "DELETE bs/geofencing/v1/vehicles/V/geofencingAlerts/ga1"},
                {SpeedViolationsActivity.class, SpeedAlertDataCoordinator.class, SpeedAlertDataUpdatedEvent.class,
                        "Motorway", null, "DELETE bs/speedalert/v1/vehicles/V/speedAlerts/sa1"},
                {ValetAlertViolationsListActivity.class, ValetAlertDataCoordinator.class, ValetAlertDataUpdatedEvent.class,
                        "Speeding ended", null, "DELETE bs/valetalert/v1/vehicles/V/valetAlerts/va1"},
        });
    }

    private final Class<? extends FragmentActivity> mScreen;
    private final Class<? extends AbstractDataCoordinator> mCoordinator;
    private final Class<?> mEvent;
    private final String mTitle;
    private final String mText;
    private final String mDeleteCall;

    @Rule
    public final RemoteStandIn standIn = new RemoteStandIn();

    /**
     * The runner passes one row's six values in the order of the `screens` rows.
     */
    public ViolationListsTest(Class<? extends FragmentActivity> pScreen, Class<? extends AbstractDataCoordinator> pCoordinator, Class<?> pEvent,
                              String pTitle, String pText, String pDeleteCall) {
        mScreen = pScreen;
        mCoordinator = pCoordinator;
        mEvent = pEvent;
        mTitle = pTitle;
        mText = pText;
        mDeleteCall = pDeleteCall;
    }

    @Before
    public void setUp() throws Exception {
        // Waits for the coordinator's update event, so the alerts are stored before any screen
        // opens.
        RemoteStandIn.refresh(get(mCoordinator), mEvent);
    }

    /**
     * Forces measure and layout so that the first row's view holder exists; otherwise
     * `findViewHolderForAdapterPosition` returns null.
     */
    private View firstRow(RecyclerView pList) {
        pList.measure(0, 0);
        pList.layout(0, 0, 1000, 2000);
        return pList.findViewHolderForAdapterPosition(0).itemView;
    }

    /**
     * A long press on the first row starts the fragment's action mode, and menu item 1 of that
     * mode removes the selected alert. The fragment is returned so callers can inspect it further.
     */
    private NarAlertListFragment deleteFirstAlert(FragmentActivity pScreen) {
        NarAlertListFragment fragment = (NarAlertListFragment) pScreen.getSupportFragmentManager().findFragmentByTag(NarAlertListFragment.TAG);
        firstRow((RecyclerView) pScreen.findViewById(R.id.nar_alert_list_recycler_view)).performLongClick();
        fragment.mActionMode.getMenu().performIdentifierAction(1, 0);
        idle();
        return fragment;
    }

    @Test
    public void alertThatCannotBeDeletedComesBack() throws Exception {
        final FragmentActivity screen = standIn.open(mScreen);
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.nar_alert_list_recycler_view);
        deleteFirstAlert(screen);
        // The alert disappears from the adapter at once, while the undo snackbar is still showing.
        assertEquals(0, list.getAdapter().getItemCount());

        // Stopping the server makes the pending DELETE fail once the snackbar lapses.
        standIn.server.stop();
        // 8 seconds of main-looper time let the undo snackbar time out and trigger the delete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        // After the failed call the screen puts the alert back, and it is awaited because the
        // failure comes back asynchronously.
        await(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void listsMarksReadAndDeletesTheSelectedAlert() throws Exception {
        final FragmentActivity screen = standIn.open(mScreen);
        NarAlertListFragment fragment = (NarAlertListFragment) screen.getSupportFragmentManager().findFragmentByTag(NarAlertListFragment.TAG);
        List<? extends AbstractNarAlert> alerts = fragment.getViolationsList();
        assertEquals(1, alerts.size());
        // Opening the screen marks every listed alert as read, which is what the tile counts.
        assertTrue(NarAlertHelper.getUnreadAlerts(alerts).isEmpty());

        RecyclerView list = (RecyclerView) screen.findViewById(R.id.nar_alert_list_recycler_view);
        View row = firstRow(list);
        assertEquals(mTitle, ((TextView) row.findViewById(R.id.violationAlertTitle)).getText().toString());
        if (mText != null) {
            assertEquals(mText, ((TextView) row.findViewById(R.id.violationAlertText)).getText().toString());
        }

        deleteFirstAlert(screen);
        assertEquals(0, list.getAdapter().getItemCount());
        // While the snackbar can still undo the deletion, the server has received no DELETE.
        assertEquals(0, standIn.server.getCallCount(mDeleteCall));
        // the undo snackbar times out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        // The call is made off the main thread, so the test polls until it has been counted once.
        await(() -> standIn.server.getCallCount(mDeleteCall) == 1);
    }
}
