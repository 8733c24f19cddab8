/*
 * Links LauncherActivity to its dependencies and fills its injected fields. attach asks the linker
 * for one binding per injected field plus a members binding for BaseAppCompatActivity, and keeps
 * them in the fields below. getDependencies reports them so the graph can be checked.
 * injectMembers then copies each binding's value into the matching activity field and lets the
 * superclass binding do the rest. attach must run before any other method, since until then every
 * binding field is null.
 */
package de.evrirel.mmiapp.activity;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.config.IBackendConfiguration;
import com.bralator.sdk.push.IPushProvider;
import com.bralator.sdk.ui.activity.BaseAppCompatActivity;
import com.bralator.sdk.utility.config.IApplicationAttributes;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.mmiapp.hockey.HockeyHelper;
import de.evrirel.mmiapp.login.AccountSetupController;

import java.util.Set;

import javax.inject.Provider;

public final class LauncherActivity$$InjectAdapter extends Binding<LauncherActivity> implements MembersInjector<LauncherActivity>, Provider<LauncherActivity> {
    /**
     * Each field holds the binding for the activity field of the same name; all of them stay null
     * until attach sets them.
     */
    private Binding<IApplicationAttributes> mApplicationAttributes;
    private Binding<IBackendConfiguration> mBackendConfiguration;
    private Binding<AccountManager> mAccountManager;
    private Binding<IPushProvider> mPushProvider;
    private Binding<AccountSetupController> mAccountSetupController;
    private Binding<HockeyHelper> mHockeyHelper;
    private Binding<BaseAppCompatActivity> supertype;

    public LauncherActivity$$InjectAdapter() {
        // The first key names the type when it is provided and the second names its members; the
        // false flag marks it as not a singleton, which matches get() building a new activity on
        // each call.
        super("de.evrirel.mmiapp.activity.LauncherActivity", "members/de.evrirel.mmiapp.activity.LauncherActivity", false, LauncherActivity.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        mApplicationAttributes = (Binding<IApplicationAttributes>) linker.requestBinding("com.bralator.sdk.utility.config.IApplicationAttributes", LauncherActivity.class, getClass().getClassLoader());
        mBackendConfiguration = (Binding<IBackendConfiguration>) linker.requestBinding("com.bralator.sdk.backendconnector.config.IBackendConfiguration", LauncherActivity.class, getClass().getClassLoader());
        mAccountManager = (Binding<AccountManager>) linker.requestBinding("com.bralator.sdk.backendconnector.account.AccountManager", LauncherActivity.class, getClass().getClassLoader());
        mPushProvider = (Binding<IPushProvider>) linker.requestBinding("com.bralator.sdk.push.IPushProvider", LauncherActivity.class, getClass().getClassLoader());
        mAccountSetupController = (Binding<AccountSetupController>) linker.requestBinding("de.evrirel.mmiapp.login.AccountSetupController", LauncherActivity.class, getClass().getClassLoader());
        mHockeyHelper = (Binding<HockeyHelper>) linker.requestBinding("de.evrirel.mmiapp.hockey.HockeyHelper", LauncherActivity.class, getClass().getClassLoader());
        // The members/ key asks only for the superclass's field injection, not for a way to build
        // one; the trailing flags say it need not have injections and may come from a library.
        supertype = (Binding<BaseAppCompatActivity>) linker.requestBinding("members/com.bralator.sdk.ui.activity.BaseAppCompatActivity", LauncherActivity.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally to collect dependencies for injected properties.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All seven bindings go into the members set and none into getBindings, since they are
        // only used to fill fields of an object that already exists.
        injectMembersBindings.add(mApplicationAttributes);
        injectMembersBindings.add(mBackendConfiguration);
        injectMembersBindings.add(mAccountManager);
        injectMembersBindings.add(mPushProvider);
        injectMembersBindings.add(mAccountSetupController);
        injectMembersBindings.add(mHockeyHelper);
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns the fully injected instance of {@link LauncherActivity}.
     */
    @Override
    public LauncherActivity get() {
        LauncherActivity result = new LauncherActivity();
        injectMembers(result);
        return result;
    }

    /**
     * Injects any {@link LauncherActivity} members on {@code object}, including injectable
     * members inherited from supertypes.
     */
    @Override
    public void injectMembers(LauncherActivity object) {
        object.mApplicationAttributes = mApplicationAttributes.get();
        object.mBackendConfiguration = mBackendConfiguration.get();
        object.mAccountManager = mAccountManager.get();
        object.mPushProvider = mPushProvider.get();
        object.mAccountSetupController = mAccountSetupController.get();
        object.mHockeyHelper = mHockeyHelper.get();
        // Superclass fields are filled after the six own fields; a failure in any get() above
        // stops injection before this step.
        supertype.injectMembers(object);
    }

}
