/*
 * Dagger module with no provider methods; it only registers the tile, activity and push receiver
 * as injection targets.
 */
package de.evrirel.mmiapp.grauedienste.dwa.injection;

import dagger.Module;

import de.evrirel.mmiapp.grauedienste.dwa.activity.DiebstahlWarnAnlageActivity;
import de.evrirel.mmiapp.grauedienste.dwa.notification.DiebstahlWarnAnlagePushNotificationReceiver;
import de.evrirel.mmiapp.grauedienste.dwa.tile.DiebstahlWarnAnlageTile;

/**
 * complete = false lets their dependencies come from other modules, and library = true keeps
 * unused bindings from being reported.
 */
@Module(
	includes = {},
	injects = {
		DiebstahlWarnAnlageTile.class, DiebstahlWarnAnlageActivity.class, DiebstahlWarnAnlagePushNotificationReceiver.class
	},
    complete = false,
    library = true)
public class DiebstahlWarnAnlageDaggerModule
{

}
