/*
 * Describes UiTestDaggerModule to the object graph at run time: which classes it injects, which
 * module it includes, and one binding that serves IUserInterfaceConfig by calling the module's
 * provider method. The graph creates the module through newModule and then calls getBindings,
 * which registers that binding under the type's key string.
 */
package com.bralator.sdk.ui;

import com.bralator.sdk.ui.config.IUserInterfaceConfig;
import com.bralator.sdk.ui.evo.injection.UserInterfaceEvoDaggerModule;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for UiTestDaggerModule.
 */
public final class UiTestDaggerModule$$ModuleAdapter extends ModuleAdapter<UiTestDaggerModule> {
  /**
   * Keys of the two injection targets. The nested activity is written with $ as in its binary
   * name, so renaming or moving either class must be mirrored here.
   */
  private static final String[] INJECTS = {
    "members/com.bralator.sdk.ui.evo.activity.BaseAppCompatTransitonActivityTest$TimersActivity",
    "members/com.bralator.sdk.ui.evo.timer.AALWeekdaySelectionFragment"
  };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { UserInterfaceEvoDaggerModule.class };

  public UiTestDaggerModule$$ModuleAdapter() {
    // The flags match the module's annotation: it is not complete, because the included module
    // supplies the rest of the graph, and it is marked as a library.
    super(UiTestDaggerModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, false /*complete*/, true /*library*/);
  }

  @Override public UiTestDaggerModule newModule() {
    return new UiTestDaggerModule();
  }

  @Override public void getBindings(BindingsGroup map, UiTestDaggerModule module) {
    map.contributeProvidesBinding("com.bralator.sdk.ui.config.IUserInterfaceConfig", new ProvideUserInterfaceConfigProvidesAdapter(module));
  }

  public static final class ProvideUserInterfaceConfigProvidesAdapter extends ProvidesBinding<IUserInterfaceConfig> implements Provider<IUserInterfaceConfig> {
    private final UiTestDaggerModule module;

    public ProvideUserInterfaceConfigProvidesAdapter(UiTestDaggerModule module) {
      // The binding is not a singleton, so every injection calls provideUserInterfaceConfig again
      // and gets a fresh configuration.
      super("com.bralator.sdk.ui.config.IUserInterfaceConfig", NOT_SINGLETON, "com.bralator.sdk.ui.UiTestDaggerModule", "provideUserInterfaceConfig");
      this.module = module;
      setLibrary(true);
    }

    @Override public IUserInterfaceConfig get() {
      return module.provideUserInterfaceConfig();
    }
  }
}
