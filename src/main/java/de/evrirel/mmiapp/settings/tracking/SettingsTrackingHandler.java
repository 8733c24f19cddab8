/*
 * Singleton that records two settings screen views by passing fixed string resource ids to
 * TrackingUtil.trackViewIfEnabled.
 */
package de.evrirel.mmiapp.settings.tracking;

import android.content.Context;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.tracking.TrackingUtil;

public class SettingsTrackingHandler {

    public static SettingsTrackingHandler getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private SettingsTrackingHandler() {
    }

    private static class SingletonHolder {
        /**
         * Holder idiom: INSTANCE is created when getInstance first touches SingletonHolder, and
         * class initialization yields one instance.
         */
        private static final SettingsTrackingHandler INSTANCE = new SettingsTrackingHandler();
    }

    public void trackSettingsListView(Context context) {
        TrackingUtil.getInstance().trackViewIfEnabled(context, R.string.tracking_view_settings_list);
    }

    public void trackMeasurementUnitsView(Context context) {
        TrackingUtil.getInstance().trackViewIfEnabled(context, R.string.tracking_view_settings_measurement_units);
    }

}
