/*
 * Injects CarFinderGenericTile's two field dependencies through Dagger's Binding and Linker API.
 * attach resolves bindings for the geocoder, the availability checker and the superclass members.
 * getDependencies reports all three as members-injection dependencies. injectMembers assigns the
 * fields and then hands the object to the superclass binding. attach must run before
 * injectMembers, because the binding fields stay null until then.
 */
package de.evrirel.mmiapp.carfinder.generic;

import com.bralator.sdk.geoutility.AALGeocoder;
import com.bralator.sdk.utility.util.ServicesOrAppAvailability;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.mmiapp.channel.tile.backend.BackendMapVehicleTile;

import java.util.Set;

public final class CarFinderGenericTile$$InjectAdapter extends Binding<CarFinderGenericTile>
    implements MembersInjector<CarFinderGenericTile> {
  private Binding<AALGeocoder> mGeocoder;
  private Binding<ServicesOrAppAvailability> mGooglePlayAvailability;
  /**
   * Members binding of BackendMapVehicleTile, so that fields declared higher in the hierarchy are
   * filled as well.
   */
  private Binding<BackendMapVehicleTile> supertype;

  public CarFinderGenericTile$$InjectAdapter() {
    // A null provide key with a "members/" key makes this a members-only binding, and false marks
    // it as not singleton.
    super(null, "members/de.evrirel.mmiapp.carfinder.generic.CarFinderGenericTile", false, CarFinderGenericTile.class);
  }

  @SuppressWarnings("unchecked") @Override public void attach(Linker linker) {
    mGeocoder = (Binding<AALGeocoder>) linker.requestBinding("com.bralator.sdk.geoutility.AALGeocoder", CarFinderGenericTile.class, getClass().getClassLoader());
    mGooglePlayAvailability = (Binding<ServicesOrAppAvailability>) linker.requestBinding("com.bralator.sdk.utility.util.ServicesOrAppAvailability", CarFinderGenericTile.class, getClass().getClassLoader());
    // The trailing false lets the superclass binding exist without injectable members of its own,
    // and true flags the request as a library binding.
    supertype = (Binding<BackendMapVehicleTile>) linker.requestBinding("members/de.evrirel.mmiapp.channel.tile.backend.BackendMapVehicleTile", CarFinderGenericTile.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mGeocoder);
    injectMembersBindings.add(mGooglePlayAvailability);
    injectMembersBindings.add(supertype);
  }

  @Override public void injectMembers(CarFinderGenericTile object) {
    object.mGeocoder = mGeocoder.get();
    object.mGooglePlayAvailability = mGooglePlayAvailability.get();
    // The subclass fields are set first, then the superclass binding fills the inherited fields on
    // the same object.
    supertype.injectMembers(object);
  }

}
