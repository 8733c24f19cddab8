/*
 * Registers the car finder Dagger module so that the object graph can inject members into the car
 * finder tile and activity. It has no static injections or includes.
 */
package de.evrirel.mmiapp.carfinder.injection;

import dagger.internal.ModuleAdapter;

public final class CarFinderDaggerModule$$ModuleAdapter extends ModuleAdapter<CarFinderDaggerModule> {
  /**
   * Each key is the "members/" prefix plus the fully qualified class name, one for each entry in
   * the module's injects list.
   */
  private static final String[] INJECTS = { "members/de.evrirel.mmiapp.carfinder.CarFinderTile", "members/de.evrirel.mmiapp.carfinder.CarFinderActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public CarFinderDaggerModule$$ModuleAdapter() {
    super(CarFinderDaggerModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override 
  public CarFinderDaggerModule newModule() {
    return new CarFinderDaggerModule();
  }
}
