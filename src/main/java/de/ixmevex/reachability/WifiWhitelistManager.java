package de.ixmevex.reachability;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import de.ixmevex.logger.L;
import de.ixmevex.utility.util.StringUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Whitelist manager can keep track of Wifi MMI enabled networks and the current tethering mode.
 * If such a request is met (connecting to a Wifi whose BSSID is in its Whitelist or when the own devices is in
 * tethering state) a broadcast is sent indicating the Wifi Presence. Likewise it will inform other
 * components about the absence.
 * To support this manager it should be initialized with two mandatory properties: The instance
 * of {@link IReachabilityConfig} and {@link android.content.Context}.
 */
public class WifiWhitelistManager {
    public static final int WIFI_AP_STATE_ENABLED = 13;
    /**
     * optional extra for intent-filters {@link R.string#reachability_mib_presence_found}, {@link
     * R.string#reachability_mib_presence_lost}, {@link R.string#reachability_wifi_disconnected}
     */
    public static final String INTENT_EXTRA_BSSID =
            "de.ixmevex.reachability.intent.extra.Bssid";
    public static final String MIB_ACCESS_POINT_MODE_BSSID = "MIB_ACCESS_POINT_MODE_BSSID";
    private static final String PERMISSION_MIB_PRESENCE = ".reachability.permission.MIB_PRESENCE";
    private static final int CONNECTION_DROP_DELAY_MILLIS = 10 * 1000;
    /**
     * One process-wide instance, created lazily in the synchronized getInstance().
     */
    private static WifiWhitelistManager instance;
    private final ConnectionDropHandler connectionDropHandler;
    private SharedPreferences sharedPreferences;
    private IReachabilityConfig reachabilityConfig;
    private static final String MMI_ENABLED_WLAN_LIST = "MMI_ENABLED_WLAN_LIST";
    private static final String MMI_LAST_BSSID = "MMI_LAST_BSSID";
    private static final int MSG_CONNECTION_DROP = 113;

    /**
     * The Handler binds to the looper of the thread creating it. The first getInstance() call must
     * therefore come from a thread with a Looper, or this constructor throws.
     */
    private WifiWhitelistManager() {
        this.connectionDropHandler = new ConnectionDropHandler();
    }

    public static synchronized WifiWhitelistManager getInstance() {
        if (instance == null) {
            instance = new WifiWhitelistManager();
        }
        return instance;
    }

    /**
     * true only when an active network exists and its type is Wi-Fi. Whether it is connected is
     * not checked.
     */
    public static boolean hasPhoneWifiEnabledAndConnected(Context context) {
        boolean connectedToWifi = true;
        NetworkInfo wifiNetwork = WifiWhitelistManager.getNetworkInfo(context);
        if (wifiNetwork != null) {
            int networkType = wifiNetwork.getType();
            if (networkType != ConnectivityManager.TYPE_WIFI) {
                connectedToWifi = false;
            }
        } else {
            connectedToWifi = false;
        }
        return connectedToWifi;
    }

    public static boolean isWifiEnabledOnDevice(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext()
                                                .getSystemService(Context.WIFI_SERVICE);
        return wifi.isWifiEnabled();
    }

    public static boolean isAccessPointEnabled(Context context) {
        return getWifiApState(context) == WIFI_AP_STATE_ENABLED;
    }

