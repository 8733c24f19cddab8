package de.evrirel.mmiapp.grauedienste.valetalert.tracking;

import android.content.Context;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.tracking.TrackingUtil;

/**
 * Handle global tracking actions of Valet Alert app.
 */
public class ValetAlertTrackingHandler
{
    /**
     * Gets instance of this Tracking Handler.
     *
     * @return Reference on instance.
     */
    public static ValetAlertTrackingHandler getInstance()
    {
        // The holder idiom creates INSTANCE on the first call only, and class initialization makes
        // that thread-safe without locking.
        return ValetAlertTrackingHandler.SingletonHolder.INSTANCE;
    }

    /**
     * Private singleton helper class.
     */
    private static class SingletonHolder
    {
        private static final ValetAlertTrackingHandler INSTANCE = new ValetAlertTrackingHandler();
    }

    /**
     * Hide constructor of singleton.
     */
    private ValetAlertTrackingHandler()
    {

    }

    /**
     * Tracks max speed setting from config view.
     *
     * @param pContext Context.
     * @param pSpeed New max speed value (km/h)
     */
    public void trackSetMaxSpeedFromConfigView(Context pContext, int pSpeed)
    {
        // Speed is tracked as a plain integer string, for example 130 becomes "130".
        TrackingUtil.getInstance().trackActionIfTrackingEnabled(
                pContext,
                R.string.tracking_action_valet_alert_set_max_speed,
                R.string.tracking_event_valet_alert_set_max_speed,
                String.valueOf(pSpeed),
                R.string.tracking_view_valet_config_view);
    }

    /**
     * Tracks area radius setting from reference area config view.
     *
     * @param pContext Context.
     * @param pSizeInMeters New size value (meters), tracked in kilometers
     */
    public void trackSetRadiusFromAreaConfigView(Context pContext, int pSizeInMeters)
    {
        // The cast keeps the fraction that integer division would drop. For example, 2500 meters
        // is tracked as "2.5" and 1000 meters as "1.0".
        TrackingUtil.getInstance().trackActionIfTrackingEnabled(
                pContext,
                R.string.tracking_action_valet_alert_set_radius,
                R.string.tracking_event_valet_alert_set_radius,
                String.valueOf((double) pSizeInMeters / 1000),
                R.string.tracking_view_valet_config_view);
    }

    /**
     * Tracks stop vehicle action from config view.
     *
     * @param pContext Context.
     */
    public void trackStopVehicleFromConfigView(Context pContext)
    {
        // Stopping carries no value, so the overload without a value string is used.
        TrackingUtil.getInstance().trackActionIfTrackingEnabled(
                pContext,
                R.string.tracking_action_valet_alert_stop_vehicle,
                R.string.tracking_event_valet_alert_stop_vehicle,
                R.string.tracking_view_valet_config_view);
    }
}
