package de.evrirel.mmiapp.channel.tile.backend;

import com.bralator.sdk.backendconnector.account.AccountManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A class implementing members injection for
 * {@link BackendVehicleTile}.  {@code
 * BackendVehicleTile} does not have constructor
 * arguments annotated with {@link javax.inject.Inject}, so we can extend
 * {@link Binding} instead of {@link dagger.internal.ProvidesBinding} directly. This "members
 * injector" is used to satisfy other {@link javax.inject.Inject} bindings' dependencies.
 */
public final class BackendVehicleTile$$InjectAdapter extends Binding<BackendVehicleTile> implements MembersInjector<BackendVehicleTile> {
  private Binding<AccountManager> mAccountManager;
  private Binding<BackendTile> supertype;

  public BackendVehicleTile$$InjectAdapter() {
    // There is no provide key, because only members are injected. The members key names this
    // class, and false means the binding is not a singleton.
    super(null, "members/de.evrirel.mmiapp.channel.tile.backend.BackendVehicleTile", false, BackendVehicleTile.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    mAccountManager = (Binding<AccountManager>) linker.requestBinding("com.bralator.sdk.backendconnector.account.AccountManager", BackendVehicleTile.class, getClass().getClassLoader());
    // Binding for the superclass members, requested without requiring injections of its own
    // (false) and as a library binding (true).
    supertype = (Binding<BackendTile>) linker.requestBinding("members/de.evrirel.mmiapp.channel.tile.backend.BackendTile", BackendVehicleTile.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally retrieve dependencies of "members injection".
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mAccountManager);
    injectMembersBindings.add(supertype);
  }

  /**
   * Used internally to service requests for
   * {@link MembersInjector#injectMembers(Object)}
   */
  @Override
  public void injectMembers(BackendVehicleTile object) {
    // The account manager is set first, then BackendTile's members.
    object.mAccountManager = mAccountManager.get();
    supertype.injectMembers(object);
  }

}
