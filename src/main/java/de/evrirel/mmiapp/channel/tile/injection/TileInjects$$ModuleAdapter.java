/*
 * Registers the TileInjects module with the Dagger runtime: the constructor passes its key lists
 * and flags, and newModule supplies the module instance.
 */
package de.evrirel.mmiapp.channel.tile.injection;

import dagger.internal.ModuleAdapter;

/**
 * A manifest of {@code @Provides} methods for TileInjects.
 */
public final class TileInjects$$ModuleAdapter extends ModuleAdapter<TileInjects> {
  private static final String[] INJECTS = {
      "members/de.evrirel.mmiapp.channel.tile.navigation.HandleMyLocationOnMapTileDelegate",
  };
  private static final Class<?>[] STATIC_INJECTIONS = {
  };
  private static final Class<?>[] INCLUDES = {
  };

  public TileInjects$$ModuleAdapter() {
    // The incomplete and library flags let the graph resolve this module's dependencies elsewhere
    // and tolerate unused bindings.
    super(TileInjects.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, false /*complete*/, true /*library*/);
  }

  @Override public TileInjects newModule() {
    return new TileInjects();
  }
}
