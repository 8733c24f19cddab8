/*
 * Dagger binding that fills AuthorizeOperationFragment's two injected fields and then lets
 * BaseSupportFragment's members binding fill the inherited ones. attach resolves the three
 * bindings, getDependencies reports all of them as members dependencies, and injectMembers writes
 * the fields directly. get builds a fresh fragment with the no-argument constructor and injects
 * it.
 */
package de.evrirel.mmiapp.authorization;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.connector.AuthorizationConnector;
import com.bralator.sdk.ui.fragment.BaseSupportFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binding for AuthorizeOperationFragment: its two fields plus the members binding of
 * BaseSupportFragment.
 */
public final class AuthorizeOperationFragment$$InjectAdapter extends Binding<AuthorizeOperationFragment> implements MembersInjector<AuthorizeOperationFragment>, Provider<AuthorizeOperationFragment> {
    private Binding<AuthorizationConnector> mAuthorizationConnector;
    private Binding<AccountManager> mAccountManager;
    private Binding<BaseSupportFragment> supertype;

    public AuthorizeOperationFragment$$InjectAdapter() {
        // false means not a singleton, so every get returns a new fragment.
        super("de.evrirel.mmiapp.authorization.AuthorizeOperationFragment", "members/de.evrirel.mmiapp.authorization.AuthorizeOperationFragment", false, AuthorizeOperationFragment.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        mAuthorizationConnector = (Binding<AuthorizationConnector>) linker.requestBinding("com.bralator.sdk.backendconnector.connector.AuthorizationConnector", AuthorizeOperationFragment.class, getClass().getClassLoader());
        mAccountManager = (Binding<AccountManager>) linker.requestBinding("com.bralator.sdk.backendconnector.account.AccountManager", AuthorizeOperationFragment.class, getClass().getClassLoader());
        // The "members/" key asks for the binding that injects BaseSupportFragment's fields, not
        // one that creates the object.
        supertype = (Binding<BaseSupportFragment>) linker.requestBinding("members/com.bralator.sdk.ui.fragment.BaseSupportFragment", AuthorizeOperationFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All three go into injectMembersBindings and none into getBindings, since construction
        // needs no injected arguments.
        injectMembersBindings.add(mAuthorizationConnector);
        injectMembersBindings.add(mAccountManager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public AuthorizeOperationFragment get() {
        AuthorizeOperationFragment result = new AuthorizeOperationFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(AuthorizeOperationFragment object) {
        // These are direct field writes, so these fields must not be private in the fragment.
        object.mAuthorizationConnector = mAuthorizationConnector.get();
        object.mAccountManager = mAccountManager.get();
        // Supertype fields are filled after this class's own fields.
        supertype.injectMembers(object);
    }
}
