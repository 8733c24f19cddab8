/*
 * Empty library module that declares no injected types and has no providers.
 */
package com.bralator.destinations.injection;

import dagger.Module;

@Module(injects = {},
        library = true
)
public class DestinationsClientDaggerModule {

}
