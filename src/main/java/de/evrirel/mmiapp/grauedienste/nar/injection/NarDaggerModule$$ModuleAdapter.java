/*
 * Declares to Dagger's module registry the NarDaggerModule it describes, and creates its
 * instances. The field injection target is named by a members key string, and no static injections
 * or included modules are declared. The constructor flags match the module annotation: it does not
 * override, it is not complete, and it is a library.
 */
package de.evrirel.mmiapp.grauedienste.nar.injection;

import dagger.internal.ModuleAdapter;

/**
 * A manager of modules and plugin entry points.
 */
public final class NarDaggerModule$$ModuleAdapter extends ModuleAdapter<NarDaggerModule> {
  /**
   * The "members/" prefix marks a key for injecting fields into an existing object, not a key for
   * providing new instances.
   */
  private static final String[] INJECTS = { "members/de.evrirel.mmiapp.grauedienste." +
      "nar.fragment.NarConfigureAreaFragment", };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };



  public NarDaggerModule$$ModuleAdapter() {
    super(de.evrirel.mmiapp.grauedienste.nar.injection.NarDaggerModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public de.evrirel.mmiapp.grauedienste.nar.injection.NarDaggerModule newModule() {
    return new de.evrirel.mmiapp.grauedienste.nar.injection.NarDaggerModule();
  }
}
