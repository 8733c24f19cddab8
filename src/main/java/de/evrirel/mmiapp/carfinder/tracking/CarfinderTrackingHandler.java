/*
 * Provides one shared instance whose methods pass car finder view and action tracking to the
 * TrackingUtil singleton. Every argument is a string resource id, so callers supply only a
 * context.
 */
package de.evrirel.mmiapp.carfinder.tracking;

import android.content.Context;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.tracking.TrackingUtil;

public class CarfinderTrackingHandler {

    private CarfinderTrackingHandler() {
        /** singleton */
    }

    /**
     * The holder class creates the instance only when `getInstance` first reads it, and Java class
     * initialization runs that creation once.
     */
    private static class SingletonHolder {
        private static final CarfinderTrackingHandler INSTANCE = new CarfinderTrackingHandler();
    }

    /**
     * Get the instance of the {@code CarfinderTrackingHandler}
     */
    public static CarfinderTrackingHandler getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void trackEnterMapView(Context context) {
        TrackingUtil.getInstance().trackViewIfEnabled(context, R.string.tracking_view_cf_map);
    }

    public void trackStartNavigationFromTile(Context context) {
        // Both navigation events pass the same action and event ids. They differ only in the last
        // id: the tile view here and the map view below.
        TrackingUtil.getInstance().trackActionIfTrackingEnabled(context, R.string.tracking_action_cf_start_navigation, R.string.tracking_action_cf_start_navigation_event, R.string.tracking_view_cf_tile);
    }

    public void trackStartNavigationFromDetailView(Context context) {
        TrackingUtil.getInstance().trackActionIfTrackingEnabled(context, R.string.tracking_action_cf_start_navigation, R.string.tracking_action_cf_start_navigation_event, R.string.tracking_view_cf_map);
    }
}
