/*
 * Declares the incomplete library Dagger module that lists the channel manager, tile list adapter
 * and preference screen holder as injection targets.
 */
package de.evrirel.mmiapp.channel;

import dagger.Module;

@Module(
        complete = false,
        injects = {
                ChannelManager.class,
                TileListAdapter.class,
                PreferenceScreenHolder.class
           },
        includes = {
        },
        library = true)
public class ChannelDaggerModule {
}
