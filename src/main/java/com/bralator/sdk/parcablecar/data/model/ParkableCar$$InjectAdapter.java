/*
 * Injects the AALGeocoder field into an already built ParkableCar. attach must run first and
 * resolves the geocoder binding through the Linker. getDependencies then reports that binding as a
 * member dependency, and injectMembers copies its current value into the car's mGeocoder field.
 */
package com.bralator.sdk.parcablecar.data.model;

import com.bralator.sdk.geoutility.AALGeocoder;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ParkableCar$$InjectAdapter extends Binding<ParkableCar> implements MembersInjector<ParkableCar> {
  private Binding<AALGeocoder> mGeocoder;

  public ParkableCar$$InjectAdapter() {
    super(null, "members/com.bralator.sdk.parcablecar.data.model.ParkableCar", false, ParkableCar.class);
  }

  @Override
  public void attach(Linker linker) {
    mGeocoder = (Binding<AALGeocoder>) linker.requestBinding("com.bralator.sdk.geoutility.AALGeocoder", ParkableCar.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mGeocoder);
  }

  @Override
  public void injectMembers(ParkableCar object) {
    object.mGeocoder = mGeocoder.get();
  }
}
