/*
 * Dagger binding that creates GeofenceTile and fills its coordinator and connector fields before
 * delegating to the NarMapTile members binding. attach must run before get or injectMembers, as
 * both read the bindings it resolves.
 */
package de.evrirel.mmiapp.grauedienste.geofence.tile;

import com.bralator.sdk.backendconnector.connector.nar.GeofenceConnector;
import com.bralator.sdk.backendconnector.coordinator.GeofenceDataCoordinator;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.mmiapp.grauedienste.nar.tile.NarMapTile;

import java.util.Set;

import javax.inject.Provider;

public final class GeofenceTile$$InjectAdapter extends Binding<GeofenceTile> implements MembersInjector<GeofenceTile>, Provider<GeofenceTile> {
  private Binding<GeofenceDataCoordinator> mGeofencingDataCoordinator;
  private Binding<GeofenceConnector> mGeofencingConnector;
  private Binding<de.evrirel.mmiapp.grauedienste.nar.tile.NarMapTile> supertype;
  
  public GeofenceTile$$InjectAdapter() {
    // Non-singleton binding: every get call constructs a fresh tile through the no-argument
    // constructor.
    super("de.evrirel.mmiapp.grauedienste.geofence.tile.GeofenceTile", "members/de.evrirel.mmiapp.grauedienste.geofence.tile.GeofenceTile", false, GeofenceTile.class);
  }
  
  @Override 
  public void attach(Linker linker) {
    mGeofencingDataCoordinator = (Binding<GeofenceDataCoordinator>) linker.requestBinding("com.bralator.sdk.backendconnector.coordinator.GeofenceDataCoordinator", GeofenceTile.class, getClass().getClassLoader());
    mGeofencingConnector = (Binding<GeofenceConnector>) linker.requestBinding("com.bralator.sdk.backendconnector.connector.nar.GeofenceConnector", GeofenceTile.class, getClass().getClassLoader());
    // Requested as a members binding with mustHaveInjections false and library true, so linking
    // works even when NarMapTile declares no injected fields.
    supertype = (Binding<de.evrirel.mmiapp.grauedienste.nar.tile.NarMapTile>) linker.requestBinding("members/de.evrirel.mmiapp.grauedienste.nar.tile.NarMapTile", GeofenceTile.class, getClass().getClassLoader(), false, true);
  }
  
  @Override 
  public void getDependencies(java.util.Set<Binding<?>> getBindings, java.util.Set<Binding<?>> injectMembersBindings) {
    // Every injected dependency is reported as a members-injection dependency, so graph validation
    // can check all three links.
    injectMembersBindings.add(mGeofencingDataCoordinator);
    injectMembersBindings.add(mGeofencingConnector);
    injectMembersBindings.add(supertype);
  }
  
  @Override 
  public GeofenceTile get() {
    GeofenceTile result = new GeofenceTile();
    injectMembers(result);
    return result;
  }
  
  @Override 
  public void injectMembers(GeofenceTile object) {
    // Own fields are set before the superclass injection runs; both come from the bindings
    // attached earlier.
    object.mGeofencingDataCoordinator = mGeofencingDataCoordinator.get();
    object.mGeofencingConnector = mGeofencingConnector.get();
    supertype.injectMembers(object);
  }
}
