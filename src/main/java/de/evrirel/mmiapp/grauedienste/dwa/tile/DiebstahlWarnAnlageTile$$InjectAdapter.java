/*
 * Binding that builds DiebstahlWarnAnlageTile and fills its injected fields for the Dagger graph.
 * attach must run first: it requests the data coordinator, the notification display manager and
 * the members binding of BackendVehicleTile. getDependencies reports all three. get and
 * injectMembers read from these bindings, so calling either before attach finds them still null.
 */
package de.evrirel.mmiapp.grauedienste.dwa.tile;

import com.bralator.sdk.backendconnector.coordinator.DiebstahlWarnAnlageDataCoordinator;
import de.ixmevex.notificationkit.NotificationDisplayManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.mmiapp.channel.tile.backend.BackendVehicleTile;

import java.util.Set;

import javax.inject.Provider;

public final class DiebstahlWarnAnlageTile$$InjectAdapter extends Binding<DiebstahlWarnAnlageTile> implements MembersInjector<DiebstahlWarnAnlageTile>, Provider<DiebstahlWarnAnlageTile> {
  private Binding<DiebstahlWarnAnlageDataCoordinator> mDiebstahlwarnanlageDataCoordinator;
  private Binding<NotificationDisplayManager> mNotificationDisplayManager;
  private Binding<BackendVehicleTile> supertype;

  public DiebstahlWarnAnlageTile$$InjectAdapter() {
    // Not a singleton: each get call constructs a new tile through its public no-argument
    // constructor.
    super("de.evrirel.mmiapp.grauedienste.dwa.tile.DiebstahlWarnAnlageTile", "members/de.evrirel.mmiapp.grauedienste.dwa.tile.DiebstahlWarnAnlageTile", false, DiebstahlWarnAnlageTile.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mDiebstahlwarnanlageDataCoordinator = (Binding<DiebstahlWarnAnlageDataCoordinator>) linker.requestBinding("com.bralator.sdk.backendconnector.coordinator.DiebstahlWarnAnlageDataCoordinator", DiebstahlWarnAnlageTile.class, getClass().getClassLoader());
    mNotificationDisplayManager = (Binding<NotificationDisplayManager>) linker.requestBinding("de.ixmevex.notificationkit.NotificationDisplayManager", DiebstahlWarnAnlageTile.class, getClass().getClassLoader());
    // Field injection of the superclass; false and true mean it needs no injections of its own and
    // counts as a library binding.
    supertype = (Binding<BackendVehicleTile>) linker.requestBinding("members/de.evrirel.mmiapp.channel.tile.backend.BackendVehicleTile", DiebstahlWarnAnlageTile.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mDiebstahlwarnanlageDataCoordinator);
    injectMembersBindings.add(mNotificationDisplayManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public DiebstahlWarnAnlageTile get() {
    DiebstahlWarnAnlageTile result = new DiebstahlWarnAnlageTile();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(DiebstahlWarnAnlageTile object) {
    // Both tile fields are set before the superclass binding runs on the same instance, so once
    // this returns the own and inherited fields are all filled.
    object.mDiebstahlwarnanlageDataCoordinator = mDiebstahlwarnanlageDataCoordinator.get();
    object.mNotificationDisplayManager = mNotificationDisplayManager.get();
    supertype.injectMembers(object);
  }
}
