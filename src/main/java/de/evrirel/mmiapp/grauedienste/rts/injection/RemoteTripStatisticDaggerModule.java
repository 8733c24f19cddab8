package de.evrirel.mmiapp.grauedienste.rts.injection;

import dagger.Module;

import de.evrirel.mmiapp.grauedienste.rts.activity.RemoteTripStatisticDataActivity;
import de.evrirel.mmiapp.grauedienste.rts.activity.RemoteTripStatisticDataFilterActivity;
import de.evrirel.mmiapp.grauedienste.rts.adapter.RemoteTripStatisticDataAdapter;
import de.evrirel.mmiapp.grauedienste.rts.tile.RemoteTripStatisticTile;

/**
 * Central Dagger {@link dagger.Module} to specify that this sub-feature requires certain objects for injection.
 */

@Module
(includes = {
},
        library = true,
        complete = false,
        injects = {
                RemoteTripStatisticTile.class,
                RemoteTripStatisticDataActivity.class,
                RemoteTripStatisticDataFilterActivity.class,
                RemoteTripStatisticDataAdapter.class,
        }
)
public class RemoteTripStatisticDaggerModule {

}
