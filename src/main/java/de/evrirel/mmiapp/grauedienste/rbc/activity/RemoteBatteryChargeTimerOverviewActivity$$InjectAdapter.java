/*
 * Uses Dagger's Binding API to create a RemoteBatteryChargeTimerOverviewActivity and fill its
 * injected fields. attach looks up one binding per injected field, plus the superclass's member
 * injector, from the Linker by key. getDependencies reports these bindings to Dagger. get builds
 * the activity with its no-argument constructor and then injects it. attach must run before get or
 * injectMembers, because the binding fields stay null until then.
 */
package de.evrirel.mmiapp.grauedienste.rbc.activity;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.connector.phev.RemoteDepartureTimeConnector;
import de.ixmevex.notificationkit.NotificationDisplayManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.mmiapp.grauedienste.rdt.activity.AbstractPhevTimerOverviewActivity;

import java.util.Set;

import javax.inject.Provider;

public final class RemoteBatteryChargeTimerOverviewActivity$$InjectAdapter extends Binding<RemoteBatteryChargeTimerOverviewActivity> implements MembersInjector<RemoteBatteryChargeTimerOverviewActivity>, Provider<RemoteBatteryChargeTimerOverviewActivity> {
    private Binding<AccountManager> mAccountManager;
    private Binding<RemoteDepartureTimeConnector> mConnector;
    private Binding<NotificationDisplayManager> mNotificationManager;
    private Binding<AbstractPhevTimerOverviewActivity> supertype;

    public RemoteBatteryChargeTimerOverviewActivity$$InjectAdapter() {
        // The provide key is the plain class name and the members key adds the "members/" prefix;
        // false marks the binding as not a singleton, so each get call makes a new activity.
        super("de.evrirel.mmiapp.grauedienste.rbc.activity.RemoteBatteryChargeTimerOverviewActivity", "members/de.evrirel.mmiapp.grauedienste.rbc.activity.RemoteBatteryChargeTimerOverviewActivity", false, RemoteBatteryChargeTimerOverviewActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        mAccountManager = (Binding<AccountManager>) linker.requestBinding("com.bralator.sdk.backendconnector.account.AccountManager", RemoteBatteryChargeTimerOverviewActivity.class, getClass().getClassLoader());
        mConnector = (Binding<RemoteDepartureTimeConnector>) linker.requestBinding("com.bralator.sdk.backendconnector.connector.phev.RemoteDepartureTimeConnector", RemoteBatteryChargeTimerOverviewActivity.class, getClass().getClassLoader());
        mNotificationManager = (Binding<NotificationDisplayManager>) linker.requestBinding("de.ixmevex.notificationkit.NotificationDisplayManager", RemoteBatteryChargeTimerOverviewActivity.class, getClass().getClassLoader());
        // The "members/" key asks for the superclass's member injector rather than a provider, so
        // its fields are filled without constructing a second object.
        supertype = (Binding<AbstractPhevTimerOverviewActivity>) linker.requestBinding("members/de.evrirel.mmiapp.grauedienste.rdt.activity.AbstractPhevTimerOverviewActivity", RemoteBatteryChargeTimerOverviewActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Every dependency goes into injectMembersBindings and none into getBindings, because the
        // activity is built with a no-argument constructor and needs values only for its fields.
        injectMembersBindings.add(mAccountManager);
        injectMembersBindings.add(mConnector);
        injectMembersBindings.add(mNotificationManager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public RemoteBatteryChargeTimerOverviewActivity get() {
        RemoteBatteryChargeTimerOverviewActivity result = new RemoteBatteryChargeTimerOverviewActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(RemoteBatteryChargeTimerOverviewActivity object) {
        object.mAccountManager = mAccountManager.get();
        object.mConnector = mConnector.get();
        object.mNotificationManager = mNotificationManager.get();
        // This class's three fields are set first; the superclass binding then fills the fields
        // declared on AbstractPhevTimerOverviewActivity.
        supertype.injectMembers(object);
    }
}
