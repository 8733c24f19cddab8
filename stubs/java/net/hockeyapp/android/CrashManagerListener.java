// Stand-in for HockeyApp's crash reporting (HockeySDK for Android), a retired service that can't be had.
// Plain: the callbacks a crash report would ask for, nothing is sent anywhere.
package net.hockeyapp.android;

public abstract class CrashManagerListener {

    public String getUserID() {
        return null;
    }

    public String getDescription() {
        return null;
    }

    public boolean shouldAutoUploadCrashes() {
        return false;
    }
}
