/*
 * Runs one poll of WifiStateJobSchedulerService under a shadow WifiManager that always reports the
 * phone's hotspot as enabled, with a whitelist config that allows tethering. The test checks that
 * the first broadcast sent carries the presence-found action and WifiWhitelistManager's
 * access-point-mode BSSID. Because the poll finishes on another thread, the test waits for the
 * job-finished flag before it reads broadcasts.
 */
package de.ixmevex.reachability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobParameters;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.PersistableBundle;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiManager;

import java.util.List;

/** The phone's own hotspot is on while the polling job runs: the car's presence is announced. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = WifiStateJobSchedulerServiceTest.HotspotOnWifiManager.class)
public class WifiStateJobSchedulerServiceTest {

    @Test
    public void anEnabledHotspotIsAnnouncedOnThePoll() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The whitelist singleton is initialised with the application and a config whose
        // isTetheringEnabled returns true before the service is built.
        WifiWhitelistManager.getInstance().initialize(app, new IReachabilityConfig() {
            @Override
            public boolean isTetheringEnabled() {
                return true;
            }
        });
        ServiceController<PollingService> service = Robolectric.buildService(PollingService.class).create();

        service.get().onStartJob(new JobParameters(null, null, 1, new PersistableBundle(), null, null, 0, false, false,
                false, null, null, null));
        // the poll runs on the service's own thread
        long end = SystemClock.uptimeMillis() + 5000;
        // Checks every 10 ms for up to 5 seconds of uptime; if the job never finishes, the loop
        // stops at the deadline and the assertions below report the missing broadcast.
        while (!shadowOf(service.get()).getIsJobFinished() && SystemClock.uptimeMillis() < end) {
            Thread.sleep(10);
        }
        // The service is destroyed before broadcasts are read, whether or not the job finished.
        service.destroy();

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertTrue(sent.size() > 0);
        assertEquals("de.evrirel.mmiapp.reachability.MIB_PRESENCE_FOUND", sent.get(0).getAction());
        assertEquals(WifiWhitelistManager.MIB_ACCESS_POINT_MODE_BSSID,
                sent.get(0).getStringExtra(WifiWhitelistManager.INTENT_EXTRA_BSSID));
    }

    /**
     * Subclass with an empty executeAppSpecificChecks, so the poll runs without app-specific
     * checks.
     */
    public static class PollingService extends WifiStateJobSchedulerService {
        @Override
        public void executeAppSpecificChecks() {
        }
    }

    @Implements(WifiManager.class)
    public static class HotspotOnWifiManager extends ShadowWifiManager {
        @Implementation
        protected int getWifiApState() {
            return WifiStateJobSchedulerService.WIFI_AP_STATE_ENABLED;
        }
    }
}
