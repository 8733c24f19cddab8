/*
 * Lets Dagger build VehicleStorage: attach looks up a Context binding and the member-injection
 * binding of IVehicleStorage through the Linker, getDependencies reports both, and get()
 * constructs the storage with the Context and then fills IVehicleStorage's injected members.
 * attach must run before get() or injectMembers, because both binding fields stay null until then.
 */
package com.bralator.sdk.backendconnector.vehicle;

import android.content.Context;

import com.bralator.sdk.utility.vehicle.IVehicleStorage;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class VehicleStorage$$InjectAdapter extends Binding<VehicleStorage> implements MembersInjector<VehicleStorage>, Provider<VehicleStorage> {
  private Binding<Context> pContext;
  private Binding<IVehicleStorage> supertype;

  public VehicleStorage$$InjectAdapter() {
    super("com.bralator.sdk.backendconnector.vehicle.VehicleStorage", "members/com.bralator.sdk.backendconnector.vehicle.VehicleStorage", false, VehicleStorage.class);
  }

  @Override
  public void attach(Linker linker) {
    pContext = (Binding<Context>) linker.requestBinding("android.content.Context", VehicleStorage.class, getClass().getClassLoader());
    supertype = (Binding<IVehicleStorage>) linker.requestBinding("members/com.bralator.sdk.utility.vehicle.IVehicleStorage", VehicleStorage.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(pContext);
    injectMembersBindings.add(supertype);
  }

  @Override
  public VehicleStorage get() {
    VehicleStorage result = new VehicleStorage(pContext.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(VehicleStorage object) {
    // Only the supertype's members are injected here, since VehicleStorage itself receives its
    // Context through the constructor.
    supertype.injectMembers(object);
  }

}
