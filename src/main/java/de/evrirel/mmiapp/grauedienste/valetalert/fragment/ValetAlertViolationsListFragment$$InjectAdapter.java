/*
 * Dagger binding that creates ValetAlertViolationsListFragment and fills its injected fields.
 * attach resolves the data coordinator, the connector and the members binding of
 * NarAlertListFragment through the linker. getDependencies reports these three so the graph can
 * check them. injectMembers then copies a value from each resolved binding into the fragment, so
 * attach must run before get or injectMembers.
 */
package de.evrirel.mmiapp.grauedienste.valetalert.fragment;

import com.bralator.sdk.backendconnector.connector.nar.ValetAlertConnector;
import com.bralator.sdk.backendconnector.coordinator.ValetAlertDataCoordinator;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.mmiapp.grauedienste.nar.fragment.NarAlertListFragment;

import java.util.Set;

import javax.inject.Provider;

/**
 * ValetAlertViolationsListFragment injection adapter {@link Binding}
 */
public final class ValetAlertViolationsListFragment$$InjectAdapter extends Binding<ValetAlertViolationsListFragment> implements
        MembersInjector<ValetAlertViolationsListFragment>, Provider<ValetAlertViolationsListFragment>
{
    /**
     * Each of these fields stays null until attach runs.
     */
    private Binding<ValetAlertDataCoordinator> mValetAlertDataCoordinator;

    private Binding<ValetAlertConnector>       mValetAlertConnector;

    private Binding<NarAlertListFragment>      supertype;

    public ValetAlertViolationsListFragment$$InjectAdapter()
    {
        // The first key is used to request the fragment itself and the second to inject its
        // members; false marks the binding as not a singleton.
        super("de.evrirel.mmiapp.grauedienste.valetalert.fragment.ValetAlertViolationsListFragment",
                "members/de.evrirel.mmiapp.grauedienste.valetalert.fragment.ValetAlertViolationsListFragment", false,
                ValetAlertViolationsListFragment.class);
    }

    @Override
    public void attach(final Linker linker)
    {
        mValetAlertDataCoordinator = (Binding<ValetAlertDataCoordinator>) linker.requestBinding(
                "com.bralator.sdk.backendconnector.coordinator.ValetAlertDataCoordinator", ValetAlertViolationsListFragment.class,
                getClass().getClassLoader());
        mValetAlertConnector = (Binding<ValetAlertConnector>) linker.requestBinding(
                "com.bralator.sdk.backendconnector.connector.nar.ValetAlertConnector", ValetAlertViolationsListFragment.class,
                getClass().getClassLoader());
        // The superclass members binding lets the fields declared in NarAlertListFragment be
        // injected through this adapter.
        supertype = (Binding<NarAlertListFragment>) linker.requestBinding(
                "members/de.evrirel.mmiapp.grauedienste.nar.fragment.NarAlertListFragment", ValetAlertViolationsListFragment.class,
                getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(final Set<Binding<?>> pGetBindings, final Set<Binding<?>> pInjectMembersBindings)
    {
        // All three go into the members set and none into the get set, because the fragment is
        // built with its no-argument constructor and needs nothing injected at construction.
        pInjectMembersBindings.add(mValetAlertDataCoordinator);
        pInjectMembersBindings.add(mValetAlertConnector);
        pInjectMembersBindings.add(supertype);
    }

    @Override
    public ValetAlertViolationsListFragment get()
    {
        // get always returns a new instance that is already injected, so callers never see a
        // fragment with unset fields.
        final ValetAlertViolationsListFragment result = new ValetAlertViolationsListFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(final ValetAlertViolationsListFragment pObject)
    {
        // The subclass fields are assigned first, and the superclass fields are filled afterwards
        // through the supertype binding.
        pObject.mValetAlertDataCoordinator = mValetAlertDataCoordinator.get();
        pObject.mValetAlertConnector = mValetAlertConnector.get();
        supertype.injectMembers(pObject);
    }

}
