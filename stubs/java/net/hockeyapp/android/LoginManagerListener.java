// Stand-in for HockeyApp's tester log-in (HockeySDK for Android), a retired sign-in service.
package net.hockeyapp.android;

public abstract class LoginManagerListener {

    public void onSuccess() {
    }

    public void onBack() {
    }
}
