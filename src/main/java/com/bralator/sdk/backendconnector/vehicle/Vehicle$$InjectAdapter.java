/*
 * Dagger members-injection adapter for Vehicle. attach resolves the VehicleStorage binding through
 * the Linker, getDependencies reports it as a member dependency, and injectMembers copies its
 * instance into the field, so attach must run first.
 */
package com.bralator.sdk.backendconnector.vehicle;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class Vehicle$$InjectAdapter extends Binding<Vehicle> implements MembersInjector<Vehicle> {
  private Binding<VehicleStorage> mVehicleStorage;

  public Vehicle$$InjectAdapter() {
    // The null provide key means this binding only fills fields of an existing Vehicle and never
    // constructs one.
    super(null, "members/com.bralator.sdk.backendconnector.vehicle.Vehicle", false, Vehicle.class);
  }

  @Override
  public void attach(Linker linker) {
    mVehicleStorage = (Binding<VehicleStorage>) linker.requestBinding("com.bralator.sdk.backendconnector.vehicle.VehicleStorage", Vehicle.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mVehicleStorage);
  }

  @Override
  public void injectMembers(Vehicle object) {
    object.mVehicleStorage = mVehicleStorage.get();
  }

}
