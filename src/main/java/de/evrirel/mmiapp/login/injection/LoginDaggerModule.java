/*
 * Declares the login classes that the object graph can inject, without providing any bindings of
 * its own.
 */
package de.evrirel.mmiapp.login.injection;

import de.evrirel.mmiapp.login.LoginSettingsFragment;
import de.evrirel.mmiapp.login.PermissionsHelper;
import de.evrirel.mmiapp.login.account.AccountAuthenticatorService;
import de.evrirel.mmiapp.login.activity.AccountDetailsActivity;
import de.evrirel.mmiapp.login.activity.AddCarActivity;
import de.evrirel.mmiapp.login.activity.LoginActivity;
import de.evrirel.mmiapp.login.activity.SelectCarActivity;
import de.evrirel.mmiapp.login.helper.LogoutHelper;
import de.evrirel.mmiapp.login.receiver.LogoutReceiver;
import de.evrirel.mmiapp.login.services.ServicesHelper;
import de.evrirel.mmiapp.login.tile.AccountDetailsTile;

/**
 * complete = false lets the listed classes depend on types such as AccountManager that other
 * modules must bind. library = true keeps unused bindings from being reported. A class added here
 * also needs its key in the adapter's INJECTS.
 */
@dagger.Module(
        library = true,
        complete = false,
        injects = {
                AccountDetailsActivity.class,
                AccountAuthenticatorService.class,
                AddCarActivity.class,
                LoginActivity.class,
                AccountDetailsTile.class,
                LoginSettingsFragment.class,
                LogoutHelper.class, LogoutReceiver.class,
                PermissionsHelper.class,
                SelectCarActivity.class,
                ServicesHelper.class
        }
)
public class LoginDaggerModule
{
}
