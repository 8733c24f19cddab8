/*
 * Sends broadcasts through the Robolectric application to the app's receivers after a log-on as a
 * user with one car. Effects are checked on the BackendStandIn server, through call counts
 * compared before and after a broadcast or through subscription lookups, or on the activities
 * started. push builds a push intent with serviceId and vin extras, and click builds a
 * notification click with an applicationId extra. updateApp must run first wherever a test needs
 * the account's push token.
 */
package de.evrirel.mmiapp.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.bralator.sdk.backendconnector.account.Account;
import com.bralator.sdk.push.IPushNotification;

import de.evrirel.mmiapp.AppTestSupport;
import de.evrirel.mmiapp.activity.OverviewActivity;
import de.evrirel.mmiapp.login.activity.LoginActivity;
import de.evrirel.mmiapp.login.receiver.LogoutReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import standin.backend.BackendStandIn;

/**
 * The app's receivers, each given its broadcast, for the stand-in's user with the stand-in's car.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    /**
     * Request key counted by the roles-and-rights test and by settledOperationListLoads.
     */
    private static final String OPERATION_LIST = "GET rolesrights/operationlist/v2/vehicles/V/operations";

    private final Application mApp = RuntimeEnvironment.getApplication();
    private BackendStandIn mServer;
    /**
     * Selected in setUp right after the log-on; its push token is set only once updateApp has run.
     */
    private Account mAccount;

    @Before
    public void setUp() throws Exception {
        mServer = AppTestSupport.startStandIn();
        AppTestSupport.removeStandInCars(mServer, BackendStandIn.CSID2);
        AppTestSupport.logIn(BackendStandIn.LOGIN, BackendStandIn.PASSWORD);
        mAccount = AppTestSupport.selectedAccount();
    }

    @After
    public void tearDown() {
        mServer.stop();
        AppTestSupport.finish();
    }

    /** Sends the app update, which registers the user for push again, and waits for the push token. */
    private void updateApp() throws Exception {
        // setPackage limits the broadcast to receivers in this app's package.
        mApp.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(mApp.getPackageName()));
        AppTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mAccount.getPushNotificationToken() != null;
            }
        });
    }

    @Test
    public void appUpdatedRegistersTheUserForPushAgain() throws Exception {
        updateApp();
        // The subscription path ends in the push token, so it can only be built after updateApp
        // has waited for it.
        assertTrue(mServer.hasSubscription("/subscriptions/baidu/mmiapp/" + mAccount.getPushNotificationToken().getToken()));
    }

    @Test
    public void subscriptionManagementPushRenewsThePushSubscription() throws Exception {
        updateApp();
        final String subscribe = "POST fns/subscription/v1/subscriptions/baidu/mmiapp/" + mAccount.getPushNotificationToken().getToken();
        // Baseline taken after updateApp, so its own subscription call does not satisfy the poll
        // below.
        final int subscriptions = mServer.getCallCount(subscribe);

        // A subscription-management push for the car's VIN must lead to one more subscription
        // POST.
        mApp.sendBroadcast(push(SubscriptionManagementPushReceiver.SERVICE_ID, BackendStandIn.VIN));
        AppTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mServer.getCallCount(subscribe) > subscriptions;
            }
        });
    }

    @Test
    public void rolesAndRightsPushReloadsTheOperationListOfTheSelectedCarOnly() throws Exception {
        final int loads = mServer.getCallCount(OPERATION_LIST);
        mApp.sendBroadcast(push(RolesAndRightsPushReceiver.SERVICE_ID, BackendStandIn.VIN));
        AppTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mServer.getCallCount(OPERATION_LIST) > loads;
            }
        });

        // Loads caused by the first push may still be arriving; waiting until the count stops
        // changing gives a stable number to compare.
        final int settled = settledOperationListLoads();
        // A push for a VIN the user does not have must cause no load, so the settled count must
        // stay the same.
        mApp.sendBroadcast(push(RolesAndRightsPushReceiver.SERVICE_ID, "WOTHERCAR00000001"));
        assertEquals(settled, settledOperationListLoads());
    }

    /** The operation list loads once none has been added for a while. */
    private int settledOperationListLoads() throws InterruptedException {
        int loads;
        // Repeats until two readings on either side of an idle match: counts 3 then 4 loop again,
        // and 4 then 4 return 4.
        do {
            loads = mServer.getCallCount(OPERATION_LIST);
            AppTestSupport.idle(300);
        } while (loads != mServer.getCallCount(OPERATION_LIST));
        return loads;
    }

    @Test
    public void notificationClickOpensTheOverviewWithItsExtrasForThisAppOnly() throws Exception {
        // A click carrying another application id must start nothing.
        final Intent foreign = click("com.example.other");
        mApp.sendBroadcast(foreign);
        AppTestSupport.idle(50);
        // getNextStartedActivity takes from the queue, so null means the foreign click started no
        // activity.
        assertNull(shadowOf(mApp).getNextStartedActivity());

        mApp.sendBroadcast(click(mApp.getPackageName()));
        AppTestSupport.idle(50);
        final Intent overview = shadowOf(mApp).getNextStartedActivity();
        assertEquals(OverviewActivity.class.getName(), overview.getComponent().getClassName());
        // The click's extras must be copied to the overview intent.
        assertEquals("Lock status", overview.getStringExtra("tileTitle"));
        assertEquals(LoginActivity.class.getName(), overview.getStringExtra("activityIntent"));
        // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from a non-activity context.
        assertTrue((overview.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void logoutOfAnotherApplicationIdIsIgnored() throws Exception {
        // Registered by hand so the broadcast has a LogoutReceiver to reach.
        mApp.registerReceiver(new LogoutReceiver(), new android.content.IntentFilter(LogoutReceiver.LOGOUT_ACTION));
        mApp.sendBroadcast(new Intent(LogoutReceiver.LOGOUT_ACTION).putExtra(LogoutReceiver.INTENT_EXTRA_APPLICATION_ID, "com.example.other"));
        AppTestSupport.idle(50);
        // The account stays selected because the extra's application id is not this app's.
        assertNotNull(AppTestSupport.selectedAccount());
    }

    private Intent push(String pServiceId, String pVin) {
        // Addressed to this app's package with the service id and VIN the push receivers check.
        return new Intent(IPushNotification.NOTIFICATION_INTENT_RECEIVE).setPackage(mApp.getPackageName())
                .putExtra("serviceId", pServiceId).putExtra("vin", pVin);
    }

    private static Intent click(String pApplicationId) {
        // The intent always goes to this app's package whatever applicationId says, so telling
        // foreign clicks apart is left to the receiver.
        return new Intent("de.evrirel.mmiapp.rlu.notification").setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("tileTitle", "Lock status").putExtra("applicationId", pApplicationId)
                .putExtra("activityIntent", LoginActivity.class.getName());
    }
}
