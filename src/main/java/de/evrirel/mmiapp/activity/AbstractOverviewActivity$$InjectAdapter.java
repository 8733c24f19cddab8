/*
 * Fills the six injected fields of AbstractOverviewActivity for Dagger, then hands the same object
 * to the BaseAppCompatActivity members binding. attach must run before injectMembers, since every
 * binding field stays null until the Linker resolves it; getDependencies then reports all seven
 * bindings as members-injection dependencies. Only members injection is offered: the adapter does
 * not implement Provider, so the activity instance is created elsewhere and passed in.
 */
package de.evrirel.mmiapp.activity;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.util.DemoModeHelper;
import com.bralator.sdk.ui.activity.BaseAppCompatActivity;
import com.bralator.sdk.utility.config.IApplicationAttributes;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.mmiapp.hockey.HockeyHelper;
import de.evrirel.mmiapp.login.PermissionsHelper;
import de.evrirel.mmiapp.login.helper.LogoutHelper;

import java.util.Set;

/**
 * A class for Dagger that injects members of the class it is in charge of, and that all of its @inject annotated members depend on.
 *
 */
public final class AbstractOverviewActivity$$InjectAdapter extends Binding<AbstractOverviewActivity> implements MembersInjector<AbstractOverviewActivity> {

	private Binding<com.bralator.sdk.backendconnector.account.AccountManager> mAccountManager;
	private Binding<com.bralator.sdk.backendconnector.util.DemoModeHelper> mDemoModeHelper;
	private Binding<LogoutHelper> mLogoutHelper;
	private Binding<PermissionsHelper> mPermissionsHelper;
	private Binding<HockeyHelper> mHockeyHelper;
	private Binding<IApplicationAttributes> mApplicationAttributes;
	private Binding<BaseAppCompatActivity> supertype;

	public AbstractOverviewActivity$$InjectAdapter() {
		// The provide key is null because the abstract activity cannot be constructed here; only
		// the members key is registered, and false marks it as not a singleton.
		super(null, "members/de.evrirel.mmiapp.activity.AbstractOverviewActivity", false, AbstractOverviewActivity.class);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker) {
		// Each key is the fully qualified type name of the matching field, resolved with this
		// adapter's class loader.
		mAccountManager = (Binding<com.bralator.sdk.backendconnector.account.AccountManager>) linker.requestBinding(
				"com.bralator.sdk.backendconnector.account.AccountManager", AbstractOverviewActivity.class, getClass().getClassLoader());
		mDemoModeHelper = (Binding<com.bralator.sdk.backendconnector.util.DemoModeHelper>) linker.requestBinding(
				"com.bralator.sdk.backendconnector.util.DemoModeHelper", AbstractOverviewActivity.class, getClass().getClassLoader());
		mLogoutHelper = (Binding<LogoutHelper>) linker.requestBinding("de.evrirel.mmiapp.login.helper.LogoutHelper", AbstractOverviewActivity.class,
				getClass().getClassLoader());
		mPermissionsHelper = (Binding<PermissionsHelper>) linker.requestBinding("de.evrirel.mmiapp.login.PermissionsHelper", AbstractOverviewActivity.class,
				getClass().getClassLoader());
		mHockeyHelper = (Binding<HockeyHelper>) linker.requestBinding("de.evrirel.mmiapp.hockey.HockeyHelper", AbstractOverviewActivity.class,
				getClass().getClassLoader());
		mApplicationAttributes = (Binding<IApplicationAttributes>) linker.requestBinding("com.bralator.sdk.utility.config.IApplicationAttributes",
				AbstractOverviewActivity.class, getClass().getClassLoader());
		// The "members/" prefix asks for the superclass's members injector rather than a provider;
		// the trailing false and true request it without requiring injectable members and as a
		// library binding.
		supertype = (Binding<BaseAppCompatActivity>) linker.requestBinding("members/com.bralator.sdk.ui.activity.BaseAppCompatActivity",
				AbstractOverviewActivity.class, getClass().getClassLoader(), false, true);
	}

	/**
	 * Nothing goes into getBindings because no instance is constructed here; all seven bindings
	 * are members dependencies.
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(mAccountManager);
		injectMembersBindings.add(mDemoModeHelper);
		injectMembersBindings.add(mLogoutHelper);
		injectMembersBindings.add(mPermissionsHelper);
		injectMembersBindings.add(mHockeyHelper);
		injectMembersBindings.add(mApplicationAttributes);
		injectMembersBindings.add(supertype);
	}

	@Override
	public void injectMembers(AbstractOverviewActivity object) {
		object.mAccountManager = mAccountManager.get();
		object.mDemoModeHelper = mDemoModeHelper.get();
		object.mLogoutHelper = mLogoutHelper.get();
		object.mPermissionsHelper = mPermissionsHelper.get();
		object.mHockeyHelper = mHockeyHelper.get();
		object.mApplicationAttributes = mApplicationAttributes.get();
		// The fields declared in the subclass are assigned first, then the supertype binding fills
		// the inherited members on the same object.
		supertype.injectMembers(object);
	}

}
