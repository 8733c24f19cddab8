/*
 * Tells Dagger's object graph which geofence classes can be injected and how to create
 * GeofenceDaggerModule, which contributes no provided bindings of its own. The graph reads the key
 * arrays at construction and calls newModule when it needs a module instance.
 */
package de.evrirel.mmiapp.grauedienste.geofence.injection;

import dagger.internal.ModuleAdapter;

public final class GeofenceDaggerModule$$ModuleAdapter extends ModuleAdapter<de.evrirel.mmiapp.grauedienste.geofence.injection.GeofenceDaggerModule> {
  private static final java.lang.String[] INJECTS = { "members/de.evrirel.mmiapp.grauedienste.geofence.tile.GeofenceTile", "members/de.evrirel.mmiapp.grauedienste.geofence.activity.GeofenceActivity", "members/de.evrirel.mmiapp.grauedienste.geofence.fragment.GeofenceProfileListOverviewFragment", "members/de.evrirel.mmiapp.grauedienste.geofence.adapter.GeofenceProfilesListAdapter", "members/de.evrirel.mmiapp.grauedienste.geofence.fragment.GeofenceConfigureProfileFragment", "members/de.evrirel.mmiapp.grauedienste.geofence.fragment.GeofenceConfigureMapFragment", "members/de.evrirel.mmiapp.grauedienste.geofence.activity.GeofenceViolationsActivity", "members/de.evrirel.mmiapp.grauedienste.geofence.fragment.GeofenceViolationsListFragment", "members/de.evrirel.mmiapp.grauedienste.geofence.fragment.GeofenceConfigureProfileFragment", "members/de.evrirel.mmiapp.grauedienste.geofence.fragment.GeofenceConfigureMapFragment", "members/de.evrirel.mmiapp.grauedienste.geofence.notification.GeofencePushNotificationReceiver" };
  private static final java.lang.Class<?>[] STATIC_INJECTIONS = { };
  private static final java.lang.Class<?>[] INCLUDES = { };
  
  public GeofenceDaggerModule$$ModuleAdapter() {
    // complete=false lets the graph accept dependencies, such as the coordinators, that this
    // module cannot satisfy; library=true keeps unused bindings from being reported.
    super(de.evrirel.mmiapp.grauedienste.geofence.injection.GeofenceDaggerModule.class, INJECTS, STATIC_INJECTIONS,
        false /*overrides*/,
        INCLUDES,
        false /*complete*/,
        true /*library*/);
  }
  
  @Override 
  public de.evrirel.mmiapp.grauedienste.geofence.injection.GeofenceDaggerModule newModule() {
    return new de.evrirel.mmiapp.grauedienste.geofence.injection.GeofenceDaggerModule();
  }
}
