/*
 * End-to-end Robolectric tests for the speed alert and geofence tiles, starting from log-on and
 * the overview against a BackendStandIn server. `show` waits for the overview to load a tile's
 * data, adds the tile to the first channel's list, and returns its bound view holder. `send` opens
 * the tile's screen, drives the activity lifecycle by hand in the order Android uses when
 * switching screens, applies an edit, sends, and returns to the overview. Each test sends twice in
 * quick succession and then checks through `assertTileReady` that the tile settles on one active
 * profile and still opens both its screens.
 */
package de.evrirel.mmiapp.grauedienste.nar.tile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import com.bralator.sdk.ui.evo.fragment.BaseTile;
import com.bralator.sdk.ui.evo.fragment.BaseTileViewHolder;
import com.bralator.sdk.utility.injection.DaggerHelper;

import de.evrirel.mmiapp.AppTestSupport;
import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.activity.LauncherActivity;
import de.evrirel.mmiapp.activity.OverviewActivity;
import de.evrirel.mmiapp.fragments.OverViewFragment;
import de.evrirel.mmiapp.grauedienste.RemoteStandIn;
import de.evrirel.mmiapp.grauedienste.geofence.activity.GeofenceActivity;
import de.evrirel.mmiapp.grauedienste.geofence.activity.GeofenceViolationsActivity;
import de.evrirel.mmiapp.grauedienste.geofence.tile.GeofenceTile;
import de.evrirel.mmiapp.grauedienste.speedalert.activity.SpeedAlertActivity;
import de.evrirel.mmiapp.grauedienste.speedalert.activity.SpeedViolationsActivity;
import de.evrirel.mmiapp.grauedienste.speedalert.tile.SpeedAlertTile;
import de.ixmevex.locationkit.AALLocationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import standin.backend.BackendStandIn;

/**
 * The speed alert and geofence tiles after a second list is sent, from the app's start (log-on, overview) against the
 * backend stand-in. The tile is opened again right on the return from its screen, so the second list is sent while
 * the tile still polls the first one's status.
 */
@RunWith(RobolectricTestRunner.class)
public class NarTilesTest {

    /**
     * A new server, overview and log-on are created per test and torn down after it.
     */
    private BackendStandIn mServer;
    private ActivityController<OverviewActivity> mOverview;

    @Before
    public void setUp() throws Exception {
        mServer = AppTestSupport.startStandIn();
        // Cars of `BackendStandIn.CSID2` are removed before log-on.
        AppTestSupport.removeStandInCars(mServer, BackendStandIn.CSID2);
        final ActivityController<LauncherActivity> launcher = AppTestSupport.logInFromTheStart(BackendStandIn.LOGIN, BackendStandIn.PASSWORD);
        // The overview is built from the intent the launcher started after log-on, so it receives
        // the same extras as in the app.
        mOverview = Robolectric.buildActivity(OverviewActivity.class, AppTestSupport.awaitStarted(launcher.get())).setup();
    }

    @After
    public void tearDown() {
        // Stops the server and then lets `AppTestSupport` finish the app's state for the next
        // test.
        mServer.stop();
        AppTestSupport.finish();
    }

    /**
     * Once the overview's start has loaded the tile's data, the tile joins the overview's channel as ChannelManager
     * makes a tile (these tiles are in no channel of this build), and the channel's list binds it.
     */
    private BaseTileViewHolder show(BaseTile pTile, String pLastDataCall) throws Exception {
        final OverViewFragment fragment = (OverViewFragment) mOverview.get().getSupportFragmentManager().findFragmentByTag(OverViewFragment.FRAGMENT_TAG);
        // Waits for both the overview's list and the tile's last data call, so the tile binds with
        // its data already loaded.
        AppTestSupport.await(() -> mOverview.get().findViewById(R.id.recyclerView) != null && mServer.getCallCount(pLastDataCall) > 0);
        pTile.setActivity(mOverview.get());
        pTile.setOverviewFragment(fragment);
        // The tile is appended to channel 0, so the channel's list must be told that an item was
        // inserted at its end.
        final List<BaseTile> tiles = fragment.getChannelManager().getChannelList().get(0).getTileList();
        tiles.add(pTile);
        final RecyclerView list = (RecyclerView) mOverview.get().findViewById(R.id.recyclerView);
        // For example, a channel with 3 tiles has 4 after the add, and the insert is announced at
        // position 3.
        list.getAdapter().notifyItemInserted(tiles.size() - 1);
        list.measure(0, 0);
        // The layout is 5000 pixels tall, so the appended tile falls inside the laid-out area and
        // gets a view holder.
        list.layout(0, 0, 1000, 5000);
        final BaseTileViewHolder holder = (BaseTileViewHolder) list.findViewHolderForAdapterPosition(tiles.size() - 1);
        // "No active profiles" is the starting state the two sends must move away from.
        AppTestSupport.await(() -> AppTestSupport.visibleTexts(holder.itemView).contains("No active profiles"));
        return holder;
    }

    /**
     * A lambda-friendly callback that, unlike `Runnable`, may throw checked exceptions from view
     * lookups and settling.
     */
    private interface Edit {
        void on(Activity pScreen) throws Exception;
    }

