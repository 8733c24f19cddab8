/*
 * Builds LogonConnector instances for Dagger. attach requests bindings for BackendManager,
 * AccountManager and the superclass members. get constructs the connector with the BackendManager
 * and then calls injectMembers, which sets the accountManager field and runs superclass members
 * injection. attach must come first, because get and injectMembers read the bindings it stores.
 */
package com.bralator.sdk.backendconnector.connector;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.config.BackendManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class LogonConnector$$InjectAdapter extends Binding<LogonConnector>
        implements MembersInjector<LogonConnector>, Provider<LogonConnector> {
    private Binding<AccountManager> accountManager;
    private Binding<BackendManager> pBackendManager;
    private Binding<AbstractSingleServiceConnector> supertype;

    public LogonConnector$$InjectAdapter() {
        // The false argument makes this a non-singleton binding, so each get builds a separate
        // connector with its own injected fields.
        super(
                "com.bralator.sdk.backendconnector.connector.LogonConnector",
                "members/com.bralator.sdk.backendconnector.connector.LogonConnector",
                false,
                com.bralator.sdk.backendconnector.connector.LogonConnector.class);
    }

    @Override
    public void attach(Linker linker) {
        pBackendManager =
                (Binding<BackendManager>) linker.requestBinding(
                        "com.bralator.sdk.backendconnector.config.BackendManager",
                        com.bralator.sdk.backendconnector.connector.LogonConnector.class,
                        getClass().getClassLoader());
        accountManager =
                (Binding<AccountManager>) linker.requestBinding(
                        "com.bralator.sdk.backendconnector.account.AccountManager",
                        com.bralator.sdk.backendconnector.connector.LogonConnector.class,
                        getClass().getClassLoader());
        supertype =
                (Binding<AbstractSingleServiceConnector>) linker.requestBinding(
                        "members/com.bralator.sdk.backendconnector.connector.AbstractSingleServiceConnector",
                        com.bralator.sdk.backendconnector.connector.LogonConnector.class,
                        getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(pBackendManager);
        // AccountManager is listed as a members dependency rather than a get dependency, because
        // it reaches the connector through a field and not the constructor.
        injectMembersBindings.add(accountManager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public com.bralator.sdk.backendconnector.connector.LogonConnector get() {
        com.bralator.sdk.backendconnector.connector.LogonConnector result =
                new com.bralator.sdk.backendconnector.connector.LogonConnector(
                        pBackendManager.get());
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(
            com.bralator.sdk.backendconnector.connector.LogonConnector object) {
        // LogonConnector.login reads this field, so a connector built without injectMembers would
        // hold null here. The field is set before the superclass injection runs.
        object.accountManager = accountManager.get();
        supertype.injectMembers(object);
    }
}
