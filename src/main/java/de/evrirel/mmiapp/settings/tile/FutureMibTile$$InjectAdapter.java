/*
 * Dagger binding for FutureMibTile that builds tiles through the no-argument constructor and fills
 * their fields by delegating to the members binding of BaseTile. The linker has to call attach
 * before get or injectMembers, because supertype stays null until then.
 */
package de.evrirel.mmiapp.settings.tile;

import com.bralator.sdk.ui.evo.fragment.BaseTile;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class FutureMibTile$$InjectAdapter extends Binding<FutureMibTile> implements MembersInjector<FutureMibTile>, Provider<FutureMibTile> {
  private Binding<BaseTile> supertype;

  public FutureMibTile$$InjectAdapter() {
    super("de.evrirel.mmiapp.settings.tile.FutureMibTile", "members/de.evrirel.mmiapp.settings.tile.FutureMibTile", false, FutureMibTile.class);
  }

  @Override public void attach(Linker linker) {
    // The members/ prefix requests field injection for BaseTile, not a provider of BaseTile
    // instances.
    supertype = (Binding<BaseTile>) linker.requestBinding("members/com.bralator.sdk.ui.evo.fragment.BaseTile", FutureMibTile.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Reported as a members dependency so that graph validation also checks the BaseTile binding.
    injectMembersBindings.add(supertype);
  }

  @Override public FutureMibTile get() {
    FutureMibTile result = new FutureMibTile();
    // FutureMibTile declares nothing of its own to inject, so all field injection comes from the
    // BaseTile binding.
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(FutureMibTile object) {
    supertype.injectMembers(object);
  }

}
