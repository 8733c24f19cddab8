/*
 * Exercises the account details screen against a BackendStandIn server started fresh for each
 * test. It must show the logged-on user and car, and its logout text must end the session and
 * start the launcher again. Normal accounts confirm the logout in an AlertDialog, while the demo
 * account logs out on the click alone. assertLoggedOutBackToTheStart is the shared end check: it
 * polls for the next started activity, expects LauncherActivity, and expects no selected account.
 */
package de.evrirel.mmiapp.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import de.evrirel.mmiapp.AppTestSupport;
import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.activity.LauncherActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

import standin.backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class AccountDetailsActivityTest {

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

    @Test
    public void showsTheUserAndTheCarAndLogsOutBackToTheStart() throws Exception {
        // Removing the second car leaves one car, whose name and VIN the screen is expected to
        // show.
        AppTestSupport.removeStandInCars(mServer, BackendStandIn.CSID2);
        AppTestSupport.logIn(BackendStandIn.LOGIN, BackendStandIn.PASSWORD);
        final AccountDetailsActivity details = Robolectric.buildActivity(AccountDetailsActivity.class).setup().get();
        // Idles so the screen's asynchronous loads can fill its views before the visible texts are
        // collected.
        AppTestSupport.idle(200);
        final List<String> texts = AppTestSupport.visibleTexts(details.getWindow().getDecorView());
        // Each assertion prints all visible texts on failure; the user line is the name followed
        // by the main-user role label in parentheses.
        assertTrue(texts.toString(), texts.contains("Dana Driver (" + details.getString(R.string.lo_loggedon_user_role_main) + ")"));
        assertTrue(texts.toString(), texts.contains(BackendStandIn.LOGIN));
        assertTrue(texts.toString(), texts.contains("A3 Sportback e-tron"));
        // The VIN line reuses the add-car placeholder string as its label, joined to the VIN by ":
        // ".
        assertTrue(texts.toString(), texts.contains(details.getString(R.string.lo_add_car_vin_textfield_placeholder) + ": " + BackendStandIn.VIN));

        // The logout text only opens a confirmation dialog; the positive button of the latest
        // dialog carries out the logout.
        details.findViewById(R.id.lo_account_details_logout_text).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertLoggedOutBackToTheStart(details);
    }

    @Test
    public void logOutRemovesTheBackendsPushSubscription() throws Exception {
        AppTestSupport.removeStandInCars(mServer, BackendStandIn.CSID2);
        // the launcher registers the logged-on user for push on its way to the overview
        AppTestSupport.awaitStarted(AppTestSupport.logInFromTheStart(BackendStandIn.LOGIN, BackendStandIn.PASSWORD).get());
        AppTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppTestSupport.selectedAccount().getPushNotificationToken() != null;
            }
        });
        // The subscription path ends in the account's push token, so it is built only after
        // polling shows the token is set.
        final String subscription = "/subscriptions/baidu/mmiapp/" + AppTestSupport.selectedAccount().getPushNotificationToken().getToken();
        assertTrue(mServer.hasSubscription(subscription));

        final AccountDetailsActivity details = Robolectric.buildActivity(AccountDetailsActivity.class).setup().get();
        details.findViewById(R.id.lo_account_details_logout_text).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertLoggedOutBackToTheStart(details);
        // Removal of the subscription may complete after the launcher has started, so it is polled
        // for rather than checked once.
        AppTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !mServer.hasSubscription(subscription);
            }
        });
    }

    @Test
    public void theDemoLogsOutWithoutAskingAndLeavesDemoMode() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).create().start().resume().get();
        login.findViewById(R.id.lo_login_view_demo_account).performClick();
        AppTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        // The demo flag is read through the login activity's mDemoModeHelper once the demo click
        // has finished that activity.
        assertTrue(login.mDemoModeHelper.isDemoMode());

        final AccountDetailsActivity details = Robolectric.buildActivity(AccountDetailsActivity.class).setup().get();
        AppTestSupport.idle(200);
        // No dialog is confirmed here: in demo mode the click alone must lead back to the start.
        details.findViewById(R.id.lo_account_details_logout_text).performClick();
        assertLoggedOutBackToTheStart(details);
        // The same helper read again shows demo mode was left by the logout.
        assertFalse(login.mDemoModeHelper.isDemoMode());
    }

    private static void assertLoggedOutBackToTheStart(final AccountDetailsActivity pDetails) throws Exception {
        // A one-element array lets the anonymous Callable pass the intent it found back out, since
        // it can only capture final locals.
        final Intent[] start = new Intent[1];
        AppTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll takes the next started intent off the queue, and the first non-null
                // one ends the polling, so the launcher must be the first activity the screen
                // starts.
                start[0] = shadowOf(pDetails).getNextStartedActivity();
                return start[0] != null;
            }
        });
        assertEquals(LauncherActivity.class.getName(), start[0].getComponent().getClassName());
        // A null selected account, read through the activity's own mAccountManager, shows the
        // session was cleared.
        assertNull(pDetails.mAccountManager.getSelectedAccount());
    }
}
