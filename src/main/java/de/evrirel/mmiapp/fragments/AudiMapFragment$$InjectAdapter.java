/*
 * Fills the map fragment's injected fields through a Dagger members binding. attach() asks the
 * Linker for bindings of the location manager, the geocoder and the map factory, and for the
 * members binding of the parent map fragment class. getDependencies() reports all four as
 * member-injection dependencies, and injectMembers() fills the three fields from their bindings.
 * attach() has to run before injectMembers(), because the binding fields stay null until then.
 */
package de.evrirel.mmiapp.fragments;

import com.bralator.sdk.geoutility.AALGeocoder;
import com.bralator.sdk.geoutility.maps.AALMapFactory;
import com.bralator.sdk.ui.fragment.AALMapFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.ixmevex.locationkit.AALLocationManager;

import java.util.Set;

public final class AudiMapFragment$$InjectAdapter extends Binding<AudiMapFragment> implements MembersInjector<AudiMapFragment> {
  private Binding<AALLocationManager> locationManager;

  private Binding<AALGeocoder> mGeocoder;

  private Binding<AALMapFactory> mapFactory;

  private Binding<AALMapFragment> supertype;

  public AudiMapFragment$$InjectAdapter() {
    // No provide key and a members key: this binding only injects fields into an existing
    // fragment, and it is not a singleton.
    super(null, "members/de.evrirel.mmiapp.fragments.AudiMapFragment", false, de.evrirel.mmiapp.fragments.AudiMapFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    locationManager = (Binding<AALLocationManager>) linker.requestBinding("de.ixmevex.locationkit.AALLocationManager", de.evrirel.mmiapp.fragments.AudiMapFragment.class, getClass().getClassLoader());
    mGeocoder = (Binding<AALGeocoder>) linker.requestBinding("com.bralator.sdk.geoutility.AALGeocoder", de.evrirel.mmiapp.fragments.AudiMapFragment.class, getClass().getClassLoader());
    mapFactory = (Binding<AALMapFactory>) linker.requestBinding("com.bralator.sdk.geoutility.maps.AALMapFactory", de.evrirel.mmiapp.fragments.AudiMapFragment.class, getClass().getClassLoader());
    supertype = (Binding<AALMapFragment>) linker.requestBinding("members/com.bralator.sdk.ui.fragment.AALMapFragment", de.evrirel.mmiapp.fragments.AudiMapFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(locationManager);
    injectMembersBindings.add(mGeocoder);
    injectMembersBindings.add(mapFactory);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(de.evrirel.mmiapp.fragments.AudiMapFragment object) {
    object.locationManager = locationManager.get();
    object.mGeocoder = mGeocoder.get();
    object.mapFactory = mapFactory.get();
    // The parent class's members are injected last, after this class's three fields are set.
    supertype.injectMembers(object);
  }
}
