/*
 * Dagger binding that creates HockeyHelper instances and fills their injected attributes field.
 * attach() must run first: it resolves the IApplicationAttributes binding through the linker,
 * getDependencies() reports that binding for members injection, and get() builds a helper with the
 * no-argument constructor and then calls injectMembers().
 */
package de.evrirel.mmiapp.hockey;

import com.bralator.sdk.utility.config.IApplicationAttributes;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding<HockeyHelper>} that provides and injects HockeyHelper.
 */
public final class HockeyHelper$$InjectAdapter extends Binding<HockeyHelper> implements MembersInjector<HockeyHelper>,
		Provider<HockeyHelper>
{
	private Binding<IApplicationAttributes> mAttributes;

	public HockeyHelper$$InjectAdapter()
	{
		// The provide key is the class name and the members key adds the "members/" prefix; false
		// means a new instance on every get().
		super("de.evrirel.mmiapp.hockey.HockeyHelper", "members/de.evrirel.mmiapp.hockey.HockeyHelper", false,
				HockeyHelper.class);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void attach(Linker linker)
	{
		mAttributes = (Binding<IApplicationAttributes>) linker.requestBinding(
				"com.bralator.sdk.utility.config.IApplicationAttributes", HockeyHelper.class, getClass()
						.getClassLoader());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
	{
		injectMembersBindings.add(mAttributes);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public HockeyHelper get()
	{
		HockeyHelper result = new HockeyHelper();
		injectMembers(result);
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void injectMembers(HockeyHelper object)
	{
		// Reads the value from the attributes binding on every call, so the binding must already
		// be attached.
		object.mAttributes = mAttributes.get();
	}

}
