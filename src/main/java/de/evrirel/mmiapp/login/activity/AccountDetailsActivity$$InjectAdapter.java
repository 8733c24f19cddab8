/*
 * Creates AccountDetailsActivity instances and fills their injected fields for a Dagger 1 object
 * graph. attach asks the Linker for one binding per injected field and for the members binding of
 * BaseAppCompatTransitonActivity. getDependencies reports all six as members-injection
 * dependencies so the linker resolves them. get builds an activity with the no-argument
 * constructor and hands it to injectMembers, which copies each binding's value into the matching
 * field and then lets the supertype binding fill the base-class fields. attach must run before get
 * or injectMembers, because the binding fields stay null until then.
 */
package de.evrirel.mmiapp.login.activity;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.connector.UserManagementConnector;
import com.bralator.sdk.backendconnector.util.DemoModeHelper;
import com.bralator.sdk.ui.evo.activity.BaseAppCompatTransitonActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.mmiapp.login.helper.LogoutHelper;
import de.evrirel.mmiapp.login.services.ServicesHelper;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger Injection Adapter for {@link AccountDetailsActivity}
 * It's needed to create instances of this activity to trigger the injection mechanism afterwards
 */
public final class AccountDetailsActivity$$InjectAdapter extends Binding<AccountDetailsActivity> implements MembersInjector<AccountDetailsActivity>, Provider<AccountDetailsActivity>
{
    /**
     * Each field holds the resolved binding for the activity field of the same name and is null
     * until attach has run.
     */
    private Binding<AccountManager> mAccountManager;
    private Binding<DemoModeHelper> mDemoModeHelper;
    private Binding<LogoutHelper> mLogoutHelper;
    private Binding<UserManagementConnector> mUserManagementConnector;
    private Binding<ServicesHelper> servicesHelper;
    private Binding<BaseAppCompatTransitonActivity> supertype;

    public AccountDetailsActivity$$InjectAdapter()
    {
        // Passes the provide key (the class name), the members key (the same name prefixed with
        // members/), false so the binding is not a singleton and each get returns a new activity,
        // and the activity class as the requiring object.
        super("de.evrirel.mmiapp.login.activity.AccountDetailsActivity", "members/de.evrirel.mmiapp.login.activity.AccountDetailsActivity", false, AccountDetailsActivity.class);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker)
    {
        // Each request names its dependency by fully qualified class name and resolves it with
        // this adapter's class loader.
        mAccountManager = (Binding<AccountManager>) linker.requestBinding("com.bralator.sdk.backendconnector.account.AccountManager", AccountDetailsActivity.class, getClass().getClassLoader());
        mDemoModeHelper = (Binding<DemoModeHelper>) linker.requestBinding("com.bralator.sdk.backendconnector.util.DemoModeHelper", AccountDetailsActivity.class, getClass().getClassLoader());
        mLogoutHelper = (Binding<LogoutHelper>) linker.requestBinding("de.evrirel.mmiapp.login.helper.LogoutHelper", AccountDetailsActivity.class, getClass().getClassLoader());
        mUserManagementConnector = (Binding<UserManagementConnector>) linker.requestBinding("com.bralator.sdk.backendconnector.connector.UserManagementConnector", AccountDetailsActivity.class, getClass().getClassLoader());
        servicesHelper = (Binding<ServicesHelper>) linker.requestBinding("de.evrirel.mmiapp.login.services.ServicesHelper", AccountDetailsActivity.class, getClass().getClassLoader());
        // Requests the base class's members binding rather than a provider; the false flag lets
        // linking succeed even if the base class declares no injected fields.
        supertype = (Binding<BaseAppCompatTransitonActivity>) linker.requestBinding("members/com.bralator.sdk.ui.evo.activity.BaseAppCompatTransitonActivity", AccountDetailsActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
    {
        // All six go into the members set and none into getBindings, because the activity is built
        // with a plain constructor and needs bindings only for field injection.
        injectMembersBindings.add(mAccountManager);
        injectMembersBindings.add(mDemoModeHelper);
        injectMembersBindings.add(mLogoutHelper);
        injectMembersBindings.add(mUserManagementConnector);
        injectMembersBindings.add(servicesHelper);
        injectMembersBindings.add(supertype);
    }

    @Override public AccountDetailsActivity get()
    {
        AccountDetailsActivity result = new AccountDetailsActivity();
        injectMembers(result);
        return result;
    }

    @Override public void injectMembers(AccountDetailsActivity object)
    {
        object.mAccountManager = mAccountManager.get();
        object.mDemoModeHelper = mDemoModeHelper.get();
        object.mLogoutHelper = mLogoutHelper.get();
        object.mUserManagementConnector = mUserManagementConnector.get();
        object.servicesHelper = servicesHelper.get();
        // Runs after this class's own fields are set, so base-class injection comes last.
        supertype.injectMembers(object);
    }
}
