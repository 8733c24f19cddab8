/*
 * Describes RemoteTripStatisticDaggerModule to the Dagger 1 runtime: it lists which classes may be
 * member-injected through the module and creates new module instances. The two trailing
 * constructor flags mirror complete = false and library = true from the module's annotation.
 */
package de.evrirel.mmiapp.grauedienste.rts.injection;

import dagger.internal.ModuleAdapter;

/**
 * A {@link dagger.internal.ModuleAdapter} for {@link RemoteTripStatisticDaggerModule}.
 * <p/>
 * In use, this creates a new {@link RemoteTripStatisticDaggerModule} instance
 * on each call to {@link #newModule()}.
 */
public final class RemoteTripStatisticDaggerModule$$ModuleAdapter extends ModuleAdapter<RemoteTripStatisticDaggerModule> {
    /**
     * Keys carry the members/ prefix because these four classes receive field injection rather
     * than constructor provision, and each must match a class in the module's injects list.
     */
    private static final String[] INJECTS = new String[] {
            "members/de.evrirel.mmiapp.grauedienste.rts.tile.RemoteTripStatisticTile",
            "members/de.evrirel.mmiapp.grauedienste.rts.activity.RemoteTripStatisticDataActivity",
            "members/de.evrirel.mmiapp.grauedienste.rts.activity.RemoteTripStatisticDataFilterActivity",
            "members/de.evrirel.mmiapp.grauedienste.rts.adapter.RemoteTripStatisticDataAdapter",
    };

    private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {
    };

    private static final Class<?>[] INCLUDES = new Class<?>[] {
    };

    public RemoteTripStatisticDaggerModule$$ModuleAdapter() {
        super(RemoteTripStatisticDaggerModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
    }

    @Override
    public RemoteTripStatisticDaggerModule newModule() {
        return new RemoteTripStatisticDaggerModule();
    }
}
