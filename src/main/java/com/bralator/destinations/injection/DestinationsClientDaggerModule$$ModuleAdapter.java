/*
 * Gives the dependency-injection runtime the module's metadata and a way to create the module. The
 * three empty arrays mirror the module's empty injects list and its lack of static injections and
 * includes; newModule calls the module's no-argument constructor.
 */
package com.bralator.destinations.injection;

import dagger.internal.ModuleAdapter;

public final class DestinationsClientDaggerModule$$ModuleAdapter extends ModuleAdapter<DestinationsClientDaggerModule> {
    private static final String[] INJECTS = new String[0];
    private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[0];
    private static final Class<?>[] INCLUDES = new Class<?>[0];

    public DestinationsClientDaggerModule$$ModuleAdapter() {
        super(DestinationsClientDaggerModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
    }

    @Override
    public DestinationsClientDaggerModule newModule() {
        return new DestinationsClientDaggerModule();
    }
}
