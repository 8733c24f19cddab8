/*
 * Connects the activity to Dagger's object graph. attach looks up, by key, one binding for each of
 * the three injected fields and one for the superclass's members. getDependencies reports all four
 * as member-injection dependencies. injectMembers copies each binding's value into the matching
 * activity field, then hands the object to the superclass binding. get builds the activity with
 * its no-argument constructor and injects it. attach must run before get or injectMembers, because
 * every binding field is null until then.
 */
package de.evrirel.mmiapp.grauedienste.rpc.activity;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.connector.phev.RemoteDepartureTimeConnector;
import de.ixmevex.notificationkit.NotificationDisplayManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.mmiapp.grauedienste.rdt.activity.AbstractPhevTimerOverviewActivity;

import java.util.Set;

import javax.inject.Provider;

/**
 * Generated Dagger adapter class for member injection.
 */
public final class RemotePreTripClimatizationTimerOverviewActivity$$InjectAdapter extends Binding<RemotePreTripClimatizationTimerOverviewActivity> implements
        MembersInjector<RemotePreTripClimatizationTimerOverviewActivity>, Provider<RemotePreTripClimatizationTimerOverviewActivity>
{
    private Binding<AccountManager> mAccountManager;
    private Binding<RemoteDepartureTimeConnector> mConnector;
    private Binding<NotificationDisplayManager> mNotificationManager;
    private Binding<AbstractPhevTimerOverviewActivity> supertype;

    public RemotePreTripClimatizationTimerOverviewActivity$$InjectAdapter()
    {
        // The first key is the provider key and the second, with the members/ prefix, is the
        // members-injection key; false marks the binding as not a singleton.
        super("de.evrirel.mmiapp.grauedienste.rpc.activity.RemotePreTripClimatizationTimerOverviewActivity",
                "members/de.evrirel.mmiapp.grauedienste.rpc.activity.RemotePreTripClimatizationTimerOverviewActivity", false,
                RemotePreTripClimatizationTimerOverviewActivity.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker)
    {
        mAccountManager = (Binding<AccountManager>) linker.requestBinding("com.bralator.sdk.backendconnector.account.AccountManager", RemotePreTripClimatizationTimerOverviewActivity.class,
                getClass().getClassLoader());
        mConnector = (Binding<RemoteDepartureTimeConnector>) linker.requestBinding("com.bralator.sdk.backendconnector.connector.phev.RemoteDepartureTimeConnector",
                RemotePreTripClimatizationTimerOverviewActivity.class, getClass().getClassLoader());
        mNotificationManager = (Binding<NotificationDisplayManager>) linker.requestBinding("de.ixmevex.notificationkit.NotificationDisplayManager",
                RemotePreTripClimatizationTimerOverviewActivity.class, getClass().getClassLoader());
        // The members/ key asks for the superclass's member injector rather than a provider, so
        // the inherited fields are filled by that class's own binding.
        supertype = (Binding<AbstractPhevTimerOverviewActivity>) linker.requestBinding(
                "members/de.evrirel.mmiapp.grauedienste.rdt.activity.AbstractPhevTimerOverviewActivity", RemotePreTripClimatizationTimerOverviewActivity.class,
                getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
    {
        injectMembersBindings.add(mAccountManager);
        injectMembersBindings.add(mConnector);
        injectMembersBindings.add(mNotificationManager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public RemotePreTripClimatizationTimerOverviewActivity get()
    {
        RemotePreTripClimatizationTimerOverviewActivity result = new RemotePreTripClimatizationTimerOverviewActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(RemotePreTripClimatizationTimerOverviewActivity object)
    {
        object.mAccountManager = mAccountManager.get();
        object.mConnector = mConnector.get();
        object.mNotificationManager = mNotificationManager.get();
        // The superclass fields are injected last, after this class's three fields have been
        // assigned.
        supertype.injectMembers(object);
    }
}
