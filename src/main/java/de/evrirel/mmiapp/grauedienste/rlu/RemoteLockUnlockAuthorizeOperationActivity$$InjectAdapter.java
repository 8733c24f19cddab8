/*
 * Dagger members-injection binding for RemoteLockUnlockAuthorizeOperationActivity. attach resolves
 * the AccountManager binding and the members binding of BaseAppCompatTransitonActivity, and
 * getDependencies reports both for graph validation. injectMembers fills the activity's field,
 * then hands the object to the supertype binding. attach must run before get or injectMembers,
 * because both bindings stay null until then.
 */
package de.evrirel.mmiapp.grauedienste.rlu;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.ui.evo.activity.BaseAppCompatTransitonActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class RemoteLockUnlockAuthorizeOperationActivity$$InjectAdapter extends Binding<RemoteLockUnlockAuthorizeOperationActivity>
        implements MembersInjector<RemoteLockUnlockAuthorizeOperationActivity>, Provider<RemoteLockUnlockAuthorizeOperationActivity> {
    private Binding<AccountManager> mAccountManager;
    private Binding<BaseAppCompatTransitonActivity> supertype;

    public RemoteLockUnlockAuthorizeOperationActivity$$InjectAdapter() {
        // These are the provide key and the members key for the activity. false marks it as not a
        // singleton, so each get builds a new instance.
        super("de.evrirel.mmiapp.grauedienste.rlu.RemoteLockUnlockAuthorizeOperationActivity",
              "members/de.evrirel.mmiapp.grauedienste.rlu.RemoteLockUnlockAuthorizeOperationActivity", false,
              RemoteLockUnlockAuthorizeOperationActivity.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        mAccountManager = (Binding<AccountManager>) linker.requestBinding("com.bralator.sdk.backendconnector.account.AccountManager",
                RemoteLockUnlockAuthorizeOperationActivity.class, getClass().getClassLoader());
        // The trailing flags are mustHaveInjections false and library true, so the supertype's
        // members binding resolves even if it declares no injected fields of its own.
        supertype = (Binding<BaseAppCompatTransitonActivity>) linker.requestBinding("members/com.bralator.sdk.ui.evo.activity.BaseAppCompatTransitonActivity",
                RemoteLockUnlockAuthorizeOperationActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mAccountManager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public RemoteLockUnlockAuthorizeOperationActivity get() {
        RemoteLockUnlockAuthorizeOperationActivity result = new RemoteLockUnlockAuthorizeOperationActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(RemoteLockUnlockAuthorizeOperationActivity object) {
        object.mAccountManager = mAccountManager.get();
        supertype.injectMembers(object);
    }
}
