/*
 * Adapter that lets the Dagger object graph use SettingsDaggerModule: the constructor passes the
 * module class, its injection keys and its flags to ModuleAdapter, and newModule creates a fresh
 * module instance.
 */
package de.evrirel.mmiapp.settings.injection;

import dagger.internal.ModuleAdapter;

public final class SettingsDaggerModule$$ModuleAdapter extends ModuleAdapter<SettingsDaggerModule> {
  /**
   * Each entry is the members/ key of one class from the module's injects list, in the same order.
   */
  private static final String[] INJECTS = { "members/de.evrirel.mmiapp.settings.tile.SettingsTile", "members/de.evrirel.mmiapp.settings.tile.FutureMibTile", "members/de.evrirel.mmiapp.settings.activity.SettingsActivity", "members/de.evrirel.mmiapp.settings.activity.MeasurementUnitsSettingsActivity", "members/de.evrirel.mmiapp.settings.activity.MeasurementUnitsSettingsFragment", };

  private static final Class<?>[] STATIC_INJECTIONS = {

  };

  private static final Class<?>[] INCLUDES = {

  };

  public SettingsDaggerModule$$ModuleAdapter() {
    // Flags: not an overriding module, incomplete so bindings may come from other modules, and a
    // library so unused bindings are tolerated.
    super(SettingsDaggerModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, false /*complete*/, true /*library*/);
  }

  @Override public SettingsDaggerModule newModule() {
    return new SettingsDaggerModule();
  }
}
