// Stand-in for HockeyApp's in-app updates (HockeySDK for Android), a retired service that can't be had.
package net.hockeyapp.android;

public abstract class UpdateManagerListener {

    public void onNoUpdateAvailable() {
    }

    public void onUpdateAvailable() {
    }
}
