/*
 * Reacts to wifi broadcasts and forwards connection changes to the WifiWhitelistManager singleton.
 * Each intent is first checked for access-point state changes, then its network info extra decides
 * between the connected path, the disconnected path or no action. On connect, a BSSID already in
 * the whitelist is reported as enabled at once. Any other wifi is classified by a
 * VerifyMMIWifiThread and reported later from that thread through VerifySearchDomainResultHandler.
 */
package de.ixmevex.reachability;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import de.ixmevex.logger.L;

public class WifiBroadcastReceiver extends BroadcastReceiver {

    /**
     * A wifi manager BSSID equal to this placeholder is treated the same as having no BSSID.
     */
    private static final String BSSID_NONE = "00:00:00:00:00:00";
    /**
     * Compared against the EXTRA_WIFI_STATE value in handleAccessPoint.
     */
    public static final int WIFI_AP_STATE_DISABLED = 11;
    public static final int WIFI_AP_STATE_ENABLED = 13;

    @Override
    public void onReceive(Context context, Intent intent) {
        L.v("handleReceive() - Deciding if wifi Connected or Disconnected Intent\u2026");

        // Runs for every intent, before and independently of the connect and disconnect decision
        // below.
        handleAccessPoint(context, intent);

        NetworkInfo networkInfo = logNetWorkInfo(intent);

        // Connected is tested first, so an intent carrying connected wifi info never reaches the
        // disconnect check.
        if (isConnectedToWifiIntent(networkInfo)) {
            L.v("Wifi connected");

            handleWifiConnection(context);
        } else if (isDisconnectedIntent(context, intent, networkInfo)) {

            L.d("Notify WifiManager: wifi is disconnected");

            WifiWhitelistManager.getInstance().onWifiDisconnected(context);
        } else {
            L.v("No Wifi Intent received\u2026");
        }
    }

    private void handleWifiConnection(Context context) {
        final WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        final WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        // Whitelisted BSSIDs skip the network probe and are reported synchronously with true.
        if (WifiWhitelistManager.getInstance().isWlanInMMIEnabledWifiList(wifiInfo.getBSSID())) {
            WifiWhitelistManager.getInstance().onWifiConnected(context, wifiInfo.getBSSID(), true);
        } else {
            L.d("wifi is connected in a non-whitelisted wifi. Checking SearchDomain now.");
            // The probe runs on its own thread because it does DNS lookups; onWifiConnected is
            // then called from that thread with the wifiInfo captured here, so the manager gets
            // the BSSID seen at connect time.
            new VerifyMMIWifiThread(
                    context,
                    wifiInfo,
                    new VerifySearchDomainResultHandler(context, wifiInfo)
            ).start();
        }
    }

    private NetworkInfo logNetWorkInfo(Intent intent) {
        // This is null when the intent carries no network info, which sends isDisconnectedIntent
        // to its wifi-state branch.
        NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        if (networkInfo != null) {
            L.d("handleReceive: networkInfo.getTypeName()=%s  networkInfo.isConnected()=%s  networkDetailedState=%s", networkInfo.getTypeName(), networkInfo.isConnected(), networkInfo.getDetailedState().name());
        } else {
            L.d("networkInfo is null");
        }
        return networkInfo;
    }

    private void handleAccessPoint(Context context, Intent intent) {
        if (intent.getAction().equals("android.net.wifi.WIFI_AP_STATE_CHANGED")) {
            L.v("AP_STATE_CHANGED");
        }
        for (final String key : intent.getExtras().keySet()) {
            L.v("extra key: %s value: %s", key, String.valueOf(intent.getExtras().get(key)));
        }

        // A missing extra yields -1, which matches neither case, so nothing happens; both cases
        // also require tethering to be enabled in the manager's reachability config.
        final int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);
        final WifiWhitelistManager manager = WifiWhitelistManager.getInstance();
        switch (state) {
            case WIFI_AP_STATE_DISABLED:
                if (manager.getReachabilityConfig().isTetheringEnabled()) {
                    manager.onAccessPointDisabled(context);
                }
                break;
            case WIFI_AP_STATE_ENABLED:
                if (manager.getReachabilityConfig().isTetheringEnabled()) {
                    manager.onAccessPointEnabled(context);
                }
                break;
        }
    }

    private boolean isConnectedToWifiIntent(NetworkInfo pNetworkInfo) {
        // All three conditions are needed: info present, connected, and wifi type; a connected
        // mobile network does not count.
        return pNetworkInfo != null
                && pNetworkInfo.isConnected()
                && pNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private boolean isDisconnectedIntent(Context pContext, Intent pIntent, NetworkInfo pNetworkInfo) {
        boolean ret = false;

        L.d("isDisconnectedIntent()");
        if (pNetworkInfo != null) {
            boolean isDisconnectedWifiIntent = false;
            NetworkInfo.State state = pNetworkInfo.getState();
            if ((state.equals(NetworkInfo.State.DISCONNECTED))
                    && (pNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI)) {
                isDisconnectedWifiIntent = true;
            }

            WifiManager wifiManager = (WifiManager) pContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            L.v("Wifi still connected according to wifi manager?: %b, bssid: %s", (connectionInfo != null), (connectionInfo != null) ? connectionInfo.getBSSID() : "-");

            // The broadcast alone is not enough: disconnect is reported only if the wifi manager
            // also shows no BSSID. For example, a DISCONNECTED wifi intent while getBSSID still
            // returns a real address yields false.
            if ((isDisconnectedWifiIntent)
                    && (connectionInfo == null || connectionInfo.getBSSID() == null || connectionInfo.getBSSID().equals(BSSID_NONE))) {
                ret = true;
            }

            L.d("isDisconnectedIntent(): " + ret);

        } else {

            // Without network info the wifi-state extra decides. A missing extra defaults to
            // WIFI_STATE_UNKNOWN and yields false; only DISABLING or DISABLED yield true.
            int wifiState = pIntent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);

            if ((wifiState == WifiManager.WIFI_STATE_DISABLING) || (wifiState == WifiManager.WIFI_STATE_DISABLED)) {
                L.d("isDisconnectedIntent(): true");
                ret = true;
            } else {
                L.d("isDisconnectedIntent(): false");
            }
        }
        return ret;
    }


    /**
     * As an inner class, each instance keeps a reference to the receiver that created it, along
     * with the context and WifiInfo captured at connect time.
     */
    public class VerifySearchDomainResultHandler implements VerifyMMIWifiThread.VerifyMMIWifiResultListener {

        private final Context context;
        private final WifiInfo wifiInfo;

        public VerifySearchDomainResultHandler(final Context c, final WifiInfo pWifiInfo) {
            super();
            context = c;
            wifiInfo = pWifiInfo;
        }

        @Override
        public void handleResult(@VerifyMMIWifiThread.MMI_Wifi final String pMMIWifi) {
            L.d("MMI_Wifi: %s", pMMIWifi);

            // Only MMI_WIFI maps to true; POSSIBLE_3GPLUS_WIFI and NO_MMI_WIFI are both reported
            // as false, but the connection is reported in every case.
            WifiWhitelistManager.getInstance().onWifiConnected(
                    context,
                    wifiInfo.getBSSID(),
                    pMMIWifi.equals(VerifyMMIWifiThread.MMI_WIFI)
            );
        }

    }
}
