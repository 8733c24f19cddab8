/*
 * Lazily created singleton that forwards vehicle-status-report screen events to the shared
 * tracking utility. It passes only string resource ids for the action and view names, together
 * with the caller's Context, and leaves the enabled check and recording to the utility.
 */
package de.evrirel.mmiapp.grauedienste.vsr.tracking;

import android.content.Context;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.tracking.TrackingUtil;

public class VehicleStatusReportTrackingHandler {

    public static VehicleStatusReportTrackingHandler getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private VehicleStatusReportTrackingHandler() {
    }

    public void trackRefreshFromWarningsTile(Context pContext) {
        TrackingUtil
                .getInstance()
                .trackActionIfTrackingEnabled(pContext, R.string.tracking_action_warnings_refresh,
                        R.string.tracking_view_warnings_tile);
    }

    public void trackWarningsInstrumentsView(Context pContext) {
        TrackingUtil.getInstance().trackViewIfEnabled(pContext,
                R.string.tracking_view_warnings_instruments_view);
    }

    /**
     * The holder class loads on the first getInstance() call, so the one instance is built then,
     * and JVM class initialisation runs only once even with concurrent callers.
     */
    private static class SingletonHolder {
        private static final VehicleStatusReportTrackingHandler INSTANCE = new VehicleStatusReportTrackingHandler();
    }
}
