/*
 * Dagger 1 member injection for BaseVehicleStatusReportTile. attach asks the Linker for the two
 * injected services and for the superclass's members binding. getDependencies reports all three as
 * member-injection dependencies. injectMembers then fills the tile's two fields and lets the
 * superclass binding inject the inherited fields. attach has to run before injectMembers, because
 * the bindings stay null until then.
 */
package de.evrirel.mmiapp.grauedienste.vsr.tile;

import com.bralator.sdk.backendconnector.coordinator.VehicleStatusDataCoordinator;
import de.ixmevex.notificationkit.NotificationDisplayManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.mmiapp.channel.tile.backend.BackendVehicleTile;

import java.util.Set;

public final class BaseVehicleStatusReportTile$$InjectAdapter extends Binding<BaseVehicleStatusReportTile> implements MembersInjector<BaseVehicleStatusReportTile> {
  private Binding<NotificationDisplayManager> mNotificationDisplayManager;
  private Binding<VehicleStatusDataCoordinator> mVehicleStatusDataCoordinator;
  private Binding<BackendVehicleTile> mBackendVehicleTileBinding;

  public BaseVehicleStatusReportTile$$InjectAdapter() {
    // The null provide key means this binding only injects members and never constructs a tile;
    // false marks it as not a singleton.
    super(null, "members/de.evrirel.mmiapp.grauedienste.vsr.tile.BaseVehicleStatusReportTile", false, BaseVehicleStatusReportTile.class);
  }

  @Override
  public void attach(Linker linker) {
    mNotificationDisplayManager = (Binding<NotificationDisplayManager>)linker.requestBinding("de.ixmevex.notificationkit.NotificationDisplayManager", BaseVehicleStatusReportTile.class, getClass().getClassLoader());
    mVehicleStatusDataCoordinator = (Binding<VehicleStatusDataCoordinator>)linker.requestBinding("com.bralator.sdk.backendconnector.coordinator.VehicleStatusDataCoordinator", BaseVehicleStatusReportTile.class, getClass().getClassLoader());
    // The superclass is requested by its members key, so its own injected fields are handled by
    // its binding and not here.
    mBackendVehicleTileBinding = (Binding<BackendVehicleTile>)linker.requestBinding("members/de.evrirel.mmiapp.channel.tile.backend.BackendVehicleTile", BaseVehicleStatusReportTile.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mNotificationDisplayManager);
    injectMembersBindings.add(mVehicleStatusDataCoordinator);
    injectMembersBindings.add(mBackendVehicleTileBinding);
  }

  @Override
  public void injectMembers(BaseVehicleStatusReportTile object) {
    object.mNotificationDisplayManager = mNotificationDisplayManager.get();
    object.mVehicleStatusDataCoordinator = mVehicleStatusDataCoordinator.get();
    // The subclass's fields are set first, then the superclass binding injects the inherited
    // fields into the same object.
    mBackendVehicleTileBinding.injectMembers(object);
  }

}
