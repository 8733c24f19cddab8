/*
 * Turns geofence alerts into rows of the shared violations list by mapping each alert type string
 * to a description text and a zone icon. Green-zone types get the allowed icon and red-zone types
 * the restricted one.
 */
package de.evrirel.mmiapp.grauedienste.geofence.adapter;

import android.content.Context;

import com.bralator.sdk.backendconnector.vehicle.nar.AbstractNarAlert;
import com.bralator.sdk.backendconnector.vehicle.nar.geofence.GeofenceAlert;
import com.bralator.sdk.ui.util.LongPressActionModeCallback;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.grauedienste.nar.adapter.NarViolationsListAdapter;

import java.util.List;

public class GeofenceViolationsListAdapter extends NarViolationsListAdapter<GeofenceAlert>
{
    
    public GeofenceViolationsListAdapter(Context pContext, List<GeofenceAlert> pAlertList,
            LongPressActionModeCallback pLongPressActionModeCallback, boolean deleteViolationAllowed)
    {
        super(pContext, pAlertList, pLongPressActionModeCallback, deleteViolationAllowed);
    }
    

    @Override
    protected CharSequence getText(GeofenceAlert pGeofenceAlert, Context pContext)
    {
        String text;
        // Matching is exact and case-sensitive; EXIT_GREENZONE and any unrecognised type both
        // yield the leave-green-zone text, so for example "exit_greenzone" in lower case also
        // lands there.
        switch (pGeofenceAlert.getAlertType())
        {
            case "ENTER_GREENZONE":
                text = pContext.getString(R.string.gf_alert_violation_enter_greenzone_description);
                break;
            case "ENTER_REDZONE":
                text = pContext.getString(R.string.gf_alert_violation_enter_redzone_description);
                break;
            case "EXIT_REDZONE":
                text = pContext.getString(R.string.gf_alert_violation_leave_redzone_description);
                break;
            case "EXIT_GREENZONE":
            default:
                text = pContext.getString(R.string.gf_alert_violation_leave_greenzone_description);
                break;
        }
        
        return text;
    }

    
    @Override
    protected int getIconDrawableId(AbstractNarAlert pAlert)
    {
        // The cast requires the superclass to hand in GeofenceAlert instances; any other
        // AbstractNarAlert subtype would throw ClassCastException.
        GeofenceAlert geofencingAlert = (GeofenceAlert)pAlert;
        int bitmap;
        
        // Both green-zone types give the allowed icon; EXIT_REDZONE, ENTER_REDZONE and any
        // unrecognised type give the restricted one.
        switch (geofencingAlert.getAlertType())
        {
            case "ENTER_GREENZONE":
            case "EXIT_GREENZONE":
                bitmap = R.drawable.gf_profile_list_icon_allowed;
                break;
            case "EXIT_REDZONE":
            case "ENTER_REDZONE":
            default:
                bitmap = R.drawable.gf_profile_list_icon_restricted;
                break;
        }
        
        return bitmap;
    }
}
