package de.evrirel.mmiapp.rhf.tracking;

import android.content.Context;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.tracking.TrackingUtil;

/**
 * Tracking handler for the remote HonkFlash feature
 */
public class RemoteHonkFlashTrackingHandler {

    // this singleton holder is necessary for thread safe singleton without synchronization
    private static class SingletonHolder {
        /**
         * Built when SingletonHolder is first loaded inside getInstance; class initialization
         * guarantees exactly one instance.
         */
        private static final RemoteHonkFlashTrackingHandler INSTANCE = new RemoteHonkFlashTrackingHandler();
    }

    /**
     * Retrieves the singleton instance of the RemoteHonkFlashTrackingHandler
     *
     * @return the RemoteHonkFlashTrackingHandler instance
     */
    public static RemoteHonkFlashTrackingHandler getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private RemoteHonkFlashTrackingHandler() {
    }

    /**
     * Delegates to TrackingUtil with the detail-view string id; this class keeps no state.
     */
    public void trackEnterDetailView(Context context) {
        TrackingUtil.getInstance().trackViewIfEnabled(context, R.string.tracking_view_rhf_detail);
    }
}
