/*
 * Checks that renewing an expired token with a password the backend refuses, done twice, leaves
 * exactly one receiver registered for the logout broadcast. The RemoteStandIn rule supplies the
 * components reached through get and the application whose receivers are counted.
 */
package de.evrirel.mmiapp.login.account;

import static de.evrirel.mmiapp.grauedienste.RemoteStandIn.get;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.account.CredentialStorage;
import com.bralator.sdk.backendconnector.account.Token;
import com.bralator.sdk.backendconnector.config.BackendManager;
import com.bralator.sdk.backendconnector.config.IBackendConfiguration;
import com.bralator.sdk.backendconnector.config.backend.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.evrirel.mmiapp.grauedienste.RemoteStandIn;

import standin.backend.BackendStandIn;

/** The app's authenticator renews an expired token by logging on again with the stored password. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountAuthenticatorTest {

    /**
     * A JUnit rule, so its setup and cleanup wrap each test and standIn.app is the application the
     * final assertion inspects.
     */
    @Rule
    public final RemoteStandIn standIn = new RemoteStandIn(false);

    @Test
    public void aRejectedPasswordLogsOutThroughOneReceiverHoweverOftenItHappens() {
        // Captured before any logout so that every round can restore this backend before logging
        // on.
        final Backend standInBackend = get(IBackendConfiguration.class).getBackend();
        // Two rounds, so a count of 1 at the end shows the second failed renewal added no further
        // receiver.
        for (int i = 0; i < 2; i++) {
            // the log-out went to the default backend; the log-on screen picks the stand-in again
            get(BackendManager.class).setBackend(standInBackend);
            RemoteStandIn.logOnAndSelectVehicle();
            // the password was changed elsewhere, and the token has expired
            get(CredentialStorage.class).addAccount(BackendStandIn.LOGIN, "changed", new Token("old", System.currentTimeMillis() - 1));
            get(AccountManager.class).getSelectedAccount().getToken();
            // Lets the renewal attempt and the logout it leads to run before the next round or the
            // assertion.
            RemoteStandIn.idle();
        }

        // Counts receivers on the shadow application whose filters match the logout action.
        assertEquals(1, shadowOf(standIn.app).getReceiversForIntent(new Intent("de.evrirel.mmi.logout")).size());
    }
}
