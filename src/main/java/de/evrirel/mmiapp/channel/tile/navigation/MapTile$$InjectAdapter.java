/*
 * Injects the location manager and geocoder fields of a MapTile, then hands the same object to the
 * BackendTile members binding so the superclass fields are filled too. attach resolves all three
 * bindings through the linker, getDependencies reports them for members injection, and
 * injectMembers reads them. attach has to run first.
 */
package de.evrirel.mmiapp.channel.tile.navigation;

import com.bralator.sdk.geoutility.AALGeocoder;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.mmiapp.channel.tile.backend.BackendTile;
import de.ixmevex.locationkit.AALLocationManager;

import java.util.Set;

/**
 * A binding for members of MapTile.  Use
 * this class to register injectable class hierarchies.
 */
public final class MapTile$$InjectAdapter extends Binding<MapTile> implements MembersInjector<MapTile> {
  private Binding<AALLocationManager> mLocationManager;
  private Binding<AALGeocoder> mGeocoder;
  private Binding<BackendTile> supertype;

  public MapTile$$InjectAdapter() {
    super(null, "members/de.evrirel.mmiapp.channel.tile.navigation.MapTile", false, MapTile.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mLocationManager = (Binding<AALLocationManager>) linker.requestBinding("de.ixmevex.locationkit.AALLocationManager", MapTile.class, getClass().getClassLoader());
    mGeocoder = (Binding<AALGeocoder>) linker.requestBinding("com.bralator.sdk.geoutility.AALGeocoder", MapTile.class, getClass().getClassLoader());
    // Passing mustHaveInjections as false and library as true lets this lookup succeed even if
    // BackendTile declares no injectable members.
    supertype = (Binding<BackendTile>) linker.requestBinding("members/de.evrirel.mmiapp.channel.tile.backend.BackendTile", MapTile.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mLocationManager);
    injectMembersBindings.add(mGeocoder);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(MapTile object) {
    object.mLocationManager = mLocationManager.get();
    object.mGeocoder = mGeocoder.get();
    // The superclass injection runs after this class's own two fields have been assigned.
    supertype.injectMembers(object);
  }

}
