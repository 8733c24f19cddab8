/*
 * Builds GeofenceConnector instances for the Dagger 1 object graph. attach looks up the bindings
 * for the dependencies, and it must run before get or injectMembers, because both read those
 * binding fields. get passes the BackendManager into the constructor, then hands the new object to
 * injectMembers. injectMembers sets the geocoder field and then injects the superclass's members.
 */
package com.bralator.sdk.backendconnector.connector.nar;

import com.bralator.sdk.backendconnector.config.BackendManager;
import com.bralator.sdk.backendconnector.connector.AbstractSingleServiceConnector;
import com.bralator.sdk.geoutility.AALGeocoder;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class GeofenceConnector$$InjectAdapter extends Binding<GeofenceConnector> implements MembersInjector<GeofenceConnector>, Provider<GeofenceConnector> {
  private Binding<BackendManager> pBackendManagerBinding;
  private Binding<AALGeocoder> mAALGeocoderBinding;
  private Binding<AbstractSingleServiceConnector> supertype;

  public GeofenceConnector$$InjectAdapter() {
    // The first key is for providing instances and the "members/" key is for field-only injection;
    // the false marks the binding as not singleton-scoped.
    super("com.bralator.sdk.backendconnector.connector.nar.GeofenceConnector", "members/com.bralator.sdk.backendconnector.connector.nar.GeofenceConnector", false, GeofenceConnector.class);
  }

  @Override
  public void attach(Linker linker) {
    pBackendManagerBinding = (Binding<BackendManager>) linker.requestBinding("com.bralator.sdk.backendconnector.config.BackendManager", GeofenceConnector.class, getClass().getClassLoader());
    mAALGeocoderBinding = (Binding<AALGeocoder>) linker.requestBinding("com.bralator.sdk.geoutility.AALGeocoder", GeofenceConnector.class, getClass().getClassLoader());
    // A "members/" key gives only field injection for AbstractSingleServiceConnector, not
    // construction, so the superclass's injected fields get filled.
    supertype = (Binding<AbstractSingleServiceConnector>) linker.requestBinding("members/com.bralator.sdk.backendconnector.connector.AbstractSingleServiceConnector", GeofenceConnector.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The constructor argument is a provision dependency, while the field and the supertype are
    // member-injection dependencies.
    getBindings.add(pBackendManagerBinding);
    injectMembersBindings.add(mAALGeocoderBinding);
    injectMembersBindings.add(supertype);
  }

  @Override
  public GeofenceConnector get() {
    GeofenceConnector result = new GeofenceConnector(pBackendManagerBinding.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(GeofenceConnector object) {
    object.mAALGeocoder = mAALGeocoderBinding.get();
    supertype.injectMembers(object);
  }
}
