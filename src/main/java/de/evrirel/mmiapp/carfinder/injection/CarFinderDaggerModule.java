/*
 * Declares the incomplete library Dagger module whose injects list names the car finder tile and
 * the car finder activity.
 */
package de.evrirel.mmiapp.carfinder.injection;

import dagger.Module;

import de.evrirel.mmiapp.carfinder.CarFinderActivity;
import de.evrirel.mmiapp.carfinder.CarFinderTile;

@Module(
        complete = false,
        injects = {
                CarFinderTile.class,
                CarFinderActivity.class
        },
        includes = {
        },
        library = true)
public class CarFinderDaggerModule {
}
