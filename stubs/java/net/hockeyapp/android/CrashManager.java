// Stand-in for HockeyApp's crash reporting (HockeySDK for Android, net.hockeyapp.android.CrashManager),
// a retired service that can't be had. Plain: it keeps the listener of the last registration and sends
// nothing anywhere.
package net.hockeyapp.android;

import android.content.Context;

public class CrashManager {

    private static CrashManagerListener sListener;

    public static void register(Context context, String appIdentifier, CrashManagerListener listener) {
        sListener = listener;
    }
}
