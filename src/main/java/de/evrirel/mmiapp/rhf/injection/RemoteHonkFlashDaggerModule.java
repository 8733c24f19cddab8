/*
 * A Dagger module with no provider methods that only names the activity, tile, fragment and push
 * receiver as injection targets.
 */
package de.evrirel.mmiapp.rhf.injection;

import dagger.Module;

import de.evrirel.mmiapp.rhf.RemoteHonkFlashActivity;
import de.evrirel.mmiapp.rhf.RemoteHonkFlashFragment;
import de.evrirel.mmiapp.rhf.RemoteHonkFlashTile;
import de.evrirel.mmiapp.rhf.push.RemoteHonkFlashPushNotificationReceiver;

/**
 * With complete = false, dependencies such as the account manager may come from other modules in
 * the graph.
 */
@Module(
        complete = false,
        injects = {
                RemoteHonkFlashActivity.class,
                RemoteHonkFlashTile.class,
                RemoteHonkFlashFragment.class,
                RemoteHonkFlashPushNotificationReceiver.class
        },
        library = true)
public class RemoteHonkFlashDaggerModule {
}
