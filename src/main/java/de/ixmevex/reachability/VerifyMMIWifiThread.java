/*
 * Classifies the currently connected wifi on a background thread and hands one of three result
 * strings to a listener. When the given WifiInfo has a non-blank BSSID, run binds the process to
 * the wifi network and derives the dotted IP from the WifiInfo. It checks that IP against three
 * subnet prefixes, then resolves two host names to see whether either answers with one of three
 * expected addresses, and afterwards clears the binding. Without a BSSID the result is NO_MMI_WIFI
 * and no lookup happens. The listener is called on this thread, not on the thread that started it.
 */
package de.ixmevex.reachability;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.os.Build;

import de.ixmevex.logger.L;
import de.ixmevex.utility.util.StringUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class VerifyMMIWifiThread extends Thread {

    private final static String MIBHIGH_SUFFIX = ".mibhigh.";
    private final static String MIB2P_SUFFIX = ".mib2p.";

    private static final String MIB1_SUBNET = "192.168.1.";
    private static final String MIB1_DNS = "192.168.1.1";
    private static final String MIB2_SUBNET = "10.173.189.";
    private static final String MIB2P_SUBNET = "10.174.189.";
    private static final String MIB2_DNS = "10.173.189.1";
    private static final String MIB2P_DNS = "10.174.189.1";

    public static final String MMI_WIFI = "MMI_WIFI";
    public static final String NO_MMI_WIFI = "NO_MMI_WIFI";
    public static final String POSSIBLE_3GPLUS_WIFI = "POSSIBLE_3GPLUS_WIFI";

    private final Context context;
    /**
     * Snapshot supplied by the caller; BSSID and IP address are read from it, not queried again
     * from the wifi service.
     */
    private final WifiInfo mWifiInfo;
    private final VerifyMMIWifiResultListener mVerifyMMIWifiListener;

    public VerifyMMIWifiThread(final Context pContext, final WifiInfo pWifiInfo, final VerifyMMIWifiResultListener pVerifyMMIWifiListener) {
        super();
        context = pContext;
        mWifiInfo = pWifiInfo;
        mVerifyMMIWifiListener = pVerifyMMIWifiListener;
    }

    @Override
    public void run() {

        // Default kept when the BSSID is blank, so the listener still receives a value without any
        // network work.
        String mmiWifi = NO_MMI_WIFI;
        final String bssid = mWifiInfo.getBSSID();
        if (!StringUtil.isBlank(bssid)) {
            // Binding must come before getMMIWifiType so its DNS lookups go through wifi rather
            // than another default network; below API 21 this does nothing.
            bindProcessToWifi();

            mmiWifi = getMMIWifiType();

            // The binding is process-wide, so until it is cleared every new connection the app
            // opens is routed over wifi.
            releaseProcessFromWifi();
        }
        // Called on this worker thread at the end of run, not on the thread that created the
        // object.
        mVerifyMMIWifiListener.handleResult(mmiWifi);
    }

    private void releaseProcessFromWifi() {
        // Binding to a null network removes the process binding and returns traffic to the system
        // default.
        bindProcessToNetwork(context, null);
    }

    private void bindProcessToWifi() {
        // route the process traffic through the wifi network while it is being checked
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This may be null when no wifi network is found; binding to null then just leaves the
            // process unbound.
            final Network wifiNetwork = getWifiNetwork(context);
            bindProcessToNetwork(context, wifiNetwork);
        }
    }

    /**
     * @return MMI_WIFI, POSSIBLE_3GPLUS_WIFI, NO_MMI_WIFI
     */
    @SuppressLint("DefaultLocale")
    @MMI_Wifi
    private String getMMIWifiType() {

        // WifiInfo gives the IPv4 address as an int with the first octet in the lowest byte, so
        // shifts of 0, 8, 16 and 24 yield the octets in order; for example 0x0201A8C0 becomes
        // 192.168.1.2.
        int ip = mWifiInfo.getIpAddress();
        String ipString = String.format(
                "%d.%d.%d.%d",
                (ip & 0xff),
                (ip >> 8 & 0xff),
                (ip >> 16 & 0xff),
                (ip >> 24 & 0xff));

        String mibWifi = NO_MMI_WIFI;
        // A wrong subnet gives NO_MMI_WIFI. A MIB1_SUBNET address gives MMI_WIFI when checkDNS
        // passes, otherwise POSSIBLE_3GPLUS_WIFI. A MIB2 or MIB2P address gives MMI_WIFI only when
        // checkDNS passes, otherwise it stays NO_MMI_WIFI.
        if (checkSubnet(ipString)) {
            if (ipString.startsWith(MIB1_SUBNET)) {
                if (checkDNS()) {
                    mibWifi = MMI_WIFI;
                } else {
                    mibWifi = POSSIBLE_3GPLUS_WIFI;
                }
            } else {
                if (checkDNS()) {
                    mibWifi = MMI_WIFI;
                }
            }
        }

        return mibWifi;
    }

    /**
     * @return true if it's MIB1/MIB2/MIB2+ subnet
     */
    private boolean checkSubnet(final String pIpAddress) {
        if (pIpAddress.startsWith(MIB1_SUBNET)
                || pIpAddress.startsWith(MIB2_SUBNET)
                || pIpAddress.startsWith(MIB2P_SUBNET)) {
            return true;
        } else {
            L.w("wrong subnet (%s). ignore searchDomain! should be '%s', '%s' or '%s'", pIpAddress, MIB1_SUBNET, MIB2_SUBNET, MIB2P_SUBNET);
            return false;
        }
    }

    /**
     * @return true if DNS of searchdomain is MIB1/MIB2/MIB2+
     */
    private boolean checkDNS() {

        boolean isMibDns = false;
        try {
            // An unresolvable name raises UnknownHostException, which counts as a failed check
            // instead of being propagated.
            final InetAddress inetAddress2 = InetAddress.getByName("hotspot.mibhigh");
            String addrString = inetAddress2.getHostAddress();
            L.v("found mib high DNS at %s", addrString);

            if (addrString != null) {
                isMibDns = isMibDnsAddress(addrString);
            }
        } catch (final UnknownHostException ex) {
            L.v("not mibhigh");
        }

        // The second name is tried only when the first did not resolve or resolved to an address
        // outside the three expected ones.
        if (!isMibDns) {
            //mib2p check
            try {
                final InetAddress inetAddress2 = InetAddress.getByName("hotspot.mib2p");
                String addrString = inetAddress2.getHostAddress();
                L.v("found mib2p DNS at %s", addrString);

                if (addrString != null) {
                    isMibDns = isMibDnsAddress(addrString);
                }
            } catch (final UnknownHostException ex) {
                L.v("not mib2p");
            }
        }

        return isMibDns;
    }

    private boolean isMibDnsAddress(String addrString) {
        // Exact string comparison: either host name passes if it resolves to any of the three
        // constants, and any other address fails.
        return addrString.equals(MIB1_DNS) || addrString.equals(MIB2_DNS) || addrString.equals(MIB2P_DNS);
    }

    /**
     * Bind the current process to the Network.
     */
    private void bindProcessToNetwork(final Context context, final Network network) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // From API 23 the instance method is used, API 21 and 22 fall back to the static call, and
        // older versions stay unbound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            bindProcessToNetworkApi23(connectivityManager, network);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bindProcessToNetworkApi21(network);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void bindProcessToNetworkApi23(final ConnectivityManager connectivityManager, final Network network) {
        connectivityManager.bindProcessToNetwork(network);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @SuppressWarnings("deprecation")
    private void bindProcessToNetworkApi21(final Network network) {
        // setProcessDefaultNetwork is available from API 21 on
        ConnectivityManager.setProcessDefaultNetwork(network);
    }

    /**
     * @return the network used by wifi
     */
    private Network getWifiNetwork(final Context context) {
        // Returns the first network, in getAllNetworks order, whose NetworkInfo reports TYPE_WIFI,
        // or null when none does or the service is unavailable.
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = null;

        if (connectivityManager != null) {
            final Network[] networks = connectivityManager.getAllNetworks();
            for (final Network aNetwork : networks) {
                final NetworkInfo networkInfo = connectivityManager.getNetworkInfo(aNetwork);
                if (networkInfo != null) {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        network = aNetwork;
                        break;
                    }
                }
            }
        }
        return network;
    }

    /**
     * Receives MMI_WIFI, POSSIBLE_3GPLUS_WIFI or NO_MMI_WIFI at the end of run.
     */
    public interface VerifyMMIWifiResultListener {
        void handleResult(@MMI_Wifi final String pMMIWifi);
    }

    /**
     * Marker applied to getMMIWifiType and to the listener parameter; it declares no members.
     */
    public @interface MMI_Wifi {
    }


}
