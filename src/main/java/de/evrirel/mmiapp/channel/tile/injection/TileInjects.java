/*
 * Dagger module naming the tile location delegate as injectable; other modules supply its
 * dependencies.
 */
package de.evrirel.mmiapp.channel.tile.injection;

import dagger.Module;

import de.evrirel.mmiapp.channel.tile.navigation.HandleMyLocationOnMapTileDelegate;

@Module(
        injects = HandleMyLocationOnMapTileDelegate.class,
        complete = false,
        library = true
)
public class TileInjects {
}
