/*
 * Lets Dagger 1 build and field-inject a ValetAlertTile. attach looks up bindings for the data
 * coordinator, the connector and the NarMapTile members, and getDependencies reports all three as
 * members-injection dependencies. get constructs a tile with its no-arg constructor and fills it
 * through injectMembers. attach must run before get or injectMembers, because the binding fields
 * stay null until it does.
 */
package de.evrirel.mmiapp.grauedienste.valetalert.tile;

import com.bralator.sdk.backendconnector.connector.nar.ValetAlertConnector;
import com.bralator.sdk.backendconnector.coordinator.ValetAlertDataCoordinator;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.mmiapp.grauedienste.nar.tile.NarMapTile;

import java.util.Set;

import javax.inject.Provider;

@SuppressWarnings("ALL")
public final class ValetAlertTile$$InjectAdapter extends Binding<ValetAlertTile> implements MembersInjector<ValetAlertTile>, Provider<ValetAlertTile> {
  private Binding<ValetAlertDataCoordinator> mValetAlertDataCoordinator;
  private Binding<ValetAlertConnector> mValetAlertConnector;
  private Binding<NarMapTile> supertype;

  public ValetAlertTile$$InjectAdapter() {
    // The provide key is the class name and the members key carries the "members/" prefix; false
    // marks the binding as not a singleton.
    super("de.evrirel.mmiapp.grauedienste.valetalert.tile.ValetAlertTile", "members/de.evrirel.mmiapp.grauedienste.valetalert.tile.ValetAlertTile", false, ValetAlertTile.class);
  }

  @Override
  public void attach(Linker linker) {
    mValetAlertDataCoordinator = (Binding<ValetAlertDataCoordinator>) linker.requestBinding("com.bralator.sdk.backendconnector.coordinator.ValetAlertDataCoordinator", ValetAlertTile.class, getClass().getClassLoader());
    mValetAlertConnector = (Binding<ValetAlertConnector>) linker.requestBinding("com.bralator.sdk.backendconnector.connector.nar.ValetAlertConnector", ValetAlertTile.class, getClass().getClassLoader());
    // Only the parent's members key is requested, so inherited fields can be filled without
    // constructing a separate NarMapTile.
    supertype = (Binding<NarMapTile>) linker.requestBinding("members/de.evrirel.mmiapp.grauedienste.nar.tile.NarMapTile", ValetAlertTile.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mValetAlertDataCoordinator);
    injectMembersBindings.add(mValetAlertConnector);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ValetAlertTile get() {
    ValetAlertTile result = new ValetAlertTile();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ValetAlertTile object) {
    object.mValetAlertDataCoordinator = mValetAlertDataCoordinator.get();
    object.mValetAlertConnector = mValetAlertConnector.get();
    // Runs after the tile's own two fields so the NarMapTile part is injected too; without it the
    // inherited injected fields would stay null.
    supertype.injectMembers(object);
  }

}
