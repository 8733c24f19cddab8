/*
 * Lets Dagger build and fill PushProviderRegistrationBroadcastReceiver objects. The linker first
 * calls attach, which looks up a binding for AccountManager and the members binding of the
 * superclass AbstractPushProviderRegistrationBroadcastReceiver. getDependencies then reports both
 * bindings so the graph can check them. get creates a new receiver on each call, because the
 * binding is not a singleton, and passes it to injectMembers. injectMembers sets the account
 * manager field and then lets the superclass binding fill the inherited fields. attach must run
 * before get or injectMembers, since both read the fields it sets.
 */
package com.bralator.sdk.backendconnector.receiver;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.push.AbstractPushProviderRegistrationBroadcastReceiver;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code InjectAdapter} for the {@link com.bralator.sdk.backendconnector.receiver.PushProviderRegistrationBroadcastReceiver}.
 */
@SuppressWarnings("all")
public final class PushProviderRegistrationBroadcastReceiver$$InjectAdapter
        extends
        Binding<PushProviderRegistrationBroadcastReceiver>
        implements
        Provider<PushProviderRegistrationBroadcastReceiver>,
        MembersInjector<PushProviderRegistrationBroadcastReceiver> {
    /**
     * Null until attach runs; supplies the value written into the receiver's mAccountManager
     * field.
     */
    private Binding<AccountManager> mAccountManager;
    /**
     * Fills the fields the receiver inherits. Its key carries the members/ prefix, so it injects
     * into an existing object rather than creating one.
     */
    private Binding<AbstractPushProviderRegistrationBroadcastReceiver> supertype;

    public PushProviderRegistrationBroadcastReceiver$$InjectAdapter() {
        // The first key names the provided type and the second the members-only key. NOT_SINGLETON
        // makes get return a fresh receiver each time.
        super("com.bralator.sdk.backendconnector.receiver.PushProviderRegistrationBroadcastReceiver", "members/com.bralator.sdk.backendconnector.receiver.PushProviderRegistrationBroadcastReceiver", NOT_SINGLETON, PushProviderRegistrationBroadcastReceiver.class);
    }

    /**
     * {@inheritDoc}
     *
     * @param linker it is used to link your dependencies.
     */
    @Override
    public void attach(Linker linker) {
        mAccountManager = (Binding<AccountManager>) linker.requestBinding("com.bralator.sdk.backendconnector.account.AccountManager", PushProviderRegistrationBroadcastReceiver.class, getClass().getClassLoader());
        supertype = (Binding<AbstractPushProviderRegistrationBroadcastReceiver>) linker.requestBinding("members/com.bralator.sdk.push.AbstractPushProviderRegistrationBroadcastReceiver", PushProviderRegistrationBroadcastReceiver.class, getClass().getClassLoader(), false, true);
    }

    /**
     * {@inheritDoc}
     *
     * @param getBindings    database of dependencies.
     * @param injectMembersBindings    database of dependencies.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both bindings are needed only for member injection. The receiver is built with its
        // no-argument constructor, so nothing goes into getBindings.
        injectMembersBindings.add(mAccountManager);
        injectMembersBindings.add(supertype);
    }

    /**
     * {@inheritDoc}
     *
     * @return created instance.
     */
    @Override
    public PushProviderRegistrationBroadcastReceiver get() {
        PushProviderRegistrationBroadcastReceiver result = new PushProviderRegistrationBroadcastReceiver();
        injectMembers(result);
        return result;
    }

    /**
     * {@inheritDoc}
     *
     * @param object on which this adapter makes injections and calls superclass.
     */
    @Override
    public void injectMembers(PushProviderRegistrationBroadcastReceiver object) {
        object.mAccountManager = mAccountManager.get();
        // Runs after this class's own field is set, so the superclass binding fills the inherited
        // fields on the same object.
        supertype.injectMembers(object);
    }
}
