/*
 * Instrumentation test that lets the injection framework fill its fields, then checks that the
 * bindings exist and that the bound account and account manager behave as expected.
 */
package com.bralator.sdk.account;

import com.bralator.sdk.utility.injection.InjectionInstrumentationTestCase;
import com.bralator.sdk.utility.vehicle.IVehicle;

import javax.inject.Inject;

public class AccountTest extends InjectionInstrumentationTestCase {
    @Inject protected IAccount account;
    @Inject protected IAccountManager accountManager;
    @Inject protected BaseAccountStorage accountStorage;
    @Inject protected ICredentialStorage credentialStorage;
    @Inject protected BaseToken token;
    @Inject protected IVehicle vehicle;


    /**
     * Checks five of the six injected fields; the vehicle is only used in testAccount.
     */
    public void testInjection(){
        assertNotNull(account);
        assertNotNull(accountStorage);
        assertNotNull(credentialStorage);
        assertNotNull(token);
        assertNotNull(accountManager);
    }

    public void testAccount(){
        assertEquals("test@example.com",account.getLogin());
        assertNotNull(account.getVehicles());
        assertEquals(1,account.getVehicles().size());

        account.selectVehicle(vehicle);
        assertEquals(vehicle,account.getSelectedVehicle());
        assertTrue(account.hasSelectedVehicle());
    }

    /**
     * selectAccount stores the account as the manager's current one, so getSelectedAccount must
     * return non-null afterwards.
     */
    public void testAccountManager(){
        accountManager.selectAccount(account);
        assertNotNull(accountManager.getSelectedAccount());
    }
}
