/*
 * Starts or stops RHMIService in response to reachability broadcasts, choosing the path by
 * comparing the intent action with two string resources. A presence-found broadcast starts the
 * service only when the RHMI configuration reports remote HMI as enabled and the intent carries
 * the BSSID extra. A presence-lost broadcast stops the service whenever the BSSID extra is
 * present, without consulting the configuration. Any other action is ignored.
 */
package de.ixmevex.rhmi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.ixmevex.logger.L;
import de.ixmevex.rhmi.service.R;
import de.ixmevex.rhmi.service.RHMIService;
import de.ixmevex.rhmi.service.RhmiApplicationManager;
import de.ixmevex.rhmi.service.RhmiConfiguration;

public class RHMIMibBroadcastReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();

        // The resource string is the receiver of equals, so a null action simply matches neither
        // branch and nothing happens.
        if (context.getString(R.string.reachability_mib_presence_found).equals(action))
        {
            this.handlePresenceFound(context, intent);
        }
        else if (context.getString(R.string.reachability_mib_presence_lost).equals(action))
        {
            this.handlePresenceLost(context, intent);
        }
    }

    private void handlePresenceFound(Context context, Intent intent)
    {
        L.d("onReceive() action equals PRESENCE_FOUND");

        RhmiConfiguration config = RhmiApplicationManager.getInstance().getRhmiConfiguration();

        // The enabled check is made per broadcast, so toggling the setting affects only later
        // presence-found events.
        if (config.isRemoteHMIEnabled(context))
        {
            if (intent.hasExtra("de.ixmevex.reachability.intent.extra.Bssid"))
            {
                this.startRhmiService(context);
            }
            else
            {
                L.w("No BSSID extra available.");
            }
        }
        else
        {
            L.v("RHMI is disabled, ignoring PRESENCE_FOUND broadcast");
        }
    }

    private void handlePresenceLost(Context context, Intent intent)
    {
        L.d("onReceive(): action equals PRESENCE_LOST");

        // There is no enabled check here, so the service is stopped on presence loss even if RHMI
        // was disabled after it started.
        if (intent.hasExtra("de.ixmevex.reachability.intent.extra.Bssid"))
        {
            this.stopRhmiService(context);
        }
        else
        {
            L.w("No BSSID extra available. Do nothing");
        }
    }

    private void startRhmiService(Context context)
    {
        Intent service = new Intent(context, RHMIService.class);

        // Calling startService on an already running service does not create a second instance; it
        // delivers another start command to the existing one.
        context.startService(service);
    }

    private void stopRhmiService(Context context)
    {
        Intent service = new Intent(context, RHMIService.class);

        context.stopService(service);
    }
}
