/*
 * Checks location prerequisites for an activity and shows at most one dialog. A missing location
 * permission is reported first; disabled location services are reported only when permissions are
 * granted. Each dialog's settings button carries a listener that starts the matching system
 * settings screen from the same activity.
 */
package com.bralator.sdk.ui.evo.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.bralator.sdk.ui.R;
import com.bralator.sdk.ui.evo.dialog.DialogManager;

import de.ixmevex.locationkit.AALLocationManager;
import de.ixmevex.locationkit.LocationUtil;
import de.ixmevex.logger.L;

public class PermissionsUtil {

    public static void showDialogIfNoLocationsPermissionsOrServicesDiabled(Activity activity, AALLocationManager locationManager) {
        // A finishing activity gets no dialog, only a warning log.
        if (!activity.isFinishing()) {
            // Permissions are checked before services, so when both are missing the user sees only
            // the permission dialog.
            if (!LocationUtil.hasPermissions(activity)) {
                DialogManager.showActionDialog(activity,
                        R.string.aal_dialog_info_label,
                        R.string.lev_permission_access_fine_location_denied,
                        R.string.aal_location_services_goto_settings,
                        new AppSettingsOnClickListener(activity),
                        de.evrirel.mmiapp.R.string.aal_common_ok);
            } else if (!locationManager.isAnyLocationServiceEnabled(activity)) {
                 DialogManager.showActionDialog(activity,
                        R.string.aal_location_services_deactivated,
                        R.string.aal_location_privacy_message,
                        R.string.aal_location_services_goto_settings,
                        new LocationSettingsOnClickListener(activity),
                        de.evrirel.mmiapp.R.string.aal_common_ok);
            } else {
                L.v("Permissions and settings enabled, nothing to do here");
            }
        } else {
            L.w("Could not show Dialog, Activity finished");
        }
    }


    /**
     * Opens this app's details page in system settings, identified by a package URI built from the
     * activity's package name.
     */
    private static class AppSettingsOnClickListener implements DialogInterface.OnClickListener {

        private final Activity activity;

        AppSettingsOnClickListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface pDialog, int pWhich) {
            Intent i = new Intent();
            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.addCategory(Intent.CATEGORY_DEFAULT);
            i.setData(Uri.parse("package:" + activity.getPackageName()));
            // The settings screen starts in a new task that is left out of recent apps and is not
            // kept in the history once the user leaves it.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            activity.startActivity(i);
        }
    }

    private static class LocationSettingsOnClickListener implements DialogInterface.OnClickListener {

        private final Activity activity;

        LocationSettingsOnClickListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface pDialog, int pWhich) {
            // Opens the system location source settings so the user can turn a location service
            // on.
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            activity.startActivity(intent);
        }
    }
}
