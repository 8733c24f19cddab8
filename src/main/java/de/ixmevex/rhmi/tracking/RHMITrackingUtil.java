/*
 * Turns Android string resource ids into action, event-details, result and view-name text and
 * passes them to the currently set tracking manager. That manager forwards them only if its
 * checker reports tracking enabled.
 */
package de.ixmevex.rhmi.tracking;

import android.content.Context;

import de.ixmevex.tracking.TrackingManager;

public class RHMITrackingUtil {

    public static void trackActionIfTrackingEnabled(Context context, int actionResource, int eventDetailsResource, int viewNameResource) {
        // Passes 0 as the result resource, which the main overload turns into an empty result
        // string.
        trackActionIfTrackingEnabled(context, actionResource, eventDetailsResource, 0, viewNameResource);
    }

    public static void trackActionIfTrackingEnabled(Context context, int actionResource, int eventDetailsResource, int resultResource, int viewNameResource) {
        TrackingManager trackingManager = RHMITrackingManager.getInstance().getTrackingManager();

        String viewName = context.getString(viewNameResource);
        String action = context.getString(actionResource);
        String eventDetails = "";
        // A resource id of 0 means none, so the empty string is sent instead; view name and action
        // are always resolved.
        if(eventDetailsResource != 0) {
            eventDetails = context.getString(eventDetailsResource);
        }
        String result = "";
        if(resultResource != 0) {
            result = context.getString(resultResource);
        }

        trackingManager.trackActionIfTrackingEnabled(action, eventDetails, result, viewName);
    }

}
