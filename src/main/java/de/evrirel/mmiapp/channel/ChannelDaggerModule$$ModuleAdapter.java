/*
 * Registers the channel Dagger module for members injection into ChannelManager, TileListAdapter
 * and PreferenceScreenHolder. It has no static injections or includes, and `newModule` returns a
 * fresh instance.
 */
package de.evrirel.mmiapp.channel;

import dagger.internal.ModuleAdapter;

public final class ChannelDaggerModule$$ModuleAdapter extends ModuleAdapter<ChannelDaggerModule> {
  /**
   * Each key is the "members/" prefix plus a fully qualified class name, one for each class in the
   * module's injects list.
   */
  private static final String[] INJECTS = { "members/de.evrirel.mmiapp.channel.ChannelManager", "members/de.evrirel.mmiapp.channel.TileListAdapter", "members/de.evrirel.mmiapp.channel.PreferenceScreenHolder", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public ChannelDaggerModule$$ModuleAdapter() {
    super(ChannelDaggerModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override 
  public ChannelDaggerModule newModule() {
    return new ChannelDaggerModule();
  }
}
