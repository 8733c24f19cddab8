package de.evrirel.mmiapp.grauedienste.rdt.injection;

import dagger.Module;

/**
 * Central Dagger {@link dagger.Module} of the departure timer sub-feature. Its package holds only the
 * abstract timer overview screens, which are injected through the modules of their concrete
 * subclasses, so it lists no injects of its own.
 */
@Module(includes = {},
        library = true,
        complete = false,
        injects = {}
)
public class RemoteDepatureTimeDaggerModule {

}
