/*
 * Registers the legals module with the Dagger object graph. The constructor passes the injectable
 * member keys, empty static-injection and include lists, and the overrides, complete and library
 * flags. newModule supplies a fresh LegalsDaggerModule instance whenever the graph needs one.
 */
package de.evrirel.mmiapp.legals.injection;

import dagger.internal.ModuleAdapter;

/**
 * A manager of modules and a factory for method, static and members injectors.
 */
public final class LegalsDaggerModule$$ModuleAdapter extends ModuleAdapter<LegalsDaggerModule> {
  /**
   * Each key is "members/" plus a fully qualified class name, one for each of the six classes the
   * module lists as injects.
   */
  private static final String[] INJECTS = { "members/de.evrirel.mmiapp.legals.tile.LegalsTile", "members/de.evrirel.mmiapp.legals.activity.LegalsActivity", "members/de.evrirel.mmiapp.legals.activity.LegalsImprintActivity", "members/de.evrirel.mmiapp.legals.activity.LegalsInfoActivity", "members/de.evrirel.mmiapp.legals.activity.LegalsDisclaimerActivity", "members/de.evrirel.mmiapp.legals.activity.LegalsCopyrightActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {
  };
  private static final Class<?>[] INCLUDES = new Class<?>[] {
  };

  public LegalsDaggerModule$$ModuleAdapter() {
    // With complete false, bindings may be left unresolved here for other modules to supply; with
    // library true, bindings nobody uses are not reported.
    super(LegalsDaggerModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, false /*complete*/, true /*library*/);
  }

  @Override
  public LegalsDaggerModule newModule() {
    return new LegalsDaggerModule();
  }
}
