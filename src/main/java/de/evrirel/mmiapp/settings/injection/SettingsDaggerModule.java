/*
 * Dagger module that provides no bindings of its own and only declares the settings tiles,
 * activities and fragment as injection entry points. complete = false lets their dependencies come
 * from other modules.
 */
package de.evrirel.mmiapp.settings.injection;

import dagger.Module;

import de.evrirel.mmiapp.settings.activity.MeasurementUnitsSettingsActivity;
import de.evrirel.mmiapp.settings.activity.MeasurementUnitsSettingsFragment;
import de.evrirel.mmiapp.settings.activity.SettingsActivity;
import de.evrirel.mmiapp.settings.tile.FutureMibTile;
import de.evrirel.mmiapp.settings.tile.SettingsTile;

@Module(library = true, complete = false, injects = {SettingsTile.class, FutureMibTile.class, SettingsActivity.class, MeasurementUnitsSettingsActivity.class, MeasurementUnitsSettingsFragment.class})
public class SettingsDaggerModule {

}
