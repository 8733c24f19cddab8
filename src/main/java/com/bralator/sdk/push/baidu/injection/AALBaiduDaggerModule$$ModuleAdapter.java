/*
 * Registers one Dagger binding for IPushProvider, whose value is the module's providePushProvider
 * result for an AALBaiduPushProvider taken from the object graph. The constructor describes the
 * module with no injects, static injections or includes. newModule creates the module instance.
 * getBindings contributes a ProvidePushProviderProvidesAdapter that holds that instance. The
 * Linker must call attach on that binding before get, because attach fills the dependency that get
 * reads.
 */
package com.bralator.sdk.push.baidu.injection;

import com.bralator.sdk.push.IPushProvider;
import com.bralator.sdk.push.baidu.AALBaiduPushProvider;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for AALBaiduDaggerModule.
 */
public final class AALBaiduDaggerModule$$ModuleAdapter extends ModuleAdapter<AALBaiduDaggerModule> {
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public AALBaiduDaggerModule$$ModuleAdapter() {
    // The complete and library flags match the module's annotation, which sets library = true;
    // overrides is false, so this binding cannot replace another binding with the same key.
    super(AALBaiduDaggerModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }

  @Override public AALBaiduDaggerModule newModule() {
    return new AALBaiduDaggerModule();
  }

  @Override public void getBindings(BindingsGroup map, AALBaiduDaggerModule module) {
    // The key is the interface's fully qualified name and must equal the key passed to the
    // ProvidesBinding constructor below.
    map.contributeProvidesBinding("com.bralator.sdk.push.IPushProvider", new ProvidePushProviderProvidesAdapter(module));
  }

  /**
   * Provides an implementation for AALBaiduDaggerModule.providePushProvider Create and provide the IPushProvider from the given AALBaiduPushProvider
   *<br>
   * pBaiduPushProvider AALBaiduPushProvider Implementation which will be provided by the dagger framework
   */
  public static final class ProvidePushProviderProvidesAdapter extends ProvidesBinding<IPushProvider> implements Provider<IPushProvider> {
    private final AALBaiduDaggerModule module;
    private Binding<AALBaiduPushProvider> pBaiduPushProvider;

    public ProvidePushProviderProvidesAdapter(AALBaiduDaggerModule module) {
      // The false argument marks the binding as not singleton, so every get calls
      // providePushProvider again.
      super("com.bralator.sdk.push.IPushProvider", false, "com.bralator.sdk.push.baidu.injection.AALBaiduDaggerModule", "providePushProvider");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // pBaiduPushProvider stays null until this runs, so get fails if it is called before
      // linking.
      pBaiduPushProvider = (Binding<AALBaiduPushProvider>) linker.requestBinding("com.bralator.sdk.push.baidu.AALBaiduPushProvider", AALBaiduDaggerModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(pBaiduPushProvider);
    }

    @Override public IPushProvider get() {
      // The module returns its argument unchanged, so the result is the AALBaiduPushProvider
      // instance that the graph supplies.
      return module.providePushProvider(pBaiduPushProvider.get());
    }
  }
}
