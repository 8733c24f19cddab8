package de.evrirel.mmiapp.grauedienste;

import static de.evrirel.mmiapp.AppTestSupport.await;
import static de.evrirel.mmiapp.grauedienste.RemoteStandIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.grauedienste.rlu.RemoteLockUnlockAuthorizeOperationActivity;

/** Lock and unlock ask for the S-PIN and then send the request with the security token it yields. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LockUnlockTest {

    @Rule
    public final RemoteStandIn standIn = new RemoteStandIn();

    /**
     * Opens the PIN screen for pOperation and types pPin; the title and texts are the unlock ones
     * for either operation, since only the operation is checked. Returns right after the done
     * action, so callers must wait for the outcome.
     */
    private RemoteLockUnlockAuthorizeOperationActivity enterPin(String pOperation, String pPin) {
        Intent intent = RemoteLockUnlockAuthorizeOperationActivity.authorizeOperation(standIn.app, pOperation, "Unlock",
                "Enter your S-PIN", "The car will be unlocked.", R.drawable.rlu_pin_icon_unlock, "Unlocking");
        RemoteLockUnlockAuthorizeOperationActivity activity =
                standIn.open(RemoteLockUnlockAuthorizeOperationActivity.class, intent);
        // Sends the PIN with the keyboard's done action; nothing here idles or waits.
        RemoteStandIn.enterPin(activity, pPin);
        return activity;
    }

    @Test
    public void unlockWithTheSpinUnlocksTheCarAndCloses() throws Exception {
        final RemoteLockUnlockAuthorizeOperationActivity activity = enterPin("UNLOCK", "1234");

        standIn.awaitClosed(activity);
        // Counted only after the screen has closed, when the request has been answered.
        assertEquals(1, standIn.server.getCallCount("POST bs/rlu/v1/vehicles/V/unlock"));
        // the tile follows this request until the car has carried it out
        assertNotNull(standIn.vehicle.getActionHistory().getLockAction());
    }

    @Test
    public void wrongPinShowsTheErrorAndSendsNothing() throws Exception {
        final RemoteLockUnlockAuthorizeOperationActivity activity = enterPin("LOCK", "9999");

        // Waits because the PIN check answers asynchronously; the error view becomes visible only
        // after it.
        await(() -> activity.findViewById(R.id.authorize_operation_error).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.amc_error_generic_backend_error), text(activity, R.id.authorize_operation_error));
        // The screen stays open after a failed PIN so the user can try again.
        assertFalse(activity.isFinishing());
        assertEquals(0, standIn.server.getCallCount("POST bs/rlu/v1/vehicles/V/lock"));
    }
}
