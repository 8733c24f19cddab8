/*
 * Declares an empty Dagger module that is incomplete, is a library, and has no injection targets
 * or includes.
 */
package de.evrirel.mmiapp.carfinder.generic.injection;

import dagger.Module;

@Module(
        complete = false,
        injects = {
        },
        includes = {
        },
        library = true)
public class CarFinderGenericDaggerModule {
}
