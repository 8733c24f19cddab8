/*
 * Describes RemoteLockUnlockDaggerModule to the Dagger 1 runtime. It lists the four
 * member-injection keys the module serves, declares no static injections and no included modules,
 * and creates a module instance on request.
 */
package de.evrirel.mmiapp.grauedienste.rlu.injection;

import dagger.internal.ModuleAdapter;

public final class RemoteLockUnlockDaggerModule$$ModuleAdapter extends ModuleAdapter<RemoteLockUnlockDaggerModule> {
  private static final String[] INJECTS = { "members/de.evrirel.mmiapp.grauedienste.rlu.RemoteLockUnlockAuthorizeOperationActivity", "members/de.evrirel.mmiapp.grauedienste.rlu.RemoteLockUnlockTile", "members/de.evrirel.mmiapp.grauedienste.rlu.settings.RemoteLockUnlockHistorySettingsActivity", "members/de.evrirel.mmiapp.grauedienste.rlu.settings.RemoteLockUnlockHistoryFragment", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public RemoteLockUnlockDaggerModule$$ModuleAdapter() {
    // The flags mark the module as not overriding other bindings, incomplete so that dependencies
    // can come from other modules, and a library so unused bindings are not reported.
    super(de.evrirel.mmiapp.grauedienste.rlu.injection.RemoteLockUnlockDaggerModule.class, INJECTS, STATIC_INJECTIONS,
        false /*overrides*/,
        INCLUDES,
        false /*complete*/,
        true /*library*/);
  }

  @Override
  public RemoteLockUnlockDaggerModule newModule() {
    return new RemoteLockUnlockDaggerModule();
  }
}
