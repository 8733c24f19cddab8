/*
 * Describes DynamicHelpDaggerModule to Dagger at runtime: the constructor passes the keys to
 * inject and the module flags up to ModuleAdapter, and newModule returns a new module instance.
 */
package com.bralator.sdk.dynamichelp.injection;

import dagger.internal.ModuleAdapter;

/**
 * Dagger module adapter for {@link DynamicHelpDaggerModule}.
 */
public final class DynamicHelpDaggerModule$$ModuleAdapter extends ModuleAdapter<DynamicHelpDaggerModule> {
    /**
     * Each key starts with "members/", asking for member injection of these two classes, as the
     * module's injects list does.
     */
    private static final String[] INJECTS = { "members/com.bralator.sdk.dynamichelp.ZipUnpackingService", "members/com.bralator.sdk.dynamichelp.receiver.ImprintLocaleChangedBroadcastReceiver", };
    private static final Class<?>[] STATIC_INJECTIONS = {  };
    private static final Class<?>[] INCLUDES = {  };

    public DynamicHelpDaggerModule$$ModuleAdapter() {
      // Not complete and library: other modules may supply the needed bindings, and unused
      // bindings aren't reported.
      super(DynamicHelpDaggerModule.class, INJECTS, STATIC_INJECTIONS,
          false /*overrides*/,
          INCLUDES,
          false /*complete*/,
          true /*library*/);
    }

    @Override public DynamicHelpDaggerModule newModule() {
      return new DynamicHelpDaggerModule();
    }
  }
