/*
 * Dagger members-injection binding for SpeedAlertTile. attach looks up the data coordinator, the
 * connector and the members binding of BackendVehicleTile, and getDependencies reports all three
 * as members dependencies. injectMembers sets the tile's two fields before passing the tile on to
 * the supertype binding. The bindings are null until attach runs, so it must precede get and
 * injectMembers.
 */
package de.evrirel.mmiapp.grauedienste.speedalert.tile;

import com.bralator.sdk.backendconnector.connector.nar.SpeedAlertConnector;
import com.bralator.sdk.backendconnector.coordinator.SpeedAlertDataCoordinator;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.mmiapp.channel.tile.backend.BackendVehicleTile;

import java.util.Set;

import javax.inject.Provider;

public final class SpeedAlertTile$$InjectAdapter extends Binding<SpeedAlertTile> implements MembersInjector<SpeedAlertTile>, Provider<SpeedAlertTile> {
  private Binding<SpeedAlertDataCoordinator> mSpeedAlertDataCoordinator;
  private Binding<SpeedAlertConnector> mSpeedAlertConnector;
  private Binding<BackendVehicleTile> supertype;

  public SpeedAlertTile$$InjectAdapter() {
    // Not a singleton: every get builds and injects a new tile.
    super("de.evrirel.mmiapp.grauedienste.speedalert.tile.SpeedAlertTile", "members/de.evrirel.mmiapp.grauedienste.speedalert.tile.SpeedAlertTile", false, SpeedAlertTile.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mSpeedAlertDataCoordinator = (Binding<SpeedAlertDataCoordinator>) linker.requestBinding("com.bralator.sdk.backendconnector.coordinator.SpeedAlertDataCoordinator", SpeedAlertTile.class, getClass().getClassLoader());
    mSpeedAlertConnector = (Binding<SpeedAlertConnector>) linker.requestBinding("com.bralator.sdk.backendconnector.connector.nar.SpeedAlertConnector", SpeedAlertTile.class, getClass().getClassLoader());
    // mustHaveInjections false and library true, so the tile's supertype resolves even if it has
    // no injected fields.
    supertype = (Binding<BackendVehicleTile>) linker.requestBinding("members/de.evrirel.mmiapp.channel.tile.backend.BackendVehicleTile", SpeedAlertTile.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mSpeedAlertDataCoordinator);
    injectMembersBindings.add(mSpeedAlertConnector);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SpeedAlertTile get() {
    SpeedAlertTile result = new SpeedAlertTile();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SpeedAlertTile object) {
    // Own fields are set first, then the supertype's. Each field takes the linked binding's value
    // at injection time.
    object.mSpeedAlertDataCoordinator = mSpeedAlertDataCoordinator.get();
    object.mSpeedAlertConnector = mSpeedAlertConnector.get();
    supertype.injectMembers(object);
  }
}
