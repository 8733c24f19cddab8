/*
 * Builds DiebstahlWarnAnlageDataCoordinator for Dagger and fills its injected fields. The linker
 * must call attach first, because it resolves the account manager, connector and superclass
 * members bindings into the fields that get and injectMembers read; calling those methods before
 * attach fails on null bindings. get passes the account manager to the constructor and then runs
 * member injection, which sets the connector field and hands the same object to the superclass
 * binding.
 */
package com.bralator.sdk.backendconnector.coordinator;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.connector.DiebstahlWarnAnlageConnector;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that constructs {@link DiebstahlWarnAnlageDataCoordinator} and injects its members,
 * including those of its superclass.
 */
public final class DiebstahlWarnAnlageDataCoordinator$$InjectAdapter
        extends Binding<DiebstahlWarnAnlageDataCoordinator>
        implements
            MembersInjector<DiebstahlWarnAnlageDataCoordinator>,
            Provider<DiebstahlWarnAnlageDataCoordinator> {
    private Binding<AccountManager> accountManagerBinding;
    private Binding<AbstractDataCoordinator> superBinding;
    private Binding<DiebstahlWarnAnlageConnector> diebstahlWarnAnlageConnectorBinding;

    public DiebstahlWarnAnlageDataCoordinator$$InjectAdapter() {
        // The first key names the provided type and the second its members; the true flag marks
        // the binding as a singleton, matching the class's @Singleton annotation.
        super("com.bralator.sdk.backendconnector.coordinator.DiebstahlWarnAnlageDataCoordinator",
                "members/com.bralator.sdk.backendconnector.coordinator.DiebstahlWarnAnlageDataCoordinator",
                true,
                DiebstahlWarnAnlageDataCoordinator.class);
    }

    @Override
    public void attach(Linker linker) {
        accountManagerBinding =  (Binding<AccountManager>)linker.requestBinding(
                "com.bralator.sdk.backendconnector.account.AccountManager",
                DiebstahlWarnAnlageDataCoordinator.class,
                getClass().getClassLoader());
        diebstahlWarnAnlageConnectorBinding = (Binding<DiebstahlWarnAnlageConnector>) linker.requestBinding(
                "com.bralator.sdk.backendconnector.connector.DiebstahlWarnAnlageConnector",
                DiebstahlWarnAnlageDataCoordinator.class,
                getClass().getClassLoader());
        // Requested by members key only; the false flag lets AbstractDataCoordinator exist without
        // injectable members of its own.
        superBinding = (Binding<AbstractDataCoordinator>) linker.requestBinding(
                "members/com.bralator.sdk.backendconnector.coordinator.AbstractDataCoordinator",
                DiebstahlWarnAnlageDataCoordinator.class,
                getClass().getClassLoader(),
                false, true);
    }

    @Override
    public void getDependencies(
            Set<Binding<?>> getBindings,
            Set<Binding<?>> injectMembersBindings) {
        // The account manager is needed to construct the object, so it goes in the provision set;
        // the connector and superclass binding are used only for field injection.
        getBindings.add(accountManagerBinding);
        injectMembersBindings.add(diebstahlWarnAnlageConnectorBinding);
        injectMembersBindings.add(superBinding);
    }

    @Override
    public DiebstahlWarnAnlageDataCoordinator get() {
        // Constructor injection comes first, and the connector field stays null until member
        // injection runs.
        DiebstahlWarnAnlageDataCoordinator result = new DiebstahlWarnAnlageDataCoordinator(
                accountManagerBinding.get());
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(DiebstahlWarnAnlageDataCoordinator object) {
        // The subclass field is set before the superclass members are injected on the same object,
        // so both are filled by the time get returns.
        object.mDiebstahlWarnAnlageConnector = diebstahlWarnAnlageConnectorBinding.get();
        superBinding.injectMembers(object);
    }

}
