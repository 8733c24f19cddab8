/*
 * Declares the injection roots of the remote lock/unlock feature: the authorize activity, the
 * tile, and the history settings activity and fragment. It provides no bindings itself, and
 * complete = false lets the dependencies of these roots be supplied by other modules.
 */
package de.evrirel.mmiapp.grauedienste.rlu.injection;

import dagger.Module;

import de.evrirel.mmiapp.grauedienste.rlu.RemoteLockUnlockAuthorizeOperationActivity;
import de.evrirel.mmiapp.grauedienste.rlu.RemoteLockUnlockTile;
import de.evrirel.mmiapp.grauedienste.rlu.settings.RemoteLockUnlockHistoryFragment;
import de.evrirel.mmiapp.grauedienste.rlu.settings.RemoteLockUnlockHistorySettingsActivity;

@Module(
        injects = {
                RemoteLockUnlockAuthorizeOperationActivity.class,
                RemoteLockUnlockTile.class,
                RemoteLockUnlockHistorySettingsActivity.class,
                RemoteLockUnlockHistoryFragment.class
        },
        complete = false,
        library = true
)
public class RemoteLockUnlockDaggerModule {

}
