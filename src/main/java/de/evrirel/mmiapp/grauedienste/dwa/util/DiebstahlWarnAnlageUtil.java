package de.evrirel.mmiapp.grauedienste.dwa.util;

import android.content.Context;

import com.bralator.sdk.backendconnector.vehicle.dwa.DiebstahlWarnAnlagePushHistory;
import com.bralator.sdk.backendconnector.vehicle.dwa.DiebstahlWarnAnlagePushHistoryEntry;

import de.evrirel.mmiapp.R;

/**
 * This class provides several Theft Alarm System Utilities
 * 
 * 
 */
public class DiebstahlWarnAnlageUtil
{
    
    
    /**
     * Hiding Default Constructor
     */
    private DiebstahlWarnAnlageUtil()
    {
        // Nothing to do
    }
    

    /**
     * Returns the status string for a push history entry
     * 
     * @param pContext the context to be used for retrieving the strings
     * @param pDiebstahlwarnanlagePushHistoryEntry the push history entry to determine the status string for
     * 
     * @return a status string
     */
    public static String getStatusStringForPushHistoryEntry(Context pContext, DiebstahlWarnAnlagePushHistoryEntry pDiebstahlwarnanlagePushHistoryEntry)
    {
        String statusString;
        // A null entry yields the no-alarm text, which takes no timestamp argument.
        if (null != pDiebstahlwarnanlagePushHistoryEntry)
        {
            int stringId;
            // The reason is upper-cased before matching, so case does not matter here; UNKNOWN and
            // any unlisted reason get the unknown-alarm text.
            switch (pDiebstahlwarnanlagePushHistoryEntry.getAlertReason().toUpperCase())
            {
                case "TRAILER":
                    stringId = R.string.dwa_status_alarm_trailer;
                    break;
                case "EXTERIOR":
                    stringId = R.string.dwa_status_alarm_exterior;
                    break;
                case "MOVEMENT":
                    stringId = R.string.dwa_status_alarm_movement;
                    break;
                case "INTERIOR":
                    stringId = R.string.dwa_status_alarm_interior;
                    break;
                case "UNKNOWN":
                default:
                    stringId = R.string.dwa_status_alarm_unknown;
                    break;
            }
            // Every alarm string gets the vehicle timestamp, as numeric date and time, as its
            // format argument.
            statusString = pContext.getString(stringId, pDiebstahlwarnanlagePushHistoryEntry.getVehicleTimestamp().getNumericDateAndTime(pContext));
        }
        else
        {
            statusString = pContext.getString(R.string.dwa_status_no_alarm);
        }
        
        return statusString;
    }
    

    /**
     * @param pDiebstahlwarnanlagePushHistory a push history the latest entry of which may be used to determine the
     *            drawable
     *            
     * @return the resource ID of the drawable that fits best to the given history's latest entry
     */
    public static int getVehicleDrawableForPushHistoryEntry(DiebstahlWarnAnlagePushHistory pDiebstahlwarnanlagePushHistory)
    {
        int drawableId;
        // Both a null history and a history without an entry show the no-alarm car.
        if ((null != pDiebstahlwarnanlagePushHistory) && (null != pDiebstahlwarnanlagePushHistory.getEntry()))
        {
            // Matching here is case-sensitive, unlike the status string, so a reason in lower case
            // gets the undefined icon.
            switch (pDiebstahlwarnanlagePushHistory.getEntry().getAlertReason())
            {
                case "EXTERIOR":
                    // exterior alarm status
                    drawableId = R.drawable.dwa_car_exterior_alarm_fy;
                    break;
                case "INTERIOR":
                    // interior alarm status
                    drawableId = R.drawable.dwa_car_interior_alarm_fy;
                    break;
                case "TRAILER":
                    // trailer alarm status
                    drawableId = R.drawable.dwa_car_trailer_alarm_fy;
                    break;
                // Movement has no icon of its own and shares the undefined icon with unknown and
                // unlisted reasons.
                case "MOVEMENT":
                case "UNKNOWN":
                    // undefined alarm icon
                default:
                    drawableId = R.drawable.dwa_car_undefined_alarm_fy;
                    break;
            }
        }
        else
        {
            drawableId = R.drawable.dwa_car_no_alarm_fy;
        }
        
        return drawableId;
        
    }
    
}
