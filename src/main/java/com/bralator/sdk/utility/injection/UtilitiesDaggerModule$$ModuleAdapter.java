/*
 * Lets Dagger's runtime work with UtilitiesDaggerModule. It declares no injection targets, no
 * static injections and no included modules, and it creates a fresh module instance on request.
 */
package com.bralator.sdk.utility.injection;

import dagger.internal.ModuleAdapter;

public final class UtilitiesDaggerModule$$ModuleAdapter extends ModuleAdapter<UtilitiesDaggerModule> {
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public UtilitiesDaggerModule$$ModuleAdapter() {
    // The two trailing flags match complete = false and library = true on the module's @Module
    // annotation.
    super(UtilitiesDaggerModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override public UtilitiesDaggerModule newModule() {
    return new UtilitiesDaggerModule();
  }
}
