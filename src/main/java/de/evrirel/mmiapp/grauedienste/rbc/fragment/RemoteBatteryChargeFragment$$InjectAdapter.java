/*
 * Dagger 1 binding for RemoteBatteryChargeFragment that can both construct and inject it. attach
 * requests the AccountManager and RemoteBatteryChargeConnector bindings by type name and the
 * BaseSupportFragment members binding; getDependencies lists all three; get creates the fragment
 * and injects it; injectMembers sets both fields before handing over to the supertype. Unlike a
 * members-only binding, it has a provide key because the class is concrete.
 */
package de.evrirel.mmiapp.grauedienste.rbc.fragment;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.connector.phev.RemoteBatteryChargeConnector;
import com.bralator.sdk.ui.fragment.BaseSupportFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class RemoteBatteryChargeFragment$$InjectAdapter extends Binding<RemoteBatteryChargeFragment>
        implements MembersInjector<RemoteBatteryChargeFragment>, Provider<RemoteBatteryChargeFragment> {
    private Binding<AccountManager> mAccountManager;
    private Binding<RemoteBatteryChargeConnector> mConnector;
    private Binding<BaseSupportFragment> supertype;

    public RemoteBatteryChargeFragment$$InjectAdapter() {
        // The first key lets the graph provide instances, the second is the members-only key, and
        // false marks the binding as not a singleton, so each get returns a new fragment.
        super("de.evrirel.mmiapp.grauedienste.rbc.fragment.RemoteBatteryChargeFragment",
              "members/de.evrirel.mmiapp.grauedienste.rbc.fragment.RemoteBatteryChargeFragment", false,
              RemoteBatteryChargeFragment.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        mAccountManager = (Binding<AccountManager>) linker.requestBinding("com.bralator.sdk.backendconnector.account.AccountManager",
                RemoteBatteryChargeFragment.class, getClass().getClassLoader());
        mConnector = (Binding<RemoteBatteryChargeConnector>) linker.requestBinding("com.bralator.sdk.backendconnector.connector.phev.RemoteBatteryChargeConnector",
                RemoteBatteryChargeFragment.class, getClass().getClassLoader());
        // The members/ prefix asks only for field injection of the superclass, not for a way to
        // construct it.
        supertype = (Binding<BaseSupportFragment>) linker.requestBinding("members/com.bralator.sdk.ui.fragment.BaseSupportFragment",
                RemoteBatteryChargeFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All three are reported as members-injection dependencies, since they are used only for
        // field injection.
        injectMembersBindings.add(mAccountManager);
        injectMembersBindings.add(mConnector);
        injectMembersBindings.add(supertype);
    }

    @Override
    public RemoteBatteryChargeFragment get() {
        // Built with the no-argument constructor, so a fragment from here has no arguments bundle.
        RemoteBatteryChargeFragment result = new RemoteBatteryChargeFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(RemoteBatteryChargeFragment object) {
        // Fields are assigned directly, which is why they are not private in the fragment.
        object.mAccountManager = mAccountManager.get();
        object.mConnector = mConnector.get();
        supertype.injectMembers(object);
    }
}
