/*
 * Dagger adapter that describes RemoteDepatureTimeDaggerModule to the object graph and creates
 * instances of it. Its three empty arrays declare no entry points, no static injections and no
 * included modules. The module therefore adds nothing to the graph beyond the flags passed to the
 * superclass.
 */
package de.evrirel.mmiapp.grauedienste.rdt.injection;

import dagger.internal.ModuleAdapter;

/**
 * A {@link dagger.internal.ModuleAdapter} for {@link RemoteDepatureTimeDaggerModule}.
 * <p/>
 * In use, this creates a new {@link RemoteDepatureTimeDaggerModule} instance
 * on each call to {@link #newModule()}.
 */
public final class RemoteDepatureTimeDaggerModule$$ModuleAdapter extends ModuleAdapter<RemoteDepatureTimeDaggerModule> {
    private static final String[] INJECTS = new String[] {
    };

    private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {
    };

    private static final Class<?>[] INCLUDES = new Class<?>[] {
    };

    public RemoteDepatureTimeDaggerModule$$ModuleAdapter() {
        // overrides false, complete false, library true, as on the @Module annotation.
        super(RemoteDepatureTimeDaggerModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
    }

    @Override
    public RemoteDepatureTimeDaggerModule newModule() {
        return new RemoteDepatureTimeDaggerModule();
    }
}
