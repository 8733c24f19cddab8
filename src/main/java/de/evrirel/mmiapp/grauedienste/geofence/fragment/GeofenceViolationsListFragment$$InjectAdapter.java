/*
 * Lets Dagger create GeofenceViolationsListFragment instances and inject their coordinator,
 * connector and account manager fields. attach has to run before get or injectMembers, because
 * both use the bindings it looks up, and those stay null until then. get constructs the fragment
 * and injects it in one step, while injectMembers serves a fragment that was created elsewhere.
 */
package de.evrirel.mmiapp.grauedienste.geofence.fragment;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.connector.nar.GeofenceConnector;
import com.bralator.sdk.backendconnector.coordinator.GeofenceDataCoordinator;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.mmiapp.grauedienste.nar.fragment.NarAlertListFragment;

import java.util.Set;

import javax.inject.Provider;

public final class GeofenceViolationsListFragment$$InjectAdapter extends Binding<GeofenceViolationsListFragment> implements MembersInjector<GeofenceViolationsListFragment>, Provider<GeofenceViolationsListFragment> {
    private Binding<GeofenceDataCoordinator> mGeofencingDataCoordinator;
    private Binding<GeofenceConnector> mGeofenceConnector;
    private Binding<AccountManager> mAccountManager;
    /**
     * Injects the fields inherited from NarAlertListFragment, which this adapter does not assign
     * itself.
     */
    private Binding<NarAlertListFragment> supertype;

    public GeofenceViolationsListFragment$$InjectAdapter() {
        // The members/ key lets callers request field injection alone; false means no singleton,
        // so every get() yields a separate fragment.
        super("de.evrirel.mmiapp.grauedienste.geofence.fragment.GeofenceViolationsListFragment", "members/de.evrirel.mmiapp.grauedienste.geofence.fragment.GeofenceViolationsListFragment", false, GeofenceViolationsListFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        mGeofencingDataCoordinator = (Binding<GeofenceDataCoordinator>) linker.requestBinding("com.bralator.sdk.backendconnector.coordinator.GeofenceDataCoordinator", GeofenceViolationsListFragment.class, getClass().getClassLoader());
        mGeofenceConnector = (Binding<GeofenceConnector>) linker.requestBinding("com.bralator.sdk.backendconnector.connector.nar.GeofenceConnector", GeofenceViolationsListFragment.class, getClass().getClassLoader());
        mAccountManager = (Binding<AccountManager>) linker.requestBinding("com.bralator.sdk.backendconnector.account.AccountManager", GeofenceViolationsListFragment.class, getClass().getClassLoader());
        supertype = (Binding<NarAlertListFragment>) linker.requestBinding("members/de.evrirel.mmiapp.grauedienste.nar.fragment.NarAlertListFragment", GeofenceViolationsListFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // No entry goes into getBindings: only field injection is needed, so all four bindings are
        // listed as members dependencies.
        injectMembersBindings.add(mGeofencingDataCoordinator);
        injectMembersBindings.add(mGeofenceConnector);
        injectMembersBindings.add(mAccountManager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public GeofenceViolationsListFragment get() {
        GeofenceViolationsListFragment result = new GeofenceViolationsListFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(GeofenceViolationsListFragment object) {
        // Subclass fields are set first and the superclass's last; the fields are protected and in
        // the same package, which is what allows direct assignment.
        object.mGeofencingDataCoordinator = mGeofencingDataCoordinator.get();
        object.mGeofenceConnector = mGeofenceConnector.get();
        object.mAccountManager = mAccountManager.get();
        supertype.injectMembers(object);
    }
}
