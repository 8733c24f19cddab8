package de.evrirel.mmiapp.grauedienste.geofence.adapter;

import com.bralator.sdk.geoutility.AALGeocoder;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.mmiapp.grauedienste.nar.adapter.NarProfilesListAdapter;

import java.util.Set;

/**
 * A Binding representation of fields, methods and constructor parameters.
 */
public final class GeofenceProfilesListAdapter$$InjectAdapter extends Binding<GeofenceProfilesListAdapter> implements MembersInjector<GeofenceProfilesListAdapter> {
  private Binding<AALGeocoder> mGeocoder;
  private Binding<NarProfilesListAdapter> supertype;

  public GeofenceProfilesListAdapter$$InjectAdapter() {
    // A null provide key means the graph cannot create this adapter; it only injects members into
    // an instance built elsewhere.
    super(null, "members/de.evrirel.mmiapp.grauedienste.geofence.adapter.GeofenceProfilesListAdapter", false, GeofenceProfilesListAdapter.class);
  }

  /**
   * Used internally to link bindings/providers together at runtime.
   */
  @Override
  public void attach(Linker linker) {
    // The geocoder is needed by setLine2 to resolve addresses for profiles without a parsed
    // location.
    mGeocoder = (Binding<AALGeocoder>)linker.requestBinding("com.bralator.sdk.geoutility.AALGeocoder", GeofenceProfilesListAdapter.class, getClass().getClassLoader());
    supertype = (Binding<NarProfilesListAdapter>)linker.requestBinding("members/de.evrirel.mmiapp.grauedienste.nar.adapter.NarProfilesListAdapter", GeofenceProfilesListAdapter.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information for any dependencies
   * required by this object.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mGeocoder);
    injectMembersBindings.add(supertype);
  }

  /**
   * Injects any member fields annotated with this Binding's key annotation
   * with new instances of the appropriate Binding using the current Binding
   * Graph.
   */
  @Override
  public void injectMembers(GeofenceProfilesListAdapter object) {
    // The geocoder is set first, then NarProfilesListAdapter's fields through the supertype
    // binding.
    object.mGeocoder = mGeocoder.get();
    supertype.injectMembers(object);
  }
}
