/*
 * Dagger 1 binding for PushNotificationActivity. attach resolves bindings for its two injected
 * fields and for the members of BaseAppCompatActivity, and getDependencies reports them to the
 * graph. injectMembers fills the fields, then delegates to the superclass binding. get builds a
 * fresh instance through the no-argument constructor each time.
 */
package de.evrirel.mmiapp.debug.push;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.ui.activity.BaseAppCompatActivity;
import com.bralator.sdk.utility.async.manager.ConcurrencyManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that injects the members of {@link PushNotificationActivity}.
 */
public final class PushNotificationActivity$$InjectAdapter extends Binding<PushNotificationActivity> implements MembersInjector<PushNotificationActivity>, Provider<PushNotificationActivity> {
    private Binding<AccountManager> mAccountManager;
    private Binding<ConcurrencyManager> mConcurrencyManager;
    private Binding<BaseAppCompatActivity> supertype;

    public PushNotificationActivity$$InjectAdapter() {
        // The provide key is the class name and the members key adds the members/ prefix; false
        // marks the binding as not a singleton.
        super("de.evrirel.mmiapp.debug.push.PushNotificationActivity", "members/de.evrirel.mmiapp.debug.push.PushNotificationActivity", false, PushNotificationActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        mAccountManager = (Binding<AccountManager>) linker.requestBinding("com.bralator.sdk.backendconnector.account.AccountManager", PushNotificationActivity.class, PushNotificationActivity$$InjectAdapter.class.getClassLoader());
        mConcurrencyManager = (Binding<ConcurrencyManager>) linker.requestBinding("com.bralator.sdk.utility.async.manager.ConcurrencyManager", PushNotificationActivity.class, PushNotificationActivity$$InjectAdapter.class.getClassLoader());
        // Requested by its members key with mustHaveInjections false and library true, so a
        // superclass with nothing to inject still links.
        supertype = (Binding<BaseAppCompatActivity>) linker.requestBinding("members/com.bralator.sdk.ui.activity.BaseAppCompatActivity", PushNotificationActivity.class, PushNotificationActivity$$InjectAdapter.class.getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All three go to the members-injection set and none to getBindings, because the
        // constructor takes no arguments.
        injectMembersBindings.add(mAccountManager);
        injectMembersBindings.add(mConcurrencyManager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public PushNotificationActivity get() {
        PushNotificationActivity result = new PushNotificationActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(PushNotificationActivity object) {
        object.mAccountManager = mAccountManager.get();
        object.mConcurrencyManager = mConcurrencyManager.get();
        // Superclass members are injected after this class's own fields.
        supertype.injectMembers(object);
    }

}
