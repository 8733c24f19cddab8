// Stand-in for HockeyApp's usage metrics (HockeySDK for Android), a retired service that can't be had.
// Plain: registering sends nothing anywhere.
package net.hockeyapp.android.metrics;

import android.app.Application;

public class MetricsManager {

    public static void register(Application application) {
    }
}
