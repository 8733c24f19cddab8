package de.evrirel.mmiapp.legals.tile;

import com.bralator.sdk.ui.evo.fragment.BaseTile;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing the dependencies and members that need to be
 * injected in order to provide an injected {@code LegalsTile}. 
 */
public final class LegalsTile$$InjectAdapter extends Binding<LegalsTile> implements Provider<LegalsTile>, MembersInjector<LegalsTile> {
  private Binding<BaseTile> supertype;

  /** Creates a new binding to {@code LegalsTile}. */
  public LegalsTile$$InjectAdapter() {
    // The first key is for provision, the second for members injection. false means not a
    // singleton, so every get() builds a new tile.
    super("de.evrirel.mmiapp.legals.tile.LegalsTile", "members/de.evrirel.mmiapp.legals.tile.LegalsTile", false, LegalsTile.class);
  }

  /** {@inheritDoc} */
  @Override
  public void attach(Linker linker) {
    // Only the members of BaseTile are injected, because LegalsTile declares no injected fields of
    // its own.
    supertype = (Binding<BaseTile>)linker.requestBinding("members/com.bralator.sdk.ui.evo.fragment.BaseTile", LegalsTile.class, getClass().getClassLoader(), false, true);
  }

  /** {@inheritDoc} */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(supertype);
  }

  /** {@inheritDoc} */
  @Override
  public LegalsTile get() {
    LegalsTile result = new LegalsTile();
    // The tile is constructed first and then injected, so the BaseTile fields are set before it is
    // returned.
    injectMembers(result);
    return result;
  }

  /** {@inheritDoc} */
  @Override
  public void injectMembers(LegalsTile object) {
    supertype.injectMembers(object);
  }
}
