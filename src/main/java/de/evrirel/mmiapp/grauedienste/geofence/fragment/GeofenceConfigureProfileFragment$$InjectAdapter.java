/*
 * Wires the dependencies of GeofenceConfigureProfileFragment through Dagger's binding API. attach
 * asks the linker for one binding per injected field, plus a members binding for the base fragment
 * class. getDependencies reports all of them as members-injection dependencies. get builds a
 * fragment with its no-argument constructor and then runs injectMembers. injectMembers fills the
 * fragment's own fields first and then lets the base-class binding fill the inherited ones, so
 * attach must have run before either method is used.
 */
package de.evrirel.mmiapp.grauedienste.geofence.fragment;

import com.bralator.sdk.geoutility.manager.AALLocationManager;
import com.bralator.sdk.geoutility.maps.AALMapFactory;
import com.bralator.sdk.geoutility.maps.AALSphericalUtilities;
import com.bralator.sdk.ui.fragment.AALMapFragmentFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.mmiapp.grauedienste.nar.fragment.AbstractBaseNarTimerConfigProfileFragment;

import java.util.Set;

import javax.inject.Provider;

public final class GeofenceConfigureProfileFragment$$InjectAdapter extends Binding<GeofenceConfigureProfileFragment> implements MembersInjector<GeofenceConfigureProfileFragment>, Provider<GeofenceConfigureProfileFragment> {
  /**
   * One binding per injected field of the fragment, each filled in attach; supertype stands for
   * the fields declared in the base fragment class.
   */
  private Binding<AALMapFragmentFactory> aALMapFragmentFactory;
  private Binding<AALLocationManager> aALLocationManager;
  private Binding<AALSphericalUtilities> sphericalUtilites;
  private Binding<AALMapFactory> mapFactory;
  private Binding<AALLocationManager> locationManager;
  private Binding<AbstractBaseNarTimerConfigProfileFragment> supertype;

  public GeofenceConfigureProfileFragment$$InjectAdapter() {
    // The plain class name is the provide key and the "members/" prefix marks the
    // members-injection key. false makes the binding non-singleton, so each get() call builds a
    // new fragment.
    super("de.evrirel.mmiapp.grauedienste.geofence.fragment.GeofenceConfigureProfileFragment", "members/de.evrirel.mmiapp.grauedienste.geofence.fragment.GeofenceConfigureProfileFragment", false, GeofenceConfigureProfileFragment.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    aALMapFragmentFactory = (Binding<AALMapFragmentFactory>) linker.requestBinding("com.bralator.sdk.ui.fragment.AALMapFragmentFactory", GeofenceConfigureProfileFragment.class, getClass().getClassLoader());
    aALLocationManager = (Binding<AALLocationManager>) linker.requestBinding("com.bralator.sdk.geoutility.manager.AALLocationManager", GeofenceConfigureProfileFragment.class, getClass().getClassLoader());
    sphericalUtilites = (Binding<AALSphericalUtilities>) linker.requestBinding("com.bralator.sdk.geoutility.maps.AALSphericalUtilities", GeofenceConfigureProfileFragment.class, getClass().getClassLoader());
    mapFactory = (Binding<AALMapFactory>) linker.requestBinding("com.bralator.sdk.geoutility.maps.AALMapFactory", GeofenceConfigureProfileFragment.class, getClass().getClassLoader());
    // This requests the same key as aALLocationManager, so both fields are served by the one
    // binding registered for that type.
    locationManager = (Binding<AALLocationManager>) linker.requestBinding("com.bralator.sdk.geoutility.manager.AALLocationManager", GeofenceConfigureProfileFragment.class, getClass().getClassLoader());
    // The extra flags (false, true) let the base class have no injectable members of its own and
    // allow the linker to treat this as a library binding.
    supertype = (Binding<AbstractBaseNarTimerConfigProfileFragment>) linker.requestBinding("members/de.evrirel.mmiapp.grauedienste.nar.fragment.AbstractBaseNarTimerConfigProfileFragment", GeofenceConfigureProfileFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All six go to the members set and none to getBindings, because construction uses the
    // no-argument constructor and needs no injected values.
    injectMembersBindings.add(aALMapFragmentFactory);
    injectMembersBindings.add(aALLocationManager);
    injectMembersBindings.add(sphericalUtilites);
    injectMembersBindings.add(mapFactory);
    injectMembersBindings.add(locationManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public GeofenceConfigureProfileFragment get() {
    GeofenceConfigureProfileFragment result = new GeofenceConfigureProfileFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(GeofenceConfigureProfileFragment object) {
    object.aALMapFragmentFactory = aALMapFragmentFactory.get();
    object.aALLocationManager = aALLocationManager.get();
    object.sphericalUtilites = sphericalUtilites.get();
    object.mapFactory = mapFactory.get();
    object.locationManager = locationManager.get();
    // The base class's fields are injected last, after this class's own five fields have been set.
    supertype.injectMembers(object);
  }
}
