/*
 * Dagger binding that only injects members into LegalsAbstractWebViewActivity and never creates
 * instances, since the class is abstract. attach() must run before injectMembers(): it resolves
 * the IApplicationAttributes binding and the members binding of the base activity class, and
 * getDependencies() reports both so the linker links them first.
 */
package de.evrirel.mmiapp.legals.activity;

import com.bralator.sdk.ui.evo.activity.BaseAppCompatTransitonActivity;
import com.bralator.sdk.utility.config.IApplicationAttributes;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code dagger.internal.Binding<LegalsAbstractWebViewActivity>} that injects the members of
 * LegalsAbstractWebViewActivity.
 */
public final class LegalsAbstractWebViewActivity$$InjectAdapter
	extends
		Binding<LegalsAbstractWebViewActivity>
	implements
		MembersInjector<LegalsAbstractWebViewActivity>
{
	private Binding<IApplicationAttributes> mApplicationAttributes;

	private Binding<BaseAppCompatTransitonActivity> supertype;

	public LegalsAbstractWebViewActivity$$InjectAdapter()
	{
		// A null provide key means this binding only performs members injection and cannot create
		// the activity.
		super(null, "members/de.evrirel.mmiapp.legals.activity.LegalsAbstractWebViewActivity", false,
			LegalsAbstractWebViewActivity.class);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void attach(Linker linker)
	{
		mApplicationAttributes = (Binding<IApplicationAttributes>) linker.requestBinding(
			"com.bralator.sdk.utility.config.IApplicationAttributes",
			LegalsAbstractWebViewActivity.class, getClass().getClassLoader());
		// The members-injection binding of the base activity; the false argument lets that
		// supertype have no injected fields of its own.
		supertype = (Binding<BaseAppCompatTransitonActivity>) linker.requestBinding(
			"members/com.bralator.sdk.ui.evo.activity.BaseAppCompatTransitonActivity",
			LegalsAbstractWebViewActivity.class, getClass().getClassLoader(), false, true);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
	{
		injectMembersBindings.add(mApplicationAttributes);
		injectMembersBindings.add(supertype);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void injectMembers(LegalsAbstractWebViewActivity object)
	{
		object.mApplicationAttributes = mApplicationAttributes.get();
		// This class's field is set first, then the supertype's members are injected into the same
		// object.
		supertype.injectMembers(object);
	}

}
