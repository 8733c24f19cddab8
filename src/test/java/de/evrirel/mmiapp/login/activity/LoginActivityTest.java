/*
 * Each test starts a BackendStandIn server and a LauncherActivity, checks that the launcher first
 * opens LoginActivity, then pauses it. The test logs on and resumes the launcher, which then
 * chooses its next screen. Outcomes are read from the intent the launcher starts next. The
 * overview cases also build OverviewActivity from that intent and poll until the tile's text is
 * visible.
 */
package de.evrirel.mmiapp.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import de.evrirel.mmiapp.AppTestSupport;
import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.activity.LauncherActivity;
import de.evrirel.mmiapp.activity.OverviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import standin.backend.BackendStandIn;

/**
 * The start through the log-on: the launcher opens the log-on, and after it the account setup goes
 * on to the overview (one car) or to the car selection.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private BackendStandIn mServer;
    /**
     * Kept across the test so setUp can pause it and the log-on tests can resume it afterwards.
     */
    private ActivityController<LauncherActivity> mLauncher;

    @Before
    public void setUp() throws Exception {
        mServer = AppTestSupport.startStandIn();
        mLauncher = Robolectric.buildActivity(LauncherActivity.class).setup();
        assertEquals(LoginActivity.class.getName(), AppTestSupport.awaitStarted(mLauncher.get()).getComponent().getClassName());
        // Pausing leaves the launcher ready for a later resume, the point at which it decides
        // where to go next.
        mLauncher.pause();
    }

    @After
    public void tearDown() {
        mServer.stop();
        AppTestSupport.finish();
    }

    @Test
    public void loginWithOneCarLeadsToTheOverviewShowingItsTile() throws Exception {
        // With one car left the setup needs no car selection and goes straight to the overview.
        AppTestSupport.removeStandInCars(mServer, BackendStandIn.CSID2);
        AppTestSupport.logIn(BackendStandIn.LOGIN, BackendStandIn.PASSWORD);
        assertOverviewShowsTheNewAppTile();
    }

    @Test
    public void demoLoginLeadsToTheOverviewShowingItsTile() throws Exception {
        // A separate LoginActivity is built here; the demo row's click must finish it before the
        // launcher resumes.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).create().start().resume().get();
        login.findViewById(R.id.lo_login_view_demo_account).performClick();
        AppTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        assertOverviewShowsTheNewAppTile();
    }

    @Test
    public void loginWithoutCarLeadsToTheCarSelection() throws Exception {
        // Both cars removed, so the user logs on without any car.
        AppTestSupport.removeStandInCars(mServer, BackendStandIn.CSID, BackendStandIn.CSID2);
        AppTestSupport.logIn(BackendStandIn.LOGIN, BackendStandIn.PASSWORD);

        mLauncher.resume();
        final Intent next = AppTestSupport.awaitStarted(mLauncher.get());
        assertEquals(SelectCarActivity.class.getName(), next.getComponent().getClassName());
        // The car selection is told it runs as part of the account setup, and
        // EXTRA_TARGET_ACTIVITY holds the intent of the overview it should continue to.
        assertTrue(next.getBooleanExtra(SelectCarActivity.EXTRA_SETUP_ACCOUNT, false));
        assertEquals(OverviewActivity.class.getName(),
                ((Intent) next.getParcelableExtra("EXTRA_TARGET_ACTIVITY")).getComponent().getClassName());
    }

    @Test
    public void emptyUserNameGivesTheWrongCredentialsError() throws Exception {
        final LoginActivity login = AppTestSupport.logInWithoutFinishing("", BackendStandIn.PASSWORD);
        final TextView error = (TextView) login.findViewById(R.id.lo_enter_credentials_error_message);
        // The error is a view on the log-on screen that becomes visible, not a dialog, and it must
        // show the wrong-credentials text.
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(login.getString(R.string.lo_login_alert_error_wrong_user_credentials_message), error.getText().toString());
        assertFalse(login.isFinishing());
    }

    private void assertOverviewShowsTheNewAppTile() throws Exception {
        mLauncher.resume();
        final Intent overviewIntent = AppTestSupport.awaitStarted(mLauncher.get());
        assertEquals(OverviewActivity.class.getName(), overviewIntent.getComponent().getClassName());
        // The launcher finishes itself once it hands over to the overview.
        assertTrue(mLauncher.get().isFinishing());
        // the launcher registers the logged-on user for push on its way out
        AppTestSupport.awaitPushRegistration();

        // Built from the launcher's own intent so the overview gets the same extras.
        final OverviewActivity overview = Robolectric.buildActivity(OverviewActivity.class, overviewIntent).setup().get();
        final String tileText = overview.getString(R.string.newaudiapp_content);
        AppTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The tile may appear only after asynchronous loading, so polling scans all
                // visible texts of the window.
                return AppTestSupport.visibleTexts(overview.getWindow().getDecorView()).contains(tileText);
            }
        });
    }
}
