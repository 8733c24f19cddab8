/*
 * Supplies the fragment's five injected fields and its inherited ones from the object graph.
 * attach must run first: it asks the linker for each binding and stores them in the fields that
 * getDependencies reports and injectMembers reads. get builds a fragment with the no-argument
 * constructor and then runs injectMembers on it. injectMembers assigns the fragment's own fields
 * and then hands the object to the InjectionPreferenceFragment members binding.
 */
package de.evrirel.mmiapp.debug.gem;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.config.BackendManager;
import com.bralator.sdk.backendconnector.config.IBackendConfiguration;
import com.bralator.sdk.backendconnector.util.DemoModeHelper;
import com.bralator.sdk.utility.config.IApplicationAttributes;
import com.bralator.sdk.utility.injection.InjectionPreferenceFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Serves as binding, members injector and provider at once, so the graph can either create the
 * fragment or fill in an instance the platform created.
 */
public final class GreenEngineeringMenuFragment$$InjectAdapter extends Binding<GreenEngineeringMenuFragment>
		implements MembersInjector<GreenEngineeringMenuFragment>, Provider<GreenEngineeringMenuFragment> {
	/**
	 * Each binding field stays null until attach has run, so get or injectMembers called before
	 * attach fails with a NullPointerException.
	 */
	private Binding<BackendManager> mBackendManager;
	private Binding<IApplicationAttributes> mApplicationAttributes;
	private Binding<DemoModeHelper> mDemoModeHelper;
	private Binding<IBackendConfiguration> mBackendConfiguration;
	private Binding<AccountManager> mAccountManager;
	/**
	 * Binding for the superclass's members, so fields declared in InjectionPreferenceFragment are
	 * injected as well.
	 */
	private Binding<InjectionPreferenceFragment> supertype;

	public GreenEngineeringMenuFragment$$InjectAdapter() {
		// The first key names the provided type and the second its members-injection key; false
		// means instances are not shared as a singleton.
		super("de.evrirel.mmiapp.debug.gem.GreenEngineeringMenuFragment", "members/de.evrirel.mmiapp.debug.gem.GreenEngineeringMenuFragment",
				false, GreenEngineeringMenuFragment.class);
	}

	@Override
	public void attach(Linker linker) {
		mBackendManager = (Binding<BackendManager>) linker.requestBinding("com.bralator.sdk.backendconnector.config.BackendManager",
				GreenEngineeringMenuFragment.class, getClass().getClassLoader());
		mApplicationAttributes = (Binding<IApplicationAttributes>) linker
				.requestBinding("com.bralator.sdk.utility.config.IApplicationAttributes", GreenEngineeringMenuFragment.class, getClass()
						.getClassLoader());
		mDemoModeHelper = (Binding<DemoModeHelper>) linker.requestBinding("com.bralator.sdk.backendconnector.util.DemoModeHelper",
				GreenEngineeringMenuFragment.class, getClass().getClassLoader());
		mBackendConfiguration = (Binding<IBackendConfiguration>) linker.requestBinding(
				"com.bralator.sdk.backendconnector.config.IBackendConfiguration", GreenEngineeringMenuFragment.class, getClass()
						.getClassLoader());
		mAccountManager = (Binding<AccountManager>) linker.requestBinding("com.bralator.sdk.backendconnector.account.AccountManager",
				GreenEngineeringMenuFragment.class, getClass().getClassLoader());
		// The members/ prefix requests a members-only binding; false lets the superclass have no
		// injectable members, and true marks it as a library binding.
		supertype = (Binding<InjectionPreferenceFragment>) linker.requestBinding(
				"members/com.bralator.sdk.utility.injection.InjectionPreferenceFragment", GreenEngineeringMenuFragment.class, getClass()
						.getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// All six bindings go into the members-injection set because this adapter only fills
		// fields and takes no constructor parameters.
		injectMembersBindings.add(mBackendManager);
		injectMembersBindings.add(mApplicationAttributes);
		injectMembersBindings.add(mDemoModeHelper);
		injectMembersBindings.add(mBackendConfiguration);
		injectMembersBindings.add(mAccountManager);
		injectMembersBindings.add(supertype);
	}

	@Override
	public GreenEngineeringMenuFragment get() {
		// Requires the fragment's public no-argument constructor.
		GreenEngineeringMenuFragment result = new GreenEngineeringMenuFragment();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(GreenEngineeringMenuFragment object) {
		// The target fields are package-private in the fragment, so this adapter must stay in the
		// same package to assign them.
		object.mBackendManager = mBackendManager.get();
		object.mApplicationAttributes = mApplicationAttributes.get();
		object.mDemoModeHelper = mDemoModeHelper.get();
		object.mBackendConfiguration = mBackendConfiguration.get();
		object.mAccountManager = mAccountManager.get();
		// Superclass members are injected last, after the subclass's own fields.
		supertype.injectMembers(object);
	}

}
