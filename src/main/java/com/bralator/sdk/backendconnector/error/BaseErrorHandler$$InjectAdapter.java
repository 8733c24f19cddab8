/*
 * Lets Dagger build a BaseErrorHandler and fill its two injected fields. attach asks the Linker
 * for the AccountManager and ICredentialStorage bindings, getDependencies reports them as
 * members-injection dependencies, and get and injectMembers then pull one instance from each.
 * attach must run before get or injectMembers, because both read the bindings that attach stores.
 */
package com.bralator.sdk.backendconnector.error;

import com.bralator.sdk.account.ICredentialStorage;
import com.bralator.sdk.backendconnector.account.AccountManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representation of {@link BaseErrorHandler}, it is used to inject dependencies through
 * members injections
 */
public final class BaseErrorHandler$$InjectAdapter extends Binding<BaseErrorHandler> implements
        Provider<BaseErrorHandler>, MembersInjector<BaseErrorHandler> {
    private Binding<AccountManager> mAccountManager;
    private Binding<ICredentialStorage> mCredentialStorage;

    public BaseErrorHandler$$InjectAdapter() {
        // Registers under both the plain key and the members/ key, and passes false for singleton,
        // so each get call builds a new handler.
        super("com.bralator.sdk.backendconnector.error.BaseErrorHandler", "members/com.bralator.sdk.backendconnector.error.BaseErrorHandler", false, BaseErrorHandler.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        mAccountManager = (Binding<AccountManager>) linker.requestBinding("com.bralator.sdk.backendconnector.account.AccountManager", BaseErrorHandler.class, getClass().getClassLoader());
        mCredentialStorage = (Binding<ICredentialStorage>) linker.requestBinding("com.bralator.sdk.account.ICredentialStorage", BaseErrorHandler.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // They go into the members set, not the get set, because they are assigned to fields after
        // construction instead of being passed to the constructor.
        injectMembersBindings.add(mAccountManager);
        injectMembersBindings.add(mCredentialStorage);
    }

    @Override
    public BaseErrorHandler get() {
        BaseErrorHandler result = new BaseErrorHandler();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(BaseErrorHandler object) {
        object.mAccountManager = mAccountManager.get();
        object.mCredentialStorage = mCredentialStorage.get();
    }
}
