/*
 * Builds GeofenceProfileListOverviewFragment instances for Dagger and fills their injected fields.
 * The linker must call attach first, because get and injectMembers read the bindings it stores.
 * getDependencies then reports those bindings for graph checks. get creates the fragment through
 * its no-argument constructor and passes it to injectMembers, which sets this class's three fields
 * before the superclass binding injects the inherited ones.
 */
package de.evrirel.mmiapp.grauedienste.geofence.fragment;

import com.bralator.sdk.backendconnector.connector.nar.GeofenceConnector;
import com.bralator.sdk.backendconnector.coordinator.GeofenceDataCoordinator;
import com.bralator.sdk.utility.util.ServicesOrAppAvailability;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.mmiapp.grauedienste.nar.fragment.AbstractNarProfileListFragment;

import java.util.Set;

import javax.inject.Provider;

public final class GeofenceProfileListOverviewFragment$$InjectAdapter
        extends Binding<GeofenceProfileListOverviewFragment>
        implements MembersInjector<GeofenceProfileListOverviewFragment>, Provider<GeofenceProfileListOverviewFragment> {
    private Binding<GeofenceDataCoordinator> mGeofencingDataCoordinator;
    private Binding<GeofenceConnector> mGeofencingConnector;
    private Binding<ServicesOrAppAvailability> mGooglePlayAvailability;
    private Binding<AbstractNarProfileListFragment> supertype;

    public GeofenceProfileListOverviewFragment$$InjectAdapter() {
        // The plain key serves get() and the members/ key serves injectMembers(); false marks the
        // binding as no singleton, so each get() returns a new fragment.
        super("de.evrirel.mmiapp.grauedienste.geofence.fragment.GeofenceProfileListOverviewFragment", "members/de.evrirel.mmiapp.grauedienste.geofence.fragment.GeofenceProfileListOverviewFragment", false, GeofenceProfileListOverviewFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        mGeofencingDataCoordinator = (Binding<GeofenceDataCoordinator>) linker.requestBinding("com.bralator.sdk.backendconnector.coordinator.GeofenceDataCoordinator", GeofenceProfileListOverviewFragment.class, getClass().getClassLoader());
        mGeofencingConnector = (Binding<GeofenceConnector>) linker.requestBinding("com.bralator.sdk.backendconnector.connector.nar.GeofenceConnector", GeofenceProfileListOverviewFragment.class, getClass().getClassLoader());
        mGooglePlayAvailability = (Binding<ServicesOrAppAvailability>) linker.requestBinding("com.bralator.sdk.utility.util.ServicesOrAppAvailability", GeofenceProfileListOverviewFragment.class, getClass().getClassLoader());
        // Requested by its members/ key because only the superclass's fields are injected into
        // this object; no superclass instance is ever provided.
        supertype = (Binding<AbstractNarProfileListFragment>) linker.requestBinding("members/de.evrirel.mmiapp.grauedienste.nar.fragment.AbstractNarProfileListFragment", GeofenceProfileListOverviewFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Every binding goes into the members-injection set and none into getBindings, as the
        // fragment is built with a no-argument constructor.
        injectMembersBindings.add(mGeofencingDataCoordinator);
        injectMembersBindings.add(mGeofencingConnector);
        injectMembersBindings.add(mGooglePlayAvailability);
        injectMembersBindings.add(supertype);
    }

    @Override
    public GeofenceProfileListOverviewFragment get() {
        GeofenceProfileListOverviewFragment result = new GeofenceProfileListOverviewFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(GeofenceProfileListOverviewFragment object) {
        object.mGeofencingDataCoordinator = mGeofencingDataCoordinator.get();
        object.mGeofencingConnector = mGeofencingConnector.get();
        object.mGooglePlayAvailability = mGooglePlayAvailability.get();
        // Runs last, after the subclass fields are assigned, to fill the fields declared in
        // AbstractNarProfileListFragment on the same object.
        supertype.injectMembers(object);
    }
}
