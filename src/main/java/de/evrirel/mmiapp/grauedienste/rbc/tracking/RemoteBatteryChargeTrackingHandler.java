/*
 * Reports views of three screens (charge status, timer list, timer setting) to the shared
 * TrackingUtil. Each method passes a fixed string resource to trackViewIfEnabled, which decides
 * whether anything is sent, and the one instance is reached through getInstance.
 */
package de.evrirel.mmiapp.grauedienste.rbc.tracking;

import android.content.Context;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.tracking.TrackingUtil;

public class RemoteBatteryChargeTrackingHandler {

    /**
     * Holder idiom: the JVM creates INSTANCE only when getInstance first touches this class, and
     * class initialization makes that creation happen once, even across threads.
     */
    private static class SingletonHolder {
        private static final RemoteBatteryChargeTrackingHandler INSTANCE = new RemoteBatteryChargeTrackingHandler();
    }

    public static RemoteBatteryChargeTrackingHandler getInstance() {
        return RemoteBatteryChargeTrackingHandler.SingletonHolder.INSTANCE;
    }

    private RemoteBatteryChargeTrackingHandler() {
    }

    public void trackEnterRbcChargeStatusView(Context context) {
        TrackingUtil trackingUtil = TrackingUtil.getInstance();
        trackingUtil.trackViewIfEnabled(context, R.string.tracking_view_rbc_charge_status_view);
    }

    public void trackEnterTimerListView(Context context) {
        TrackingUtil trackingUtil = TrackingUtil.getInstance();
        trackingUtil.trackViewIfEnabled(context, R.string.tracking_view_rbc_timer_list_view);
    }

    public void trackEnterTimerSettingView(Context context) {
        TrackingUtil trackingUtil = TrackingUtil.getInstance();
        trackingUtil.trackViewIfEnabled(context, R.string.tracking_view_rbc_timer_setting_view);
    }
}
