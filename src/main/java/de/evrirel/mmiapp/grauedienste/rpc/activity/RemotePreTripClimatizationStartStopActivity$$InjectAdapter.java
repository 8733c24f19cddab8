/*
 * Dependency-injection binding for the climatization start/stop activity, used by Dagger's linker.
 * attach resolves bindings for the account manager, the climatization connector and the
 * notification manager, plus a members-only binding for the base activity. getDependencies reports
 * all four as member-injection dependencies, so the linker links them before use. get and
 * injectMembers only work after attach, since all four fields stay null until then. injectMembers
 * fills the activity's three fields and then hands the same object to the supertype binding.
 */
package de.evrirel.mmiapp.grauedienste.rpc.activity;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.connector.phev.RemotePreTripClimatizationConnector;
import com.bralator.sdk.ui.evo.activity.BaseAppCompatTransitonActivity;
import de.ixmevex.notificationkit.NotificationDisplayManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * The Class RemotePreTripClimatizationStartStopActivity$$InjectAdapter.
 */
public final class RemotePreTripClimatizationStartStopActivity$$InjectAdapter
        extends Binding<RemotePreTripClimatizationStartStopActivity>
        implements MembersInjector<RemotePreTripClimatizationStartStopActivity>, Provider<RemotePreTripClimatizationStartStopActivity> {

    private Binding<AccountManager> mAccountManager;
    private Binding<RemotePreTripClimatizationConnector> mConnector;
    private Binding<NotificationDisplayManager> mNotificationManager;
    private Binding<BaseAppCompatTransitonActivity> supertype;

    /**
     * Instantiates a new RemotePreTripClimatizationStartStopActivity$$InjectAdapter.
     */
    public RemotePreTripClimatizationStartStopActivity$$InjectAdapter() {
        // The arguments are the provide key (class name), the members key (prefixed "members/"),
        // false for not singleton, and the class that requires the binding.
        super("de.evrirel.mmiapp.grauedienste.rpc.activity.RemotePreTripClimatizationStartStopActivity",
                "members/de.evrirel.mmiapp.grauedienste.rpc.activity.RemotePreTripClimatizationStartStopActivity",
                false,
                RemotePreTripClimatizationStartStopActivity.class);
    }

    @Override
    public void attach(final Linker pLinker) {
        mAccountManager = (Binding<AccountManager>) pLinker.requestBinding(
                "com.bralator.sdk.backendconnector.account.AccountManager",
                RemotePreTripClimatizationStartStopActivity.class,
                getClass().getClassLoader());
        mConnector = (Binding<RemotePreTripClimatizationConnector>) pLinker.requestBinding(
                "com.bralator.sdk.backendconnector.connector.phev.RemotePreTripClimatizationConnector",
                RemotePreTripClimatizationStartStopActivity.class,
                getClass().getClassLoader());
        mNotificationManager = (Binding<NotificationDisplayManager>) pLinker.requestBinding(
                "de.ixmevex.notificationkit.NotificationDisplayManager",
                RemotePreTripClimatizationStartStopActivity.class,
                getClass().getClassLoader());
        // The members/ key asks only for field injection of the base activity, not construction;
        // the extra flags are mustHaveInjections=false and library=true.
        supertype = (Binding<BaseAppCompatTransitonActivity>) pLinker.requestBinding(
                "members/com.bralator.sdk.ui.evo.activity.BaseAppCompatTransitonActivity",
                RemotePreTripClimatizationStartStopActivity.class,
                getClass().getClassLoader(),
                false,
                true);
    }

    /**
     * pGetBindings stays empty because the activity is built with its no-argument constructor, so
     * no dependency is needed to construct it.
     */
    @Override
    public void getDependencies(final Set<Binding<?>> pGetBindings,
                                final Set<Binding<?>> pInjectMembersBindings) {
        pInjectMembersBindings.add(mAccountManager);
        pInjectMembersBindings.add(mConnector);
        pInjectMembersBindings.add(mNotificationManager);
        pInjectMembersBindings.add(supertype);
    }

    @Override
    public RemotePreTripClimatizationStartStopActivity get() {
        // A fresh activity is created on every call, matching the non-singleton flag passed to
        // super.
        final RemotePreTripClimatizationStartStopActivity result = new RemotePreTripClimatizationStartStopActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(final RemotePreTripClimatizationStartStopActivity pObject) {
        // Direct assignment works because the target fields are protected and this adapter is in
        // the same package; each get() reads from the binding resolved in attach.
        pObject.mAccountManager = mAccountManager.get();
        pObject.mConnector = mConnector.get();
        pObject.mNotificationManager = mNotificationManager.get();
        // Superclass fields are injected after this class's own three fields.
        supertype.injectMembers(pObject);
    }
}
