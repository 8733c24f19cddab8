/*
 * Holds the module metadata that Dagger reads for ClimateUtilDaggerModule: members injection of
 * RemoteWarningFragment, no static injections, no included modules, no overrides, and the
 * incomplete library flags.
 */
package de.evrirel.mmiapp.climateutil.injection;

import dagger.internal.ModuleAdapter;

public final class ClimateUtilDaggerModule$$ModuleAdapter extends ModuleAdapter<ClimateUtilDaggerModule> {
  /**
   * The key uses the "members/" prefix followed by the fully qualified class name.
   */
  private static final String[] INJECTS = { "members/de.evrirel.mmiapp.climateutil.fragments.RemoteWarningFragment", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public ClimateUtilDaggerModule$$ModuleAdapter() {
    super(ClimateUtilDaggerModule.class, INJECTS, STATIC_INJECTIONS,
        false /*overrides*/,
        INCLUDES, false /*complete*/, true /*library*/);
  }

  @Override public ClimateUtilDaggerModule newModule() {
    return new ClimateUtilDaggerModule();
  }
}
