// Stand-in for HockeyApp's tester log-in (HockeySDK for Android), a retired sign-in service that can't
// be had. Plain: it never signs anyone in; verifying a log-in reports that the user went back.
package net.hockeyapp.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class LoginManager {

    private static LoginManagerListener sListener;

    public static void register(Context context, String appIdentifier, String appSecret, int mode, LoginManagerListener listener) {
        sListener = listener;
    }

    public static void verifyLogin(Activity context, Intent intent) {
        if (sListener != null) {
            sListener.onBack();
        }
    }
}
