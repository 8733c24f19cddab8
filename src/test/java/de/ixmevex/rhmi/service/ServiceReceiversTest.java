/*
 * Calls the two broadcast receivers directly with hand-built intents, then reads Robolectric's
 * record of started and stopped services to see which intents reached RHMIService. The service is
 * never actually created; only its intents are recorded. Each getNextStartedService or
 * getNextStoppedService call removes the intent it returns. A null therefore proves the preceding
 * broadcast recorded nothing.
 */
package de.ixmevex.rhmi.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import de.ixmevex.rhmi.RHMIMibBroadcastReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

/** The receivers that start and stop RHMIService. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceReceiversTest {

    /**
     * The extra that carries the car network's BSSID. In both directions, presence intents without
     * it start or stop nothing.
     */
    private static final String EXTRA_BSSID = "de.ixmevex.reachability.intent.extra.Bssid";

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);

    @Test
    public void carWifiPresenceStartsAndStopsTheServiceOnlyWithItsBssid() {
        // Initialized with the demo configuration and a null notification helper, before the
        // receiver is used.
        RhmiApplicationManager.initialize(app, new DemoRhmiConfiguration(app), null);
        RHMIMibBroadcastReceiver receiver = new RHMIMibBroadcastReceiver();

        receiver.onReceive(app, new Intent(app.getString(R.string.reachability_mib_presence_found)));
        // A found action without a BSSID must not start the service.
        assertNull(shadowApp.getNextStartedService());
        receiver.onReceive(app, new Intent(app.getString(R.string.reachability_mib_presence_found))
                .putExtra(EXTRA_BSSID, "00:11:22:33:44:55"));
        assertEquals(RHMIService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());

        receiver.onReceive(app, new Intent(app.getString(R.string.reachability_mib_presence_lost)));
        // Likewise, a lost action without a BSSID must not stop it.
        assertNull(shadowApp.getNextStoppedService());
        receiver.onReceive(app, new Intent(app.getString(R.string.reachability_mib_presence_lost))
                .putExtra(EXTRA_BSSID, "00:11:22:33:44:55"));
        assertEquals(RHMIService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void stopBackgroundStopsTheServiceForThisAppOrForAll() {
        StopBackgroundProcessBroadcastReceiver receiver = new StopBackgroundProcessBroadcastReceiver();
        Intent stop = new Intent(StopBackgroundProcessBroadcastReceiver.ACTION_STOP_BACKGROUND);

        // An application id belonging to another app is ignored.
        receiver.onReceive(app, new Intent(stop).putExtra("INTENT_EXTRA_APPLICATION_ID", "another.app"));
        assertNull(shadowApp.getNextStoppedService());
        // The id is taken from the string resource application_id, which is this app's own id.
        receiver.onReceive(app, new Intent(stop).putExtra("INTENT_EXTRA_APPLICATION_ID",
                app.getString(R.string.application_id)));
        assertEquals(RHMIService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
        // With no application id extra at all, the service is stopped too, as the "for all" case.
        receiver.onReceive(app, stop);
        assertEquals(RHMIService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
    }
}
