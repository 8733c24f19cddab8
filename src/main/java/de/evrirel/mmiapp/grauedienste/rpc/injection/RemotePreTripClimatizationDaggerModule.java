/*
 * Dagger 1 module that names the tile, screens and push receiver of remote pre-trip climatization
 * as member-injection targets and pulls in ClimateUtilDaggerModule. It declares no provider
 * methods itself. So whatever those classes inject, such as the data coordinator the push receiver
 * needs, must come from ClimateUtilDaggerModule, other modules in the graph or @Inject
 * constructors.
 */
package de.evrirel.mmiapp.grauedienste.rpc.injection;

import dagger.Module;

import de.evrirel.mmiapp.climateutil.injection.ClimateUtilDaggerModule;
import de.evrirel.mmiapp.grauedienste.rpc.activity.RemotePreTripClimatizationStartStopActivity;
import de.evrirel.mmiapp.grauedienste.rpc.activity.RemotePreTripClimatizationTimerOverviewActivity;
import de.evrirel.mmiapp.grauedienste.rpc.fragments.RemotePreClimatizationStatusFragment;
import de.evrirel.mmiapp.grauedienste.rpc.fragments.RemotePreTripClimatizationStartFragment;
import de.evrirel.mmiapp.grauedienste.rpc.fragments.RemotePreTripClimatizationStopFragment;
import de.evrirel.mmiapp.grauedienste.rpc.fragments.RemotePreTripClimatizationTimerConfigFragment;
import de.evrirel.mmiapp.grauedienste.rpc.fragments.RemotePreTripClimatizationTimerOverviewFragment;
import de.evrirel.mmiapp.grauedienste.rpc.notification.RemotePreTripClimatizationElPushNotificationBroadcastReceiver;
import de.evrirel.mmiapp.grauedienste.rpc.tile.RemotePreTripClimatizationTile;

/**
 * complete = false lets graph validation accept dependencies that this module cannot satisfy
 * alone. library = true stops Dagger from flagging bindings here that no injects entry uses. The
 * generated adapter repeats both flags and must be kept in step.
 */
@Module(
        includes = ClimateUtilDaggerModule.class,
        injects = {
                RemotePreTripClimatizationTile.class,
                RemotePreTripClimatizationStartStopActivity.class,
                RemotePreTripClimatizationStartFragment.class,
                RemotePreTripClimatizationStopFragment.class,
                RemotePreTripClimatizationTimerOverviewActivity.class,
                RemotePreTripClimatizationTimerOverviewFragment.class,
                RemotePreTripClimatizationTimerConfigFragment.class,
                RemotePreTripClimatizationTimerOverviewFragment.class,
                RemotePreClimatizationStatusFragment.class,
                RemotePreTripClimatizationElPushNotificationBroadcastReceiver.class
        },
        complete = false,
        library = true)
public class RemotePreTripClimatizationDaggerModule {

}
