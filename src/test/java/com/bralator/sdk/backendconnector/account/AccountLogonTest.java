/*
 * Drives log-on and the account lifecycle against the backend server held by the RemoteStandIn
 * rule, looking up CredentialStorage and AccountManager through RemoteStandIn.get. Every test
 * first logs on, either by authenticate or by logOnAndSelectVehicle, because the token, the
 * selected account and the stored vehicles all come from that step. The checks follow where each
 * piece is kept: the token and password in the Android account, the selection in AccountManager
 * and AccountStorage, and vehicles in VehicleStorage. A failed log-on and an invalidation must
 * leave none of them behind.
 */
package com.bralator.sdk.backendconnector.account;

import static de.evrirel.mmiapp.grauedienste.RemoteStandIn.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.bralator.sdk.backendconnector.error.exception.UnauthorizedException;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.VehicleIdentificationNumber;
import com.bralator.sdk.backendconnector.vehicle.VehicleStorage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.evrirel.mmiapp.grauedienste.RemoteStandIn;

import standin.backend.BackendStandIn;

/** Log-on and the account against the backend stand-in, as the log-on screen runs them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountLogonTest {

    /**
     * A JUnit rule, so its setup and teardown wrap every test; standIn.app is the context that the
     * storages below read from.
     */
    @Rule
    public final RemoteStandIn standIn = new RemoteStandIn(false);

    @Test
    public void authenticateStoresTheTokenAndSelectsTheAccount() {
        // toBlocking().single() waits for the log-on to finish and rethrows its error, which the
        // next test relies on to catch UnauthorizedException.
        Account account = Account.create(BackendStandIn.LOGIN).authenticate(BackendStandIn.PASSWORD).toBlocking().single();

        CredentialStorage credentials = get(CredentialStorage.class);
        Token token = credentials.retrieveToken(BackendStandIn.LOGIN);
        assertTrue(token.isValid());
        assertTrue(token.asHeader().startsWith("OAuth token=T"));
        // The very Account instance returned becomes the selected one, not a copy.
        assertSame(account, get(AccountManager.class).getSelectedAccount());
        // the password is kept obfuscated in the Android account
        String stored = android.accounts.AccountManager.get(standIn.app).getPassword(credentials.getAccount(BackendStandIn.LOGIN));
        assertNotNull(stored);
        assertNotEquals(BackendStandIn.PASSWORD, stored);
    }

    @Test
    public void wrongPasswordGivesUnauthorizedAndStoresNothing() {
        try {
            Account.create(BackendStandIn.LOGIN).authenticate("wrong").toBlocking().single();
            fail();
        } catch (UnauthorizedException expected) {
            // Checked inside the catch: after a rejected password no credentials are kept and no
            // account is selected.
            assertFalse(get(CredentialStorage.class).hasAccount(BackendStandIn.LOGIN));
            assertNull(get(AccountManager.class).getSelectedAccount());
        }
    }

    @Test
    public void fetchUserInfoAndVehiclesFillTheAccount() {
        Account account = Account.create(BackendStandIn.LOGIN).authenticate(BackendStandIn.PASSWORD).toBlocking().single();

        account.fetchUserInfo().toBlocking().single();
        // last() waits until every vehicle has been fetched; the assertions need the complete list
        // of two.
        account.fetchVehicles().toBlocking().last();

        assertEquals("Dana Driver", account.getUserInfo().getFullName());
        assertEquals(BackendStandIn.LOGIN, account.getUserInfo().getEmail());
        assertEquals(2, account.getVehicles().size());
        assertEquals(BackendStandIn.CSID, account.getVehicle(BackendStandIn.VIN).getCarServiceId());
        assertEquals(BackendStandIn.CSID2, account.getVehicle(BackendStandIn.VIN2).getCarServiceId());
    }

    @Test
    public void accountStorageRestoresTheAccountWithItsVehiclesAndRights() {
        Vehicle vehicle = RemoteStandIn.logOnAndSelectVehicle();

        // A new AccountStorage over the same app context rebuilds the account from what was
        // persisted, not from the one in memory.
        Account restored = (Account) new AccountStorage(standIn.app, new VehicleStorage(standIn.app)).loadAccount(BackendStandIn.LOGIN);

        assertEquals(BackendStandIn.LOGIN, get(AccountManager.class).getSelectedAccount().getLogin());
        Vehicle restoredVehicle = restored.getSelectedVehicle();
        assertEquals(vehicle.getVehicleIdentificationNumber(), restoredVehicle.getVehicleIdentificationNumber());
        assertEquals(vehicle.getOperationList(), restoredVehicle.getOperationList());
        // Operation rights, including the SPIN requirement on LOCK, survive saving and loading.
        assertTrue(restoredVehicle.getOperationList().getOperation("rlu_v1", "LOCK").requiresSPIN());
        assertTrue(restored.hasVinAlreadyRegistered(new VehicleIdentificationNumber(BackendStandIn.VIN)));
        // injected again, so the restored account reaches the backend
        assertEquals(2, restored.fetchVehicles().toList().toBlocking().single().size());
    }

    @Test
    public void invalidatingTheSelectedAccountRemovesCredentialsAndCachedVehicles() {
        RemoteStandIn.logOnAndSelectVehicle();
        AccountManager accountManager = get(AccountManager.class);

        // Each of the four stores checked below must be cleared by this single call.
        accountManager.invalidateSelectedAccount();

        assertNull(accountManager.getSelectedAccount());
        assertFalse(get(CredentialStorage.class).hasAccount(BackendStandIn.LOGIN));
        assertNull(new VehicleStorage(standIn.app).loadVehicle(BackendStandIn.VIN));
        assertNull(new AccountStorage(standIn.app, new VehicleStorage(standIn.app)).getSelectedAccountLogin());
    }

    @Test
    public void anExpiredTokenIsInvalidatedAndFetchedAgain() {
        Account account = Account.create(BackendStandIn.LOGIN).authenticate(BackendStandIn.PASSWORD).toBlocking().single();
        CredentialStorage credentials = get(CredentialStorage.class);
        // Replaces the stored token with one timed a millisecond before now, so it is already
        // expired when getToken runs.
        credentials.addAccount(BackendStandIn.LOGIN, BackendStandIn.PASSWORD, new Token("old", System.currentTimeMillis() - 1));

        // once the expired token is invalidated, the app's authenticator logs on again
        Token token = account.getToken();
        assertTrue(token.isValid());
        // A header other than the old one shows that a new token was fetched instead of the
        // expired one being returned.
        assertNotEquals("OAuth token=old", token.asHeader());
    }
}
