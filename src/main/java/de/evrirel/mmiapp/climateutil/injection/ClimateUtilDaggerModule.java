/*
 * A Dagger module that only declares RemoteWarningFragment as an injection target.
 */
package de.evrirel.mmiapp.climateutil.injection;

import dagger.Module;

import de.evrirel.mmiapp.climateutil.fragments.RemoteWarningFragment;

@Module(library = true, complete = false,
		injects = {RemoteWarningFragment.class})
public class ClimateUtilDaggerModule {

}
