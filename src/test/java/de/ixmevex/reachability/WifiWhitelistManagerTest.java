/*
 * The shared WifiWhitelistManager is told it connected to one BSSID. The test checks that the
 * BSSID is now whitelisted and that a presence-found broadcast carrying it was sent. After a
 * disconnect, Robolectric's paused main looper is advanced in virtual time. This shows that the
 * lost and disconnected broadcasts arrive only when the full delay has passed, and in that order.
 */
package de.ixmevex.reachability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

/** The car's Wi-Fi is remembered once found; losing it is announced only after 10 s without it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WifiWhitelistManagerTest {

    /**
     * This BSSID is reported as connected, then looked up in the whitelist and compared with the
     * found broadcast's extra.
     */
    private static final String CAR = "02:00:00:00:00:01";

    @Test
    public void carWifiIsWhitelistedAndItsLossAnnouncedAfterTheDelay() {
        Application app = RuntimeEnvironment.getApplication();
        // The singleton is initialized, with tethering reported off, before any connection
        // callback reaches it.
        WifiWhitelistManager manager = WifiWhitelistManager.getInstance();
        manager.initialize(app, new IReachabilityConfig() {
            @Override
            public boolean isTetheringEnabled() {
                return false;
            }
        });

        manager.onWifiConnected(app, CAR, true);
        assertTrue(manager.isWlanInMMIEnabledWifiList(CAR));
        // Only the last broadcast is checked, since the connect may send others before it.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("de.evrirel.mmiapp.reachability.MIB_PRESENCE_FOUND", sent.get(sent.size() - 1).getAction());
        assertEquals(CAR, sent.get(sent.size() - 1).getStringExtra(WifiWhitelistManager.INTENT_EXTRA_BSSID));

        // The list is cleared so the counts below see only what the disconnect causes.
        shadowOf(app).clearBroadcastIntents();
        manager.onWifiDisconnected(app);
        // After 9 s of virtual time the delayed work has not run, so nothing has been broadcast
        // yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(0, shadowOf(app).getBroadcastIntents().size());

        // One more second reaches 10 s. The pending work then sends exactly two broadcasts: lost
        // first, then disconnected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        sent = shadowOf(app).getBroadcastIntents();
        assertEquals(2, sent.size());
        assertEquals("de.evrirel.mmiapp.reachability.MIB_PRESENCE_LOST", sent.get(0).getAction());
        assertEquals("de.evrirel.mmiapp.reachability.WIFI_DISCONNECTED", sent.get(1).getAction());
    }
}
