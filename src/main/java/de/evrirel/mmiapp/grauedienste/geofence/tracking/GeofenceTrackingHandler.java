/*
 * Sends geofence configuration actions to analytics through one lazily created, process-wide
 * instance. Each method passes an action, an event, a label and the profile detail view, all given
 * as string resources, to TrackingUtil's trackActionIfTrackingEnabled.
 */
package de.evrirel.mmiapp.grauedienste.geofence.tracking;

import android.content.Context;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.tracking.TrackingUtil;

public class GeofenceTrackingHandler {

    /**
     * The holder class is initialized on the first getInstance call, so the instance is built
     * lazily, and class initialization guarantees a single instance even under concurrent first
     * calls.
     */
    private static class SingletonHandler {
        private static final GeofenceTrackingHandler INSTANCE = new GeofenceTrackingHandler();
    }

    public static GeofenceTrackingHandler getInstance() {
        return SingletonHandler.INSTANCE;
    }

    private GeofenceTrackingHandler() {

    }

    /**
     * A pInside value of true reports the "mode allowed" label and false reports the "mode
     * prohibited" label.
     */
    public void trackSetMapModeFromConfigView(final Context pContext, final boolean pInside) {
        TrackingUtil.getInstance().trackActionIfTrackingEnabled(pContext,
                R.string.tracking_action_geofence_set_map_mode,
                R.string.tracking_event_geofence_set_map_mode,
                pContext.getString(pInside ? R.string.tracking_action_done_geofence_mode_allowed:R.string.tracking_action_done_geofence_mode_prohibited),
                R.string.tracking_view_geofence_profiles_detail_view);
    }

    /**
     * pTimePeriodTypeId must be a string resource id, because getString resolves it as the label.
     * A non-string id throws Resources.NotFoundException.
     */
    public void trackSetTimePeriodFromConfigView(final Context pContext, final int pTimePeriodTypeId) {
        TrackingUtil.getInstance().trackActionIfTrackingEnabled(pContext,
                R.string.tracking_action_nar_set_time_period,
                R.string.tracking_event_geofence_set_time_period,
                pContext.getString(pTimePeriodTypeId),
                R.string.tracking_view_geofence_profiles_detail_view);
    }


}
