/*
 * Describes the Remote Honk Flash module to Dagger at runtime: the keys of the four classes it may
 * inject, no static injections, no included modules, and a factory that returns a fresh module
 * instance.
 */
package de.evrirel.mmiapp.rhf.injection;

import dagger.internal.ModuleAdapter;

public final class RemoteHonkFlashDaggerModule$$ModuleAdapter extends ModuleAdapter<RemoteHonkFlashDaggerModule> {
  private static final String[] INJECTS = { "members/de.evrirel.mmiapp.rhf.RemoteHonkFlashActivity", "members/de.evrirel.mmiapp.rhf.RemoteHonkFlashTile", "members/de.evrirel.mmiapp.rhf.RemoteHonkFlashFragment", "members/de.evrirel.mmiapp.rhf.push.RemoteHonkFlashPushNotificationReceiver", };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public RemoteHonkFlashDaggerModule$$ModuleAdapter() {
    // The flags follow the module annotation: it does not override other bindings, is incomplete,
    // and is a library.
    super(RemoteHonkFlashDaggerModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public RemoteHonkFlashDaggerModule newModule() {
    return new RemoteHonkFlashDaggerModule();
  }
}
