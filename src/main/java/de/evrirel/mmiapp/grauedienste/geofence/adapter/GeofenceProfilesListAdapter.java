/*
 * Shows geofence profiles in the shared profile list, choosing an icon by zone type and a second
 * line from the stored address or, if there is none, from the area's centre point via the injected
 * geocoder. List handling, long-press actions and limit checks come from NarProfilesListAdapter;
 * this subclass only sets the cap of ten items.
 */
package de.evrirel.mmiapp.grauedienste.geofence.adapter;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.bralator.sdk.backendconnector.vehicle.nar.geofence.GeofenceDefinition;
import com.bralator.sdk.geoutility.AALGeocoder;
import com.bralator.sdk.geoutility.AALLocation;
import com.bralator.sdk.geoutility.util.GeoUtil;
import com.bralator.sdk.ui.util.LongPressActionModeCallback;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.grauedienste.nar.adapter.NarAddressResolverCallback;
import de.evrirel.mmiapp.grauedienste.nar.adapter.NarProfilesListAdapter;

import java.util.ArrayList;

import javax.inject.Inject;

public class GeofenceProfilesListAdapter extends NarProfilesListAdapter<GeofenceDefinition>
{
    /**
     * Limit for maximum allowed geofence items
     */
    private static final int GEOFENCE_ITEM_COUNT_LIMIT = 10;
    
    /**
     * Injected by GeofenceProfilesListAdapter$$InjectAdapter; used only by setLine2 for entries
     * without a parsed location, so it must be set before such a row is bound.
     */
    @Inject
    protected AALGeocoder mGeocoder;

    public GeofenceProfilesListAdapter(FragmentActivity pActivity, int pMaximumNumberOfActiveProfiles,
            LongPressActionModeCallback pLongPressActionModeCallback,
            ItemLimitReachedInterface pItemLimitReachedInterface,
            TrackingInterface pTrackingInterface, 
            ArrayList<GeofenceDefinition> pData, boolean saveProfileAllowed)
    {
        // saveProfileAllowed is passed before pData here, following the superclass's parameter
        // order rather than this constructor's.
        super(pActivity, pMaximumNumberOfActiveProfiles, pLongPressActionModeCallback, pItemLimitReachedInterface, pTrackingInterface, saveProfileAllowed, pData);
    }


    @Override
    protected int getIconResource(int pPosition)
    {
        // Only the exact zone type "green" gets the allowed icon; any other value, including null,
        // gets the restricted one, since the literal is the receiver of equals.
        return "green".equals(mProfilesList.get(pPosition).getArea().getZoneType()) ? R.drawable.gf_profile_list_icon_allowed : R.drawable.gf_profile_list_icon_restricted;
    }
    

    @Override
    protected void setLine2(TextView pTextView, int pPosition)
    {
        GeofenceDefinition geofencingDefinition = mProfilesList.get(pPosition);
        
        String parsedLocation = geofencingDefinition.getParsedLocation();
        if (null == parsedLocation)
        {
            // The centre of the circle area is turned into text by GeoUtil.LocationToDmsString,
            // giving coordinate text that is handed to the callback along with the row's view.
            String latLongText = String.valueOf(GeoUtil.LocationToDmsString(new AALLocation(geofencingDefinition.getArea().getCircleAreaWithRotation().getCenterPointLocation().getLatitude(), geofencingDefinition.getArea().getCircleAreaWithRotation().getCenterPointLocation().getLongitude())));
            AALLocation location = new AALLocation(geofencingDefinition.getArea().getCircleAreaWithRotation().getCenterPointLocation().getLatitude(), geofencingDefinition.getArea().getCircleAreaWithRotation().getCenterPointLocation().getLongitude());
            // The callback receives both the text view and the coordinate text, so the row can be
            // filled from the geocoder's answer or from those coordinates.
            mGeocoder.getAddressForLocation(location, new NarAddressResolverCallback(pTextView, latLongText));
        }
        else
        {
            pTextView.setText(parsedLocation);
        }
    }
    

    @Override
    protected int getItemCountLimit()
    {
        // Reports the cap of ten items to the superclass.
        return GEOFENCE_ITEM_COUNT_LIMIT;
    }
}
