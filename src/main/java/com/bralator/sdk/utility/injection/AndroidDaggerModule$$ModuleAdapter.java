/*
 * Registers AndroidDaggerModule's three provides methods with the Dagger graph. getBindings
 * contributes one adapter per provided type, keyed by the fully qualified type name. Each adapter
 * keeps the module instance and calls the matching method on every get. These keys are what other
 * adapters request; for example, AALBasicLocationManager$$InjectAdapter asks for
 * "android.app.Application".
 */
package com.bralator.sdk.utility.injection;

import android.app.Application;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for AndroidDaggerModule.
 */
public final class AndroidDaggerModule$$ModuleAdapter extends ModuleAdapter<AndroidDaggerModule> {
  /**
   * Empty arrays: the module lists no injection entry points, no static injections and no included
   * modules.
   */
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  /**
   * complete true means the module's bindings need nothing from outside it; library true means its
   * bindings may go unused without a graph error.
   */
  public AndroidDaggerModule$$ModuleAdapter() {
    // The module has no constructor without arguments: the application hands in its instance.
    super(AndroidDaggerModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }

  @Override public void getBindings(BindingsGroup map, AndroidDaggerModule module) {
    // The module passed in is the instance handed to ObjectGraph.create by
    // DaggerHelper.initObjectGraph, so every adapter calls that same instance.
    map.contributeProvidesBinding("android.app.Application", new ProvideApplicationProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
    map.contributeProvidesBinding("android.view.inputmethod.InputMethodManager", new ProvideInputMethodManagerProvidesAdapter(module));
  }

  public static final class ProvideApplicationProvidesAdapter extends ProvidesBinding<Application> implements Provider<Application> {
    private final AndroidDaggerModule module;

    public ProvideApplicationProvidesAdapter(AndroidDaggerModule module) {
      // NOT_SINGLETON means the graph does not cache the result, so each request calls
      // provideApplication again; the module returns the same Application every time anyway.
      super("android.app.Application", NOT_SINGLETON, "com.bralator.sdk.utility.injection.AndroidDaggerModule", "provideApplication");
      this.module = module;
      // Library binding, so an unused Application binding is not reported as an error.
      setLibrary(true);
    }

    @Override public Application get() {
      return module.provideApplication();
    }
  }

  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final AndroidDaggerModule module;

    public ProvideContextProvidesAdapter(AndroidDaggerModule module) {
      super("android.content.Context", NOT_SINGLETON, "com.bralator.sdk.utility.injection.AndroidDaggerModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideContext();
    }
  }

  public static final class ProvideInputMethodManagerProvidesAdapter extends ProvidesBinding<InputMethodManager> implements Provider<InputMethodManager> {
    private final AndroidDaggerModule module;

    public ProvideInputMethodManagerProvidesAdapter(AndroidDaggerModule module) {
      super("android.view.inputmethod.InputMethodManager", NOT_SINGLETON, "com.bralator.sdk.utility.injection.AndroidDaggerModule", "provideInputMethodManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public InputMethodManager get() {
      // Since the binding is not cached, each request runs getSystemService again.
      return module.provideInputMethodManager();
    }
  }
}
