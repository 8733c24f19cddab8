/*
 * Lets Dagger create a NewAudiAppTile and fill its injected ConcurrencyManager field. attach
 * resolves the bindings through the Linker, getDependencies reports them, and get or injectMembers
 * then use them, so attach must run first or the binding fields are still null.
 */
package de.evrirel.mmiapp;

import com.bralator.sdk.ui.evo.fragment.BaseTile;
import com.bralator.sdk.utility.async.manager.ConcurrencyManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class for Dagger that injects members of the class it is in charge of, and that all of its @inject annotated members depend on.
 *
 */
public final class NewAudiAppTile$$InjectAdapter extends Binding<NewAudiAppTile> implements MembersInjector<NewAudiAppTile>, Provider<NewAudiAppTile> {

	private Binding<com.bralator.sdk.utility.async.manager.ConcurrencyManager> mConcurrencyManager;
	private Binding<BaseTile> supertype;

	public NewAudiAppTile$$InjectAdapter() {
		// The first key lets get() serve plain requests for the tile, and the members key serves
		// field injection; false marks it as not a singleton.
		super("de.evrirel.mmiapp.NewAudiAppTile", "members/de.evrirel.mmiapp.NewAudiAppTile", false, NewAudiAppTile.class);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker) {
		mConcurrencyManager = (Binding<com.bralator.sdk.utility.async.manager.ConcurrencyManager>) linker
				.requestBinding("com.bralator.sdk.utility.async.manager.ConcurrencyManager", NewAudiAppTile.class, getClass().getClassLoader());
		supertype = (Binding<BaseTile>) linker.requestBinding("members/com.bralator.sdk.ui.evo.fragment.BaseTile", NewAudiAppTile.class,
				getClass().getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(mConcurrencyManager);
		injectMembersBindings.add(supertype);
	}

	@Override
	public NewAudiAppTile get() {
		NewAudiAppTile result = new NewAudiAppTile();
		// The no-argument constructor needs no bindings, so getDependencies leaves getBindings
		// empty and all injection happens here.
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(NewAudiAppTile object) {
		object.mConcurrencyManager = mConcurrencyManager.get();
		// The tile's own field is set first, then the BaseTile binding fills the inherited
		// members.
		supertype.injectMembers(object);
	}

}
