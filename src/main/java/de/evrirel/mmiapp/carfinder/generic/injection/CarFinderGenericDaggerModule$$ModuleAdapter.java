/*
 * Registers the empty car finder generic module with Dagger's object graph. It lists no injected
 * types, static injections or included modules, and `newModule` returns a fresh instance.
 */
package de.evrirel.mmiapp.carfinder.generic.injection;

import dagger.internal.ModuleAdapter;

public final class CarFinderGenericDaggerModule$$ModuleAdapter extends ModuleAdapter<CarFinderGenericDaggerModule> {
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public CarFinderGenericDaggerModule$$ModuleAdapter() {
    // The flags match the module annotation: not an override module, not complete, and a library.
    super(CarFinderGenericDaggerModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override 
  public CarFinderGenericDaggerModule newModule() {
    return new CarFinderGenericDaggerModule();
  }
}
