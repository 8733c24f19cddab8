/*
 * Describes the RemoteStandheizungDaggerModule to the Dagger runtime as plain data: the
 * member-injection keys it serves, the modules it includes, and a factory for module instances.
 * All of it mirrors the @Module annotation on that class.
 */
package de.evrirel.mmiapp.grauedienste.rsh.injection;

import dagger.internal.ModuleAdapter;

import de.evrirel.mmiapp.climateutil.injection.ClimateUtilDaggerModule;

/**
 * A manager of modules and resources for a
 * {@code dagger.internal.Loader}.
 */
@SuppressWarnings("static-methods")
public final class RemoteStandheizungDaggerModule$$ModuleAdapter extends ModuleAdapter<RemoteStandheizungDaggerModule> {
    /**
     * Each key is "members/" followed by a fully qualified class name. The list has to stay in
     * step with the injects array of the annotation.
     */
    private static final String[] INJECTS = { "members/de.evrirel.mmiapp.grauedienste.rsh.activity.RemoteStandheizungActivity",
        "members/de.evrirel.mmiapp.grauedienste.rsh.tile.RemoteStandheizungTile", 
            "members/de.evrirel.mmiapp.grauedienste.rsh.timer.RemoteStandheizungTimerOverviewFragment",
        "members/de.evrirel.mmiapp.grauedienste.rsh.quickstartstop.RemoteStandheizungQuickStartStopFragment",
    };
    private static final Class<?>[] STATIC_INJECTIONS = {};
    private static final Class<?>[] INCLUDES = {
        ClimateUtilDaggerModule.class,
    };

    public RemoteStandheizungDaggerModule$$ModuleAdapter() {
        // The flags passed here are overrides = false, complete = false and library = true,
        // matching the annotation.
        super(RemoteStandheizungDaggerModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
    }

    @Override public RemoteStandheizungDaggerModule newModule() {
        return new RemoteStandheizungDaggerModule();
    }
}
