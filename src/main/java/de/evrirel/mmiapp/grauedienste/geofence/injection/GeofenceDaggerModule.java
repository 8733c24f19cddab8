package de.evrirel.mmiapp.grauedienste.geofence.injection;

import de.evrirel.mmiapp.grauedienste.geofence.activity.GeofenceActivity;
import de.evrirel.mmiapp.grauedienste.geofence.activity.GeofenceViolationsActivity;
import de.evrirel.mmiapp.grauedienste.geofence.adapter.GeofenceProfilesListAdapter;
import de.evrirel.mmiapp.grauedienste.geofence.fragment.GeofenceConfigureMapFragment;
import de.evrirel.mmiapp.grauedienste.geofence.fragment.GeofenceConfigureProfileFragment;
import de.evrirel.mmiapp.grauedienste.geofence.fragment.GeofenceProfileListOverviewFragment;
import de.evrirel.mmiapp.grauedienste.geofence.fragment.GeofenceViolationsListFragment;
import de.evrirel.mmiapp.grauedienste.geofence.notification.GeofencePushNotificationReceiver;
import de.evrirel.mmiapp.grauedienste.geofence.tile.GeofenceTile;

/**
 * Dependency Injection class for geofence feature.
 * This is used to link the java classes/objects in the geofence together.
 *
 */
@dagger.Module(injects = { GeofenceTile.class, GeofenceActivity.class, GeofenceProfileListOverviewFragment.class, GeofenceProfilesListAdapter.class,
        GeofenceConfigureProfileFragment.class, GeofenceConfigureMapFragment.class, GeofenceViolationsActivity.class, GeofenceViolationsListFragment.class,
        GeofenceConfigureProfileFragment.class, GeofenceConfigureMapFragment.class, GeofencePushNotificationReceiver.class }, complete = false, library = true)
public class GeofenceDaggerModule {

}
