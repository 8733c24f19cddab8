/*
 * Reports user actions on the NAR screens to the app's tracking layer. Each method picks a fixed
 * action string resource and passes it, with the caller's screen name resource and any extra
 * details, to TrackingUtil.trackActionIfTrackingEnabled. The class keeps no state, and callers
 * reach its one instance through getInstance.
 */
package de.evrirel.mmiapp.grauedienste.nar.tracking;

import android.content.Context;
import android.support.annotation.StringRes;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.tracking.TrackingUtil;

public class NarTrackingHandler {

    /**
     * The JVM initialises this holder only when getInstance first reads it, so the instance is
     * created lazily and thread-safely without locking.
     */
    private static class SingletonHolder {
        private static final NarTrackingHandler INSTANCE = new NarTrackingHandler();
    }

    public static NarTrackingHandler getInstance() {
        return NarTrackingHandler.SingletonHolder.INSTANCE;
    }

    /**
     * Being private, the constructor leaves getInstance as the only way to get an instance.
     */
    private NarTrackingHandler() {

    }

    /**
     * Silences the could-be-static warning, since no method here reads instance state.
     */
    @SuppressWarnings("static-method")
    public void trackRefresh(Context ctx, @StringRes int screenNameResId) {
        TrackingUtil.getInstance().trackActionIfTrackingEnabled(ctx,
                R.string.tracking_action_nar_refresh, screenNameResId);
    }

    @SuppressWarnings("static-method")
    public void trackAdd(Context ctx, @StringRes int screenNameResId, @StringRes int
            destinationFunction) {
        // The destination function goes before the screen name here, while trackRefresh passes the
        // screen name straight after the action.
        TrackingUtil.getInstance().trackActionIfTrackingEnabled(ctx,
                R.string.tracking_action_nar_add, destinationFunction, screenNameResId);
    }

    @SuppressWarnings("static-method")
    public void trackRemove(Context ctx, @StringRes int screenNameResId, @StringRes int
            destinationFunction) {
        TrackingUtil.getInstance().trackActionIfTrackingEnabled(ctx,
                R.string.tracking_action_nar_remove, destinationFunction, screenNameResId);
    }

    @SuppressWarnings("static-method")
    public void trackSetProfileStatus(Context ctx, @StringRes int screenNameResId, @StringRes int
            destinationFunction, boolean newStatus) {
        // The status goes as resolved text rather than a resource id, between the destination
        // function and the screen name; newStatus true sends the "on" string, false the "off"
        // string.
        TrackingUtil.getInstance().trackActionIfTrackingEnabled(ctx,
                R.string.tracking_action_nar_set_status, destinationFunction,
                ctx.getString(newStatus ? R.string.tracking_action_done_nar_profile_status_on :
                        R.string.tracking_action_done_nar_profile_status_off), screenNameResId);
    }

    @SuppressWarnings("static-method")
    public void trackSendProfiles(Context ctx, @StringRes int screenNameResId) {
        TrackingUtil.getInstance().trackActionIfTrackingEnabled(ctx,
                R.string.tracking_action_nar_send_profiles, screenNameResId);
    }

}
