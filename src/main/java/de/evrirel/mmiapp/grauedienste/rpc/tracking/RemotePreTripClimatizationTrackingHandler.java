/*
 * Turns screen views and user actions in the pre-trip climatization area into calls on the shared
 * TrackingUtil instance, each naming the screen through a string resource id. Actions also pass
 * one or two action resource ids. Timer-related actions add a label of the form "<prefix> <timer
 * number>, <value>". The prefix is read from the tracking_action_rsh_timer_prefix resource through
 * the given Context. One lazily created instance is shared through getInstance().
 */
package de.evrirel.mmiapp.grauedienste.rpc.tracking;

import android.content.Context;

import com.bralator.sdk.utility.util.StringUtil;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.tracking.TrackingUtil;

public class RemotePreTripClimatizationTrackingHandler {

    /**
     * Holder idiom: the JVM initializes SingletonHolder on the first call only, so the instance is
     * created once and lazily without explicit locking.
     */
    public static RemotePreTripClimatizationTrackingHandler getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Private so getInstance() remains the only way to obtain an instance.
     */
    private RemotePreTripClimatizationTrackingHandler() {
    }

    private static class SingletonHolder {
        private static final RemotePreTripClimatizationTrackingHandler INSTANCE = new RemotePreTripClimatizationTrackingHandler();
    }

    /**
     * Tracks show AC quick start view.
     */
    public void trackEnterQuickStartView(Context pContext) {
        // The view id passed here is the same one trackStart uses as its screen, so the view and
        // the start action share a screen name.
        TrackingUtil.getInstance().trackViewIfEnabled(pContext, R.string.tracking_view_rpc_quick_start);
    }

    /**
     * Tracks show AC quick stop view.
     */
    public void trackEnterQuickStopView(Context pContext) {
        // Pairs with trackStop, which reports its action against this same view id.
        TrackingUtil.getInstance().trackViewIfEnabled(pContext, R.string.tracking_view_rpc_quick_stop);
    }

    /**
     * Tracks show AC timer list view.
     */
    public void trackEnterTimerListView(Context pContext) {
        TrackingUtil.getInstance().trackViewIfEnabled(pContext, R.string.tracking_view_rpc_timer_list);
    }

    /**
     * Tracks show AC timer settings view.
     */
    public void trackEnterTimerSettingsView(Context pContext) {
        TrackingUtil.getInstance().trackViewIfEnabled(pContext, R.string.tracking_view_rpc_timer_settings);
    }

    /**
     * Tracks air conditioning start event.
     */
    public void trackStart(Context pContext) {
        // The start action is attributed to the quick start view, not to whatever screen is
        // currently shown.
        TrackingUtil.getInstance().trackActionIfTrackingEnabled(pContext, R.string.tracking_action_rpc_start, R.string.tracking_view_rpc_quick_start);
    }

    /**
     * Tracks air conditioning stop event.
     */
    public void trackStop(Context pContext) {
        // The stop action is attributed to the quick stop view.
        TrackingUtil.getInstance().trackActionIfTrackingEnabled(pContext, R.string.tracking_action_rpc_stop, R.string.tracking_view_rpc_quick_stop);
    }

    /**
     * Tracks air conditioning set event in overview fragment.
     */
    public void trackSetInOverview(Context pContext, String pTimerNumber, String pTimerStatus) {
        // The label is built before the call, so the prefix resource is resolved even if nothing
        // is recorded. Example: timer number "2" and status "on" give "<prefix> 2, on".
        TrackingUtil.getInstance().trackActionIfTrackingEnabled(
                pContext,
                R.string.tracking_action_rpc_set,
                StringUtil.concatStrings(
                        pContext.getString(R.string.tracking_action_rsh_timer_prefix),
                        " ",
                        pTimerNumber, ",",
                        " ",
                        pTimerStatus),
                R.string.tracking_view_rpc_timer_list
        );
    }

    /**
     * Tracks air conditioning timer send event.
     */
    public void trackSendTimer(Context pContext) {
        // No label here: only the send action id and the timer list view id are passed.
        TrackingUtil.getInstance().trackActionIfTrackingEnabled(pContext, R.string.tracking_action_rpc_send, R.string.tracking_view_rpc_timer_list);
    }

    /**
     * Tracks air conditioning departure time change event.
     */
    public void trackSetDepartureTime(Context pContext, String pTimerNumber, String pTimerTime) {
        // Same label layout as trackSetInOverview, but with the time as the last part and the
        // timer settings view as the screen, e.g. "<prefix> 1, 07:30" for timer "1".
        TrackingUtil.getInstance().trackActionIfTrackingEnabled(
                pContext,
                R.string.tracking_action_rpc_set_departure_time,
                StringUtil.concatStrings(
                        pContext.getString(R.string.tracking_action_rsh_timer_prefix),
                        " ",
                        pTimerNumber,
                        ",",
                        " ",
                        pTimerTime),
                R.string.tracking_view_rpc_timer_settings
        );
    }

    /**
     * Tracks air conditioning departure date change event.
     */
    public void trackSetDepartureDate(Context pContext, String pTimerNumber, String pTimerDate) {
        // Same as trackSetDepartureTime with the date as the value. The label's format is whatever
        // string the caller supplies.
        TrackingUtil.getInstance().trackActionIfTrackingEnabled(
                pContext,
                R.string.tracking_action_rpc_set_departure_date,
                StringUtil.concatStrings(
                        pContext.getString(R.string.tracking_action_rsh_timer_prefix),
                        " ",
                        pTimerNumber,
                        ",",
                        " ",
                        pTimerDate),
                R.string.tracking_view_rpc_timer_settings
        );
    }

    /**
     * Tracks air conditioning timer set event in timer settings.
     */
    public void trackSetTimerInSettings(Context pContext, String pTimerNumber, String pTimerStatus) {
        // Unlike the other actions, this call passes two action resource ids (set_timer and
        // set_timer_event) before the label, so it uses a different TrackingUtil overload.
        TrackingUtil.getInstance().trackActionIfTrackingEnabled(
                pContext,
                R.string.tracking_action_rpc_set_timer,
                R.string.tracking_action_rpc_set_timer_event,
                StringUtil.concatStrings(
                        pContext.getString(R.string.tracking_action_rsh_timer_prefix),
                        " ",
                        pTimerNumber,
                        ",",
                        " ",
                        pTimerStatus),
                R.string.tracking_view_rpc_timer_settings
        );
    }
}
