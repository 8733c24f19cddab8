/*
 * Dagger binding that builds RemoteBatteryChargeTile instances and fills their injected fields.
 * attach looks up, by string key, the bindings for the data coordinator, the notification manager
 * and the members injector of the BackendVehicleTile superclass. getDependencies reports all three
 * to the graph. get makes a tile with the no-argument constructor and passes it to injectMembers,
 * which sets the tile's two fields and then lets the superclass injector fill the inherited ones.
 * attach must run before get or injectMembers, because until then the three binding fields are
 * null.
 */
package de.evrirel.mmiapp.grauedienste.rbc.tile;

import com.bralator.sdk.backendconnector.coordinator.RemoteBatteryChargeDataCoordinator;
import de.ixmevex.notificationkit.NotificationDisplayManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.mmiapp.channel.tile.backend.BackendVehicleTile;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<RemoteBatteryChargeTile>} implementation which injects the annotated fields
 * and provides instances when requested.
 */
public final class RemoteBatteryChargeTile$$InjectAdapter extends Binding<RemoteBatteryChargeTile>
    implements MembersInjector<RemoteBatteryChargeTile>, Provider<RemoteBatteryChargeTile> {
  private Binding<RemoteBatteryChargeDataCoordinator> mDataCoordinator;
  private Binding<NotificationDisplayManager> mNotificationManager;
  private Binding<BackendVehicleTile> supertype;

  public RemoteBatteryChargeTile$$InjectAdapter() {
    // The first key serves provider requests and the "members/" key serves field injection. The
    // false flag asks for no singleton, so each get() builds a new tile.
    super("de.evrirel.mmiapp.grauedienste.rbc.tile.RemoteBatteryChargeTile", "members/de.evrirel.mmiapp.grauedienste.rbc.tile.RemoteBatteryChargeTile", false, RemoteBatteryChargeTile.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    mDataCoordinator = (Binding<RemoteBatteryChargeDataCoordinator>) linker.requestBinding("com.bralator.sdk.backendconnector.coordinator.RemoteBatteryChargeDataCoordinator", RemoteBatteryChargeTile.class, getClass().getClassLoader());
    mNotificationManager = (Binding<NotificationDisplayManager>) linker.requestBinding("de.ixmevex.notificationkit.NotificationDisplayManager", RemoteBatteryChargeTile.class, getClass().getClassLoader());
    // The "members/" prefix asks for the superclass's field injector rather than a provider, so
    // the base tile's own @Inject fields are filled as well.
    supertype = (Binding<BackendVehicleTile>) linker.requestBinding("members/de.evrirel.mmiapp.channel.tile.backend.BackendVehicleTile", RemoteBatteryChargeTile.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go into the members set because the tile takes nothing through its constructor;
    // every dependency arrives by field injection.
    injectMembersBindings.add(mDataCoordinator);
    injectMembersBindings.add(mNotificationManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public RemoteBatteryChargeTile get() {
    RemoteBatteryChargeTile result = new RemoteBatteryChargeTile();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(RemoteBatteryChargeTile object) {
    object.mDataCoordinator = mDataCoordinator.get();
    object.mNotificationManager = mNotificationManager.get();
    // The superclass injector runs after the subclass fields are set, so the inherited fields are
    // also filled before get() returns the tile.
    supertype.injectMembers(object);
  }

}
