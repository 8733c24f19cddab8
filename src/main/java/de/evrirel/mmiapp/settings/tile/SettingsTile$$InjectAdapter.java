/*
 * Dagger binding for SettingsTile, built the same way as the other tile adapters: get calls the
 * no-argument constructor and then injectMembers, which forwards to the BaseTile members binding.
 * attach must run first, since supertype is null until the linker resolves it.
 */
package de.evrirel.mmiapp.settings.tile;

import com.bralator.sdk.ui.evo.fragment.BaseTile;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SettingsTile$$InjectAdapter extends Binding<SettingsTile> implements MembersInjector<SettingsTile>, Provider<SettingsTile> {
  private Binding<BaseTile> supertype;

  public SettingsTile$$InjectAdapter() {
    super("de.evrirel.mmiapp.settings.tile.SettingsTile", "members/de.evrirel.mmiapp.settings.tile.SettingsTile", false, SettingsTile.class);
  }

  @Override public void attach(Linker linker) {
    // The members/ key asks for BaseTile field injection; the tile itself adds no injected fields.
    supertype = (Binding<BaseTile>) linker.requestBinding("members/com.bralator.sdk.ui.evo.fragment.BaseTile", SettingsTile.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Listing supertype here makes graph validation resolve the BaseTile binding as well.
    injectMembersBindings.add(supertype);
  }

  @Override public SettingsTile get() {
    SettingsTile result = new SettingsTile();
    // Injection happens after construction because the constructor takes no dependencies.
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(SettingsTile object) {
    supertype.injectMembers(object);
  }

}
