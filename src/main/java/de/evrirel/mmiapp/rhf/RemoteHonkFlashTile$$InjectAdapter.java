/*
 * Builds and injects RemoteHonkFlashTile instances through the Dagger 1 runtime. attach resolves
 * the RemoteHonkFlashConnector binding and a members binding for CarFinderTile, and it must run
 * before get or injectMembers. injectMembers sets the tile's connector and then lets the
 * base-class binding inject CarFinderTile's own fields into the same object. getDependencies lists
 * both bindings so the graph can detect cycles.
 */
package de.evrirel.mmiapp.rhf;

import com.bralator.sdk.backendconnector.connector.rhf.RemoteHonkFlashConnector;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.mmiapp.carfinder.CarFinderTile;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link dagger.internal.Binding Binding<RemoteHonkFlashTile>} implementation which
 * satisfies JIT injections of RemoteHonkFlashTile, as well as injections of any superclass
 * {@code MembersInjector<RemoteHonkFlashTile>} bindings.
 */
public final class RemoteHonkFlashTile$$InjectAdapter extends
    Binding<RemoteHonkFlashTile> implements MembersInjector<RemoteHonkFlashTile>, Provider<RemoteHonkFlashTile> {
  /**
   * Null until attach runs; injectMembers dereferences it.
   */
  private Binding<RemoteHonkFlashConnector> remoteHonkFlashConnector;

  /**
   * Members-only binding that injects the fields declared in CarFinderTile.
   */
  private Binding<CarFinderTile> supertype;

  /**
   * False marks the binding as not a singleton, so every get returns a new tile.
   */
  public RemoteHonkFlashTile$$InjectAdapter() {
    super(
        "de.evrirel.mmiapp.rhf.RemoteHonkFlashTile",
        "members/de.evrirel.mmiapp.rhf.RemoteHonkFlashTile",
        false,
        de.evrirel.mmiapp.rhf.RemoteHonkFlashTile.class
    );
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependencies.
   */
  @Override
  public void attach(Linker linker) {
    remoteHonkFlashConnector =
         (Binding<RemoteHonkFlashConnector>)
         linker.requestBinding(
           "com.bralator.sdk.backendconnector.connector.rhf.RemoteHonkFlashConnector",
           de.evrirel.mmiapp.rhf.RemoteHonkFlashTile.class,
           getClass().getClassLoader()
         );
    // The false and true flags let CarFinderTile be linked even without injectable members, as a
    // library-style request.
    supertype =
         (Binding<CarFinderTile>)
         linker.requestBinding(
           "members/de.evrirel.mmiapp.carfinder.CarFinderTile",
           de.evrirel.mmiapp.rhf.RemoteHonkFlashTile.class,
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
    injectMembersBindings.add(remoteHonkFlashConnector);
    injectMembersBindings.add(supertype);
  }

  @Override
  public RemoteHonkFlashTile get() {
    de.evrirel.mmiapp.rhf.RemoteHonkFlashTile result = new de.evrirel.mmiapp.rhf.RemoteHonkFlashTile();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(RemoteHonkFlashTile object) {
    // The field is package-private, which is why this same-package adapter can set it directly.
    object.remoteHonkFlashConnector = remoteHonkFlashConnector.get();
    supertype.injectMembers(object);
  }

}
