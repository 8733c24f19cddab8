/*
 * Supplies the geofence specifics to the shared alert list screen: the geofence title, a fresh
 * GeofenceViolationsListFragment for each request, and notification id 7, the same value
 * GeofenceActivity returns.
 */
package de.evrirel.mmiapp.grauedienste.geofence.activity;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.grauedienste.geofence.fragment.GeofenceViolationsListFragment;
import de.evrirel.mmiapp.grauedienste.nar.activity.NarAlertListActivity;
import de.evrirel.mmiapp.grauedienste.nar.fragment.NarAlertListFragment;

public class GeofenceViolationsActivity extends NarAlertListActivity
{
    @Override
    protected String getTileTitle()
    {
        return getString(R.string.gf_title);
    }


    @Override
    protected NarAlertListFragment getNarAlertListFragment()
    {
        return new GeofenceViolationsListFragment();
    }


    @Override
    protected int getNotificationId()
    {
        return 7;
    }

}
