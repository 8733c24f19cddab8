/*
 * Hosts the geofence screens in one container view, starting with the profile list overview
 * fragment and swapping in the weekday selection and map fragments when its callback methods are
 * invoked. The configure-profile fragment is looked up by the tag
 * "geofenceConfigureProfileFragment" whenever a touch event or a weekday selection must reach it,
 * so both are simply not forwarded while no fragment with that tag is attached. The injected
 * availability checker must be set before ensureGooglePlayServicesAvailable runs.
 */
package de.evrirel.mmiapp.grauedienste.geofence.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;

import com.bralator.sdk.backendconnector.vehicle.nar.geofence.GeofenceDefinition;
import com.bralator.sdk.ui.evo.fragment.FragmentHelper;
import com.bralator.sdk.ui.evo.timer.AALWeekdaySelectionFragment;
import com.bralator.sdk.utility.util.DateUtils;
import com.bralator.sdk.utility.util.ServicesOrAppAvailability;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.grauedienste.geofence.fragment.GeofenceConfigureMapFragment;
import de.evrirel.mmiapp.grauedienste.geofence.fragment.GeofenceConfigureProfileFragment;
import de.evrirel.mmiapp.grauedienste.geofence.fragment.GeofenceProfileListOverviewFragment;
import de.evrirel.mmiapp.grauedienste.nar.activity.NarActivity;
import de.evrirel.mmiapp.grauedienste.nar.fragment.AbstractBaseNarTimerConfigProfileFragment;

import java.util.HashMap;

import javax.inject.Inject;

public class GeofenceActivity extends NarActivity implements AALWeekdaySelectionFragment.OnWeekdaySelectionChangeCallback,
                                                 GeofenceConfigureProfileFragment.GeofenceConfigureProfileFragmentCallback,
                                                 AbstractBaseNarTimerConfigProfileFragment.BaseConfigureProfileFragmentCallback
{
    /**
     * Filled by GeofenceActivity$$InjectAdapter.injectMembers, which sets this field first and
     * then injects the NarActivity members; it stays null until that runs.
     */
    @Inject
    protected ServicesOrAppAvailability mGooglePlayAvailability;

    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // The layout supplies R.id.layFragmentContainer, the single container that every fragment
        // add and switch in this activity targets.
        setContentView(R.layout.nar_activity);

        // Only create a new fragment when there isn't a fragment already attached!
        if (!FragmentHelper.isFragmentAlreadyThere(this, GeofenceProfileListOverviewFragment.TAG))
        {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Registering the fragment under its TAG is what lets isFragmentAlreadyThere find it
            // on a later onCreate, so a recreated activity does not stack a second overview.
            fragmentTransaction.add(R.id.layFragmentContainer, GeofenceProfileListOverviewFragment.newInstance(), GeofenceProfileListOverviewFragment.TAG);
            fragmentTransaction.commit();
        }
    }
    

    @Override
    public void ensureGooglePlayServicesAvailable()
    {
        ServicesOrAppAvailability.ServiceState googlePlayServiceState = mGooglePlayAvailability.checkAvailability(this);
        // Only the OK state returns quietly; every other state leads to the dialog, which is
        // handed the checker itself.
        if (googlePlayServiceState.equals(ServicesOrAppAvailability.ServiceState.OK))
        {
            return;
        }

        showNoGoogleAvailableDialog(mGooglePlayAvailability);
    }


    @Override
    public String getActionBarTitleText()
    {
        return getString(R.string.gf_title);
    }

    
    @Override
    protected int getNotificationId()
    {
        // Same value as GeofenceViolationsActivity returns.
        return 7; 
    }
    
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Every touch event is first handed to the configure-profile fragment if one is attached
        // under this tag; its result is ignored and normal dispatch always follows, so the
        // activity's own views still receive the event.
        GeofenceConfigureProfileFragment configureFragment = (GeofenceConfigureProfileFragment) getSupportFragmentManager().findFragmentByTag("geofenceConfigureProfileFragment");

        if (null != configureFragment)
        {
            configureFragment.dispatchTouchEvent(ev);
        }
        
        return super.dispatchTouchEvent(ev);
    }
    
    
    @Override
    public void onClickSelectWeekdays(HashMap<DateUtils.Weekdays, Boolean> pSelectedWeekdays)
    {
        Bundle arguments = new Bundle();

        // sunday_first tells the selection fragment which day DateUtils reports as the first of
        // the week, and weekday_selection carries the current day-to-flag map so the fragment
        // starts from it.
        arguments.putBoolean("sunday_first", DateUtils.isSundayFirstDayOfWeek());
        arguments.putSerializable("weekday_selection", pSelectedWeekdays);

        AALWeekdaySelectionFragment selectWeekdaysFragment = AALWeekdaySelectionFragment.newInstance(arguments);

        // Shows the selection fragment in the shared container under the tag
        // AALWeekdaySelectionFragment; onWeekdaySelectionChange is the callback this activity
        // implements for that fragment.
        FragmentHelper.switchToFragmentSlidingLeftRight(this, selectWeekdaysFragment, "AALWeekdaySelectionFragment",
                R.id.layFragmentContainer);
    }

    
    @Override
    public void onWeekdaySelectionChange(HashMap<DateUtils.Weekdays, Boolean> pWeekdaySelection)
    {
        GeofenceConfigureProfileFragment configureProfilesFragment = (GeofenceConfigureProfileFragment) getSupportFragmentManager()
                .findFragmentByTag("geofenceConfigureProfileFragment");

        // If the configure fragment is no longer attached, the new selection is discarded.
        if (null != configureProfilesFragment)
        {
            configureProfilesFragment.setSelectedWeekdays(pWeekdaySelection);
        }
    }

    
    @Override
    public void onMapClick(GeofenceDefinition geofencingDefinition)
    {
        // Opens the map fragment for the clicked definition in the same container, passing the
        // definition to newInstance so the map starts from it.
        FragmentHelper.switchToFragmentSlidingLeftRight(this,
                GeofenceConfigureMapFragment.newInstance(geofencingDefinition), GeofenceConfigureMapFragment.TAG,
                R.id.layFragmentContainer);
    }
}
