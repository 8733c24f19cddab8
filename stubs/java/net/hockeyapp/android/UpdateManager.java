// Stand-in for HockeyApp's in-app updates (HockeySDK for Android), a retired service that can't be had.
// Plain: there is no update server, so a registration is answered with "no update available".
package net.hockeyapp.android;

import android.app.Activity;

public class UpdateManager {

    public static void register(Activity activity, String appIdentifier, UpdateManagerListener listener, boolean isDialogRequired) {
        if (listener != null) {
            listener.onNoUpdateAvailable();
        }
    }

    public static void unregister() {
    }
}
