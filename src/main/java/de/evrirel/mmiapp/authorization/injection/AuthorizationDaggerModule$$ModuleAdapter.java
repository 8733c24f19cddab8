/*
 * Describes AuthorizationDaggerModule to the Dagger 1 runtime: INJECTS names the two classes whose
 * fields it may inject, it has no includes and no static injections, and newModule creates the
 * module instance.
 */
package de.evrirel.mmiapp.authorization.injection;

import dagger.internal.ModuleAdapter;

public final class AuthorizationDaggerModule$$ModuleAdapter extends ModuleAdapter<AuthorizationDaggerModule> {
  private static final String[] INJECTS = {
      "members/de.evrirel.mmiapp.authorization.AuthorizeOperationFragment",
      "members/de.evrirel.mmiapp.authorization.OperationExecutor",
  };
  private static final Class<?>[] STATIC_INJECTIONS = {
  };
  private static final Class<?>[] INCLUDES = {
  };

  public AuthorizationDaggerModule$$ModuleAdapter() {
    super(AuthorizationDaggerModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, false /*complete*/, true /*library*/);
  }

  @Override
  public AuthorizationDaggerModule newModule() {
    return new AuthorizationDaggerModule();
  }
}
