/*
 * Describes LoginDaggerModule to Dagger: its members-injection keys, no static injections and no
 * included modules. newModule returns a fresh module instance.
 */
package de.evrirel.mmiapp.login.injection;

import dagger.internal.ModuleAdapter;

public final class LoginDaggerModule$$ModuleAdapter extends ModuleAdapter<LoginDaggerModule> {
  /**
   * Eleven keys, in the order of the module's injects list. Each carries the "members/" prefix
   * that the inject adapters use as their members key.
   */
  private static final String[] INJECTS = { "members/de.evrirel.mmiapp.login.activity.AccountDetailsActivity", "members/de.evrirel.mmiapp.login.account.AccountAuthenticatorService", "members/de.evrirel.mmiapp.login.activity.AddCarActivity", "members/de.evrirel.mmiapp.login.activity.LoginActivity", "members/de.evrirel.mmiapp.login.tile.AccountDetailsTile", "members/de.evrirel.mmiapp.login.LoginSettingsFragment", "members/de.evrirel.mmiapp.login.helper.LogoutHelper", "members/de.evrirel.mmiapp.login.receiver.LogoutReceiver", "members/de.evrirel.mmiapp.login.PermissionsHelper", "members/de.evrirel.mmiapp.login.activity.SelectCarActivity", "members/de.evrirel.mmiapp.login.services.ServicesHelper", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public LoginDaggerModule$$ModuleAdapter() {
    // The flags mean not overriding, not complete and library, which matches the module
    // annotation.
    super(LoginDaggerModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public LoginDaggerModule newModule() {
    return new LoginDaggerModule();
  }
}
