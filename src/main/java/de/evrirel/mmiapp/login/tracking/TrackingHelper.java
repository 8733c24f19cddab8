/*
 * Shows an analytics consent dialog once for each installed app version code.
 * askUserForTrackingPermission compares the installed version code with the one saved in default
 * shared preferences and calls showUserTrackingDialog when they differ. Either dialog button saves
 * the tracking-active flag and the current version code, so the question is not asked again until
 * the version code changes.
 */
package de.evrirel.mmiapp.login.tracking;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.bralator.sdk.ui.evo.dialog.DialogManager;

import de.evrirel.mmiapp.R;
import de.ixmevex.logger.L;

/**
 * Helper class handling the tracking. Implements the tracking alert dialog which the user has to answer, the first time a new version occurs.
 */
public final class TrackingHelper {

    /**
     * Key for the version code the user last answered for; a missing entry reads as 0.
     */
    private static final String STORED_VERSION_CODE_KEY = "stored_version_code_key";

    /**
     * Shows the tracking permission dialog if the app version differs from the one the user last answered for.
     *
     * @param activity: Activity that has to ask the user for tracking permissions if needed.
     */
    public static void askUserForTrackingPermission(final Activity activity) {
        try {
            // Flags 0 fetch only basic package info; a missing package throws
            // NameNotFoundException, handled below.
            final PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);

            final int currentVersionCode = packageInfo.versionCode;
            final int storedVersionCode = PreferenceManager.getDefaultSharedPreferences(activity).getInt(STORED_VERSION_CODE_KEY, 0);

            // Any difference counts, including a downgrade; e.g. stored 0 and installed 12 shows
            // the dialog, while stored 12 and installed 12 does not.
            if (currentVersionCode != storedVersionCode) {
                showUserTrackingDialog(activity, currentVersionCode);
            }
        } catch (final PackageManager.NameNotFoundException e) {
            // Nothing is shown or stored here, so the check simply runs again on the next call.
            L.w("Could not find package with name %s", activity.getPackageName());
        }
    }

    private static void showUserTrackingDialog(final Activity activity, final int currentVersionCode) {

        // The dialog cannot be cancelled, so the user must press a button. The version code is
        // saved only in the button handlers, so if no answer is given, the question is asked again
        // next time.
        DialogManager.showActionDialogNotCancelable(activity,
                R.string.amc_alert_request_analytics_title,
                R.string.amc_alert_request_analytics_message,
                R.string.amc_alert_request_analytics_allow_button,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
                        // Allow turns on the tracking preference before the answered version code
                        // is saved.
                        sharedPreferences.edit().putBoolean(activity.getString(R.string.pref_key_tracking_active), true).apply();
                        sharedPreferences.edit().putInt(STORED_VERSION_CODE_KEY, currentVersionCode).apply();
                    }
                },
                R.string.amc_alert_request_analytics_deny_button,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
                        // Deny saves false under the same preference key, and the version is still
                        // marked as answered.
                        sharedPreferences.edit().putBoolean(activity.getString(R.string.pref_key_tracking_active), false).apply();
                        sharedPreferences.edit().putInt(STORED_VERSION_CODE_KEY, currentVersionCode).apply();
                    }
                }
        );

    }

}
