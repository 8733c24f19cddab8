/*
 * Declares the Dagger module that allows member injection into the heating activity, tile, timer
 * overview and quick start/stop fragment. It pulls in the climate utility module for shared
 * bindings.
 */
package de.evrirel.mmiapp.grauedienste.rsh.injection;

import dagger.Module;

import de.evrirel.mmiapp.climateutil.injection.ClimateUtilDaggerModule;
import de.evrirel.mmiapp.grauedienste.rsh.activity.RemoteStandheizungActivity;
import de.evrirel.mmiapp.grauedienste.rsh.quickstartstop.RemoteStandheizungQuickStartStopFragment;
import de.evrirel.mmiapp.grauedienste.rsh.tile.RemoteStandheizungTile;
import de.evrirel.mmiapp.grauedienste.rsh.timer.RemoteStandheizungTimerOverviewFragment;

/**
 * complete = false lets bindings these classes need come from other modules in the graph.
 */
@Module(
	complete = false, 
	library = true,
	includes = { ClimateUtilDaggerModule.class },
	injects =
	{
		RemoteStandheizungActivity.class,
		RemoteStandheizungTile.class,
		RemoteStandheizungTimerOverviewFragment.class,
		RemoteStandheizungQuickStartStopFragment.class,
	})
public class RemoteStandheizungDaggerModule
{

}