    /** Lets the screens settle: background work gets its time, and the main looper's clock moves on (menus, animations). */
    private static void settle() throws InterruptedException {
        // Background work gets 200 ms first, then 500 ms of main-looper time run posted and
        // delayed tasks.
        AppTestSupport.idle(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Opens the tile's screen (tapping again while the tile is busy), edits the profiles and sends them; the screen
     * closes back to the overview.
     */
    private void send(BaseTileViewHolder pTile, Class<? extends Activity> pScreen, Edit pEdit) throws Exception {
        // The tile ignores taps while it is busy, so it is tapped again until a started activity
        // is recorded; `peek` leaves that intent in place.
        AppTestSupport.await(() -> {
            pTile.mContentView.performClick();
            return shadowOf(mOverview.get()).peekNextStartedActivity() != null;
        });
        // `getNextStartedActivity` consumes the recorded intent, so later checks see only newer
        // starts.
        final Intent intent = shadowOf(mOverview.get()).getNextStartedActivity();
        assertEquals(pScreen.getName(), intent.getComponent().getClassName());
        // Follows Android's switch order: the overview pauses, the new screen is created, started
        // and resumed, and only then does the overview stop.
        mOverview.pause();
        final ActivityController<? extends Activity> screen = Robolectric.buildActivity(pScreen, intent).setup();
        mOverview.stop();
        settle();
        pEdit.on(screen.get());
        settle();
        RemoteStandIn.clickSendItem(screen.get());
        // Sending closes the screen once the server answers, which is why this waits for
        // `isFinishing`.
        AppTestSupport.await(() -> screen.get().isFinishing());
        // Reverses the switch: the screen pauses, the overview restarts and resumes, and then the
        // screen stops and is destroyed.
        screen.pause();
        mOverview.restart().resume();
        screen.stop().destroy();
    }

    private static View firstProfile(Activity pScreen) {
        final RecyclerView list = (RecyclerView) pScreen.findViewById(R.id.nar_profiles_recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    /** Saves the profile being edited and switches the new profile on in the list. */
    private static void saveAndActivate(Activity pScreen) throws Exception {
        // This send click saves the edited profile inside the screen; the list is sent later by
        // `send`.
        RemoteStandIn.clickSendItem(pScreen);
        settle();
        // The toggle in the first row switches the saved profile on.
        firstProfile(pScreen).findViewById(R.id.layToggleButtonContainer).performClick();
    }

    private static void speed(Activity pScreen, int pKmh) {
        final SeekBar speed = (SeekBar) pScreen.findViewById(R.id.nar_seekbar);
        // The seek bar's progress counts from 5 km/h, so 30 km/h becomes progress 25 and 60 km/h
        // becomes 55.
        shadowOf(speed).getOnSeekBarChangeListener().onProgressChanged(speed, pKmh - 5, true);
    }

    /** Once the second list is acknowledged, the tile shows its profiles and opens its screen and its violations. */
    private void assertTileReady(BaseTileViewHolder pTile, Class<?> pScreen, Class<?> pViolations) throws Exception {
        // "1 active profile" appears only once the second list has been acknowledged and polled.
        AppTestSupport.await(() -> AppTestSupport.visibleTexts(pTile.itemView).contains("1 active profile"));
        settle();
        pTile.mContentView.performClick();
        assertEquals(pScreen.getName(), nextScreen());
        // back from that screen, the violations
        mOverview.pause().resume();
        // The first child of the tile's first action layout opens the violations screen.
        pTile.actionLayout1.getChildAt(0).performClick();
        assertEquals(pViolations.getName(), nextScreen());
    }

    private String nextScreen() {
        final Intent next = shadowOf(mOverview.get()).getNextStartedActivity();
        // Returns "no screen" instead of throwing, so a missing start fails as a readable
        // mismatch.
        return next == null ? "no screen" : next.getComponent().getClassName();
    }

    @Test
    public void speedAlertTileAfterASecondSend() throws Exception {
        // The tile is shown once the overview has loaded the speed alerts, the last data call it
        // waits for.
        final BaseTileViewHolder tile = show(DaggerHelper.get(SpeedAlertTile.class), "GET bs/speedalert/v1/vehicles/V/speedAlerts");
        send(tile, SpeedAlertActivity.class, screen -> {
            RemoteStandIn.click(screen, R.id.btnAddProfile);
            ((EditText) screen.findViewById(R.id.nar_config_profile_title_edit)).setText("School");
            speed(screen, 30);
            settle();
            saveAndActivate(screen);
        });
        // The second edit reopens the saved profile, raises it to 60 km/h and saves it, and `send`
        // then sends the list while the tile may still be polling the first.
        send(tile, SpeedAlertActivity.class, screen -> {
            firstProfile(screen).performClick();
            settle();
            speed(screen, 60);
            RemoteStandIn.clickSendItem(screen);
        });
        assertTileReady(tile, SpeedAlertActivity.class, SpeedViolationsActivity.class);
    }

    @Test
    public void geofenceTileAfterASecondSend() throws Exception {
        // the user's last position, where a new geofence is centred
        final Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(39.9);
        location.setLongitude(116.4);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        // Stored before the tile is shown, so the new geofence is centred on this position.
        DaggerHelper.get(AALLocationManager.class).saveLocation(mOverview.get(), location);
        final BaseTileViewHolder tile = show(DaggerHelper.get(GeofenceTile.class), "GET bs/geofencing/v1/vehicles/V/geofencingAlerts");
        send(tile, GeofenceActivity.class, screen -> {
            RemoteStandIn.click(screen, R.id.btnAddProfile);
            ((EditText) screen.findViewById(R.id.nar_config_profile_title_edit)).setText("Home");
            settle();
            saveAndActivate(screen);
        });
        send(tile, GeofenceActivity.class, screen -> {
            firstProfile(screen).performClick();
            settle();
            // Opens the area settings, chooses restrict, and backs out to the profile editor
            // before saving.
            RemoteStandIn.click(screen, R.id.nar_config_profile_custom_views_container);
            RemoteStandIn.click(screen, R.id.nar_profile_allowance_view_restrict_button);
            screen.onBackPressed();
            settle();
            RemoteStandIn.clickSendItem(screen);
        });
        assertTileReady(tile, GeofenceActivity.class, GeofenceViolationsActivity.class);
    }
}
