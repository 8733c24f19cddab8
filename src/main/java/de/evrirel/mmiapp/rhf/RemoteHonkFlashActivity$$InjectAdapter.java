/*
 * Builds and injects RemoteHonkFlashActivity instances through the Dagger 1 runtime. The linker
 * calls attach first, which resolves an AccountManager binding and a members binding for
 * BaseAppCompatTransitonActivity; get and injectMembers rely on both, so neither may run before
 * attach. injectMembers fills the activity's own field and then hands the same object to the
 * base-class binding, so the base class's injections happen after the subclass field.
 * getDependencies reports both bindings so the graph can check for cycles.
 */
package de.evrirel.mmiapp.rhf;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.ui.evo.activity.BaseAppCompatTransitonActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link dagger.internal.Binding Binding<RemoteHonkFlashActivity>} implementation which
 * satisfies JIT injections of RemoteHonkFlashActivity, as well as injections of any superclass
 * {@code MembersInjector<RemoteHonkFlashActivity>} bindings.
 */
public final class RemoteHonkFlashActivity$$InjectAdapter extends
    Binding<RemoteHonkFlashActivity> implements MembersInjector<RemoteHonkFlashActivity>, Provider<RemoteHonkFlashActivity> {
  /**
   * Resolved in attach; until then it is null, and injectMembers would throw.
   */
  private Binding<AccountManager> mAccountManager;

  /**
   * Members-only binding for the base activity, used to inject fields declared above
   * RemoteHonkFlashActivity.
   */
  private Binding<BaseAppCompatTransitonActivity> supertype;

  /**
   * The first key serves provider lookups and the "members/" key serves members injection; false
   * marks the binding as not a singleton, so each get builds a new activity.
   */
  public RemoteHonkFlashActivity$$InjectAdapter() {
    super(
        "de.evrirel.mmiapp.rhf.RemoteHonkFlashActivity",
        "members/de.evrirel.mmiapp.rhf.RemoteHonkFlashActivity",
        false,
        de.evrirel.mmiapp.rhf.RemoteHonkFlashActivity.class
    );
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependencies.
   */
  @Override
  public void attach(Linker linker) {
    mAccountManager =
         (Binding<AccountManager>)
         linker.requestBinding(
           "com.bralator.sdk.backendconnector.account.AccountManager",
           de.evrirel.mmiapp.rhf.RemoteHonkFlashActivity.class,
           getClass().getClassLoader()
         );
    // The trailing false and true let the linker accept a base class without injectable members
    // and mark the request as library-style.
    supertype =
         (Binding<BaseAppCompatTransitonActivity>)
         linker.requestBinding(
           "members/com.bralator.sdk.ui.evo.activity.BaseAppCompatTransitonActivity",
           de.evrirel.mmiapp.rhf.RemoteHonkFlashActivity.class,
           getClass().getClassLoader(),
           false,
           true
         );
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mAccountManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public RemoteHonkFlashActivity get() {
    de.evrirel.mmiapp.rhf.RemoteHonkFlashActivity result = new de.evrirel.mmiapp.rhf.RemoteHonkFlashActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(RemoteHonkFlashActivity object) {
    // Direct assignment works because the field is protected and this adapter sits in the same
    // package.
    object.mAccountManager = mAccountManager.get();
    supertype.injectMembers(object);
  }

}