    public static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getApplicationContext()
                                             .getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo();
    }

    /**
     * Strips every double quote from the extra info, e.g. "\"Home\"" becomes Home. Returns "" when
     * the active network is not Wi-Fi.
     */
    public static String getCurrentWifiNetworkName(Context context) {
        String currentNetwork = "";
        NetworkInfo wifiNetwork = WifiWhitelistManager.getNetworkInfo(context);
        if (wifiNetwork != null && wifiNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
            String wifiNetworkNameWithCommas = wifiNetwork.getExtraInfo();
            currentNetwork = wifiNetworkNameWithCommas != null ? wifiNetworkNameWithCommas.replaceAll("\"", "") : "";
        }
        return currentNetwork;
    }

    /**
     * Calls the method by reflection. Any failure, including a missing method, yields -1, which
     * never equals WIFI_AP_STATE_ENABLED.
     */
    public static int getWifiApState(Context context) {
        int result = -1;
        try {
            WifiManager manager = (WifiManager) context.getApplicationContext()
                                                       .getSystemService(Context.WIFI_SERVICE);
            Method method = manager.getClass().getMethod("getWifiApState");
            if (!method.isAccessible()) {
                method.setAccessible(true);
            }
            result = (Integer) method.invoke(manager);
        } catch (Exception ignored) {
        }
        return result;
    }

    public IReachabilityConfig getReachabilityConfig() {
        checkInitializedOrThrow();
        return reachabilityConfig;
    }

    /**
     * sets the {@link IReachabilityConfig} and {@link SharedPreferences}.
     *
     * @param context {@link Context}
     * @param config  {@link IReachabilityConfig}
     */
    public void initialize(Context context, IReachabilityConfig config) {
        this.reachabilityConfig = config;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    private void checkInitializedOrThrow() {
        if (reachabilityConfig == null || sharedPreferences == null) {
            throw new IllegalStateException(
                    "WifiWhiteListManager should be initialized before use");
        }
    }

    /**
     * returns a list of BSSIDs which have a high value of search domain mib.
     *
     * @return {@link List<String>}
     * @throws IllegalStateException when not initialized first
     */
    private List<String> getMmiEnabledWlanList() throws IllegalStateException {
        checkInitializedOrThrow();
        List<String> mmiEnabledWlanList = new ArrayList<>();
        String mmiEnabledWlans = sharedPreferences.getString(MMI_ENABLED_WLAN_LIST, null);
        if (mmiEnabledWlans != null) {
            String[] mmiEnabledWlanArray = mmiEnabledWlans.split(",");
            mmiEnabledWlanList.addAll(Arrays.asList(mmiEnabledWlanArray));
        }
        return mmiEnabledWlanList;
    }

    /**
     * writes the given List<String> to shared preferences
     *
     * @param mmiEnabledWlanList
     * @throws IllegalStateException when not initialized first
     */
    private void setMmiEnabledWlanList(List<String> mmiEnabledWlanList)
            throws IllegalStateException {
        checkInitializedOrThrow();
        StringBuilder sb = new StringBuilder();
        for (String bssid : mmiEnabledWlanList) {
            sb.append(",").append(bssid);
        }
        // substring(1) drops the leading comma: [a, b] builds ",a,b" and stores "a,b". The list
        // must not be empty, because an empty builder makes substring(1) throw.
        sharedPreferences.edit().putString(MMI_ENABLED_WLAN_LIST, sb.substring(1)).apply();
    }

    /**
     * gets the previous connected BSSID saved in shared preferences
     *
     * @return the last Bssid as a {@link String}
     * @throws IllegalStateException when not initialized first
     */
    private String getLastBssid() throws IllegalStateException {
        checkInitializedOrThrow();
        return sharedPreferences.getString(MMI_LAST_BSSID, null);
    }

    /**
     * saves the last connected Bssid to shared preferences
     *
     * @param bssid
     * @throws IllegalStateException when not initialized first
     */
    private void setLastBssid(String bssid) throws IllegalStateException {
        checkInitializedOrThrow();
        L.d("setLastBssid(): Saving last BSSID: " + bssid);
        sharedPreferences.edit().putString(MMI_LAST_BSSID, bssid).apply();
    }

    /**
     * call when a Wifi is connected
     *
     * @param context                 {@link Context}
     * @param bssid                   the connected bssid
     * @param isSearchDomainMibHigh   if the search domain mib is high add it to the
     *                                MmiEnabledWlanList
     * @see {@link R.string#reachability_mib_presence_found}
     */
    synchronized void onWifiConnected(Context context, String bssid, boolean isSearchDomainMibHigh) {
        L.v("onWifiConnected(): Bssid = %s, isSearchDomainMibHigh = %s (lastBSSID: %s)", bssid,
                isSearchDomainMibHigh, getLastBssid());
        L.v("[WIFI DETECTION] GOT WIFI CONNECTED");
        clearConnectionDropCallbacks(context, bssid);
        setLastBssid(bssid);
        if (isSearchDomainMibHigh) {
            addMmiEnabledWlan(bssid);
        }
        if (isWlanInMMIEnabledWifiList(bssid)) {
            sendMibPresenceFoundBroadcast(context, bssid);
        }
    }

    /**
     * Cancels a pending drop. If the reconnect is to a different BSSID, the old network's drop
     * broadcasts are sent at once. When the BSSID changes, a drop for the previous BSSID is then
     * scheduled CONNECTION_DROP_DELAY_MILLIS (10 s) ahead.
     */
    private void clearConnectionDropCallbacks(Context context, String bssid) {
        if (connectionDropHandler.hasMessages(MSG_CONNECTION_DROP)) {
            L.v("onWifiConnected(): MSG_CONNECTION_DROP exists -> Remove it.");
            connectionDropHandler.removeMessages(MSG_CONNECTION_DROP);
            // if the reconnect is for a totally other bssid, close up the connection the old ssid as well
            if (!connectionDropHandler.isSameAsLastBssid(bssid)) {
                L.v("onWifiConnected(): Reconnected to other BSSID, force sending old wifi drop broadcasts");
                connectionDropHandler.sendDelayedWifiDisconnectBroadcasts();
            } else {
                L.v("onWifiConnected(): Wifi Drop Workaround working… reconnected to same BSSID");
            }
        }

        if (bssid == null || !bssid.equals(getLastBssid())) {
            // Still the previous BSSID here, because onWifiConnected saves the new one only after
            // this method returns.
            connectionDropHandler.setLastBssid(context, getLastBssid());
            L.i("onWifiConnected(): Sending message to keep wifi alive for 10secs… if no reconnect, drop the connection…");
            boolean messageSent = connectionDropHandler.sendEmptyMessageDelayed(MSG_CONNECTION_DROP, CONNECTION_DROP_DELAY_MILLIS);
            L.i("onWifiConnected(): Tried sending message with success: " + messageSent);
            // sendEmptyMessageDelayed returns false when the looper is exiting. In that case the
            // broadcasts go out now instead of after 10 s.
            if (!messageSent) {
                L.w("onWifiConnected(): Message couldn't be sent, killing all directly…");
                connectionDropHandler.sendDelayedWifiDisconnectBroadcasts();
            }
        }
    }

    /**
     * call when a Wifi is disconnected
     *
     * @param context {@link Context}
     * @see {@link R.string#reachability_mib_presence_lost}
     */
    synchronized void onWifiDisconnected(Context context) {
        L.v("onWifiDisconnected(): Last BSSID = %s", getLastBssid());

        if (connectionDropHandler.hasMessages(MSG_CONNECTION_DROP)) {
            L.v("onWifiDisconnected(): MSG_CONNECTION_DROP exists -> Remove it.");
            connectionDropHandler.removeMessages(MSG_CONNECTION_DROP);

            // if the disconnect is from a totally other bssid than the actual one, close up the connection the oldest ssid as well
            if (!connectionDropHandler.isSameAsLastBssid(getLastBssid())) {
                L.v("onWifiDisconnected(): Disconnected from other BSSID, force sending old wifi drop broadcasts");
                connectionDropHandler.sendDelayedWifiDisconnectBroadcasts();
            } else {
                L.v("onWifiDisconnected(): Wifi Drop Workaround working… disconnected to same BSSID");
            }
        }

        // emit after 10 secs WifiDisconnectedBroadcast and MibPresenceLostBroadcast
        connectionDropHandler.setLastBssid(context, getLastBssid());
        L.i("onWifiDisconnected(): Sending message to keep wifi alive for 10secs… if no reconnect, drop the connection…");
        boolean messageSent = connectionDropHandler.sendEmptyMessageDelayed(MSG_CONNECTION_DROP, CONNECTION_DROP_DELAY_MILLIS);
        L.i("onWifiDisconnected(): Tried sending message with success: " + messageSent);
        if (!messageSent) {
            L.w("onWifiDisconnected(): Message couldn't be sent, killing all directly…");
            connectionDropHandler.sendDelayedWifiDisconnectBroadcasts();
        }
    }

    /**
     * adds a new BSSID to the list of MmiEnabledWlanList
     *
     * @param bssid
     * @return true if added, false if it was already added
     * @throws IllegalStateException when not initialized first
     */
    public boolean addMmiEnabledWlan(String bssid) throws IllegalStateException {
        boolean added = false;
        List<String> mmiEnabledWlanList = getMmiEnabledWlanList();
        if (mmiEnabledWlanList.contains(bssid)) {
            L.d("addMmiEnabledWlan(): %s already in MmiEnabledWlanList (size = %d)", bssid,
                    mmiEnabledWlanList.size());
        } else {
            L.d("addMmiEnabledWlan(): adding %s to MmiEnabledWlanList (size = %d)", bssid,
                    mmiEnabledWlanList.size());
            mmiEnabledWlanList.add(0, bssid);
            setMmiEnabledWlanList(mmiEnabledWlanList);
            added = true;
        }
        return added;
    }

    /**
     * checks if the MmiEnabledWlanList contains the given bssid
     *
     * @param bssid
     * @return true if it contains the bssid
     * @throws IllegalStateException
     */
    public boolean isWlanInMMIEnabledWifiList(String bssid) throws IllegalStateException {
        List<String> mmiEnabledWlanList = getMmiEnabledWlanList();
        return mmiEnabledWlanList.contains(bssid);
    }

    public boolean isCurrentWifiMMIEnabled(Context context) throws IllegalStateException {
        checkInitializedOrThrow();
        L.d("isCurrentWifiMMIEnabled()");
        WifiManager wm = (WifiManager) context.getApplicationContext()
                                              .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wm.getConnectionInfo();
        return isWifiMMIEnabled(context, wifiInfo);
    }

    public boolean isWifiMMIEnabled(Context context, WifiInfo wifiInfo)
            throws IllegalStateException {
        checkInitializedOrThrow();
        L.d("isWifiMMIEnabled(): Wifi info = %s", wifiInfo);
        boolean enabled = false;
        if (wifiInfo != null) {
            enabled = isWlanInMMIEnabledWifiList(wifiInfo.getBSSID());
            // In tethering mode the device reports no BSSID, so a null BSSID with tethering
            // configured and the access point on counts as enabled.
            if (wifiInfo.getBSSID() == null && reachabilityConfig.isTetheringEnabled() &&
                    isAccessPointEnabled(context)) {
                enabled = true;
            }
            L.d("isWifiMMIEnabled(): SSID = %s, BSSID = %s, enabled = %b", wifiInfo.getSSID(),
                    wifiInfo.getBSSID(), enabled);
        } else {
            L.w("isWifiMMIEnabled() = %b", enabled);
        }
        return enabled;
    }

    /**
     * sends {@link R.string#reachability_mib_presence_found} permission is {@link
     * #PERMISSION_MIB_PRESENCE}
     *
     * @param context {@link Context}
     * @param bssid   the connected Bssid
     * @throws IllegalStateException when not initialized first
     */
    private void sendMibPresenceFoundBroadcast(Context context, String bssid)
            throws IllegalStateException {
        L.d("sendMibPresenceFoundBroadcast(): bssid = %s", bssid);
        checkInitializedOrThrow();
        // Blank BSSIDs send nothing. Receivers must hold the permission made of the package name
        // plus PERMISSION_MIB_PRESENCE.
        if (!StringUtil.isBlank(bssid)) {
            Intent intent = new Intent(context.getString(R.string.reachability_mib_presence_found));
            intent.putExtra(INTENT_EXTRA_BSSID, bssid);
            context.sendBroadcast(intent, context.getPackageName() + PERMISSION_MIB_PRESENCE);
        } else {
            L.d("sendMibPresenceFoundBroadcast(): Ignored BSSID is null.");
        }
    }

    /**
     * sends {@link R.string#reachability_mib_presence_lost} permission is {@link
     * #PERMISSION_MIB_PRESENCE}
     *
     * @param context {@link Context}
     * @param bssid   the last connected Bssid
     * @throws IllegalStateException when not initialized first
     */
    private void sendMibPresenceLostBroadcast(Context context, String bssid)
            throws IllegalStateException {
        L.d("sendMibPresenceLostBroadcast(): bssid = %s", bssid);
        checkInitializedOrThrow();
        if (!StringUtil.isBlank(bssid)) {
            Intent intent = new Intent(context.getString(R.string.reachability_mib_presence_lost));
            intent.putExtra(INTENT_EXTRA_BSSID, bssid);

            context.sendBroadcast(intent, context.getPackageName() + PERMISSION_MIB_PRESENCE);
        } else {
            L.d("sendMibPresenceLostBroadcast(): Ignored BSSID is null.");
        }
    }

    /**
     * sends {@link R.string#reachability_wifi_disconnected} permission is {@link
     * #PERMISSION_MIB_PRESENCE}
     *
     * @param context {@link Context}
     * @param bssid   the last connected Bssid
     * @throws IllegalStateException when not initialized first
     */
    private void sendWifiDisconnectedBroadcast(Context context, String bssid)
            throws IllegalStateException {
        L.d("sendWifiDisconnectedBroadcast(): bssid = %s", bssid);
        checkInitializedOrThrow();
        if (!StringUtil.isBlank(bssid)) {
            Intent intent =
                    new Intent(context.getString(R.string.reachability_wifi_disconnected));
            intent.putExtra(INTENT_EXTRA_BSSID, bssid);
            context.sendBroadcast(intent, context.getPackageName() + PERMISSION_MIB_PRESENCE);
        } else {
            L.d("sendWifiDisconnectedBroadcast(): Ignored BSSID is null.");
        }
    }

    /**
     * when the access point is enabled the {@link #sendMibPresenceFoundBroadcast(Context, String)}
     * with {@link #MIB_ACCESS_POINT_MODE_BSSID} is sent
     *
     * @param context
     * @throws IllegalStateException when not initialized first
     */
    public void onAccessPointEnabled(Context context) throws IllegalStateException {
        // The fixed pseudo-BSSID MIB_ACCESS_POINT_MODE_BSSID lets receivers tell access-point mode
        // apart from a real Wi-Fi network.
        sendMibPresenceFoundBroadcast(context, MIB_ACCESS_POINT_MODE_BSSID);
    }

    /**
     * when the access point is disabled the {@link #sendMibPresenceLostBroadcast(Context, String)}
     * with {@link #MIB_ACCESS_POINT_MODE_BSSID} is sent
     *
     * @param context
     * @throws IllegalStateException when not initialized first
     */
    public void onAccessPointDisabled(Context context) throws IllegalStateException {
        sendMibPresenceLostBroadcast(context, MIB_ACCESS_POINT_MODE_BSSID);
    }

    /**
     * Holds at most one pending MSG_CONNECTION_DROP, along with the BSSID and context it applies
     * to. It is an inner class so that it can use the outer whitelist and broadcast methods.
     */
    @SuppressLint("HandlerLeak")
    private class ConnectionDropHandler extends Handler {
        private String lastBssid;
        private Context context;

        private void setLastBssid(Context context, String lastBssid) {
            this.context = context;
            this.lastBssid = lastBssid;
        }

        private boolean isSameAsLastBssid(String bssid)
        {
            L.v("isSameAsLastBssid(): lastBssid: %s, bssid: %s", lastBssid, bssid);
            // Two nulls never match, so an unknown BSSID always counts as a different network.
            return lastBssid != null && bssid != null && lastBssid.equals(bssid);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_CONNECTION_DROP) {
                sendDelayedWifiDisconnectBroadcasts();
            }
        }

        private void sendDelayedWifiDisconnectBroadcasts()
        {
            L.d("sendDelayedWifiDisconnectBroadcasts(): Sending Mib presence lost broadcast after waiting %d millis: wifi is disconnected", CONNECTION_DROP_DELAY_MILLIS);
            L.v("sendDelayedWifiDisconnectBroadcasts(): Last bssid = %s", lastBssid);
            // The lost broadcast is sent only for whitelisted BSSIDs. The disconnected broadcast
            // below goes out for any non-blank BSSID.
            if (isWlanInMMIEnabledWifiList(lastBssid) && context != null) {
                L.v("sendDelayedWifiDisconnectBroadcasts(): sendMibPresenceLostBroadcast = %s", lastBssid);
                sendMibPresenceLostBroadcast(context, lastBssid);
            } else {
                L.w("sendDelayedWifiDisconnectBroadcasts(): Wifi not in mmiEnabled, not sending sendMibPresenceLostBroadcast");
            }
            // context stays null until setLastBssid has been called once.
            if (context != null) {
                sendWifiDisconnectedBroadcast(context, lastBssid);
            }
        }
    }
}
