package de.ixmevex.reachability;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import de.ixmevex.logger.L;
import de.ixmevex.utility.util.IOUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.Semaphore;

/**
 * Static helpers only. Every method reads system services on each call and keeps no state.
 */
public class ReachabilityManager {
    // timeout in milliseconds for the reachability check
    private static final long IS_REACHABLE_CHECK_TIMEOUT = 8000;

    public static final int DEFAULT_WEB_PORT = 80;

    /**
     * Getter for the bSSID of the current connected wifi
     *
     * @param pContext app context
     * @return bSSID address or null, if not connected
     */
    public static String getWifiBssidIfConnected(Context pContext) {

        // Null when there is no connection info or no BSSID. Otherwise the BSSID is returned with
        // surrounding whitespace removed.
        final WifiManager manager = (WifiManager) pContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        final WifiInfo info = manager.getConnectionInfo();

        String bssID = null;

        if (info != null) {
            if (info.getBSSID() != null) {
                bssID = info.getBSSID();
                bssID = bssID.trim();
            }
        }

        return bssID;
    }

    /**
     * Getter for the name of the current connected wifi
     *
     * @param pContext app context
     * @return Wifi name or null, if not connected
     */
    public static String getWifiNameIfConnected(Context pContext) {

        // Same null rules as the BSSID getter; the platform's unknown-network placeholder also
        // yields null. The name is trimmed but otherwise returned as reported.
        final WifiManager manager = (WifiManager) pContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        final WifiInfo info = manager.getConnectionInfo();

        String name = null;

        if (info != null) {
            if (info.getSSID() != null && !"<unknown ssid>".equals(info.getSSID())) {
                name = info.getSSID();
                name = name.trim();
            }
        }

        return name;
    }

    /**
     * Checks if the wifi is connected on the device
     *
     * @param pContext app context
     * @return true if the device has wifi connection
     */
    public static boolean isWifiConnected(Context pContext) {

        // Looks only at the wifi network, regardless of which network is currently active.
        final NetworkInfo networkInfo = getNetworkInfo(pContext);
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Returns the wifi-typed network info, which may be null. Every caller maps null to false.
     */
    private static NetworkInfo getNetworkInfo(Context pContext) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Checks if the wifi is connected or is connecting on the device
     *
     * @param pContext app context
     * @return true if the device has wifi connection established or in progress
     */
    public static boolean isWifiConnectedOrConnecting(Context pContext) {
        final NetworkInfo networkInfo = getNetworkInfo(pContext);
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Checks if the wifi is enabled. Availability does not say anything about the connection state.
     *
     * @param pContext app context
     * @return true if the wifi is enabled
     */
    public static boolean isWifiEnabled(final Context pContext) {
        // isAvailable on the wifi info stands for "enabled"; it can be true while not connected.
        final NetworkInfo networkInfo = getNetworkInfo(pContext);
        return networkInfo != null && networkInfo.isAvailable();
    }

    /**
     * Checks if the device is currently connected or is connecting via the active network
     *
     * @param pContext the application context
     * @return true if and only if currently (or about to be) connected via the active network
     */
    public static boolean isConnectedOrConnecting(Context pContext) {
        // Unlike the wifi checks, this uses the active network, whatever its type. No active
        // network means false.
        final ConnectivityManager connectivityManager = (ConnectivityManager) pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Checks if the device is currently connected or is connecting via the active network and throws a NoConnectivityException otherwise
     *
     * @param pContext the application context
     * @return true if currently (or about to be) connected via the active network
     * @throws NoConnectivityException if not connected or connecting via the currently active network
     */
    public static boolean isConnectedOrConnectingOrThrow(final Context pContext) throws NoConnectivityException {
        // Never returns false: the result is either true or an exception.
        if (!ReachabilityManager.isConnectedOrConnecting(pContext)) {
            throw new NoConnectivityException("This device is not connected or connecting via the currently active network!");
        }
        return true;
    }

    /**
     * Checks if the given host at given port is reachable. Note, this method is unsuitable for UI-threads, because it will block for a
     * long time (seconds) if no network is available. This method will use the complete available network-interface (like
     * {@link #isConnectedOrConnecting(Context)} does and hence will respect higher priority/faster networks over slower networks.
     *
     * @param pContext  the application context
     * @param pHostName the DNS/IP address of the host we attempt to reach
     * @param pPort     the port on which we want to access the host
     * @return true if and only if the connection via the currently active network is established
     */
    public static boolean isReachableBlocking(Context pContext, String pHostName, int pPort) {

        // Mutable holder, because the anonymous thread cannot assign a captured local. It stays
        // false unless the socket connects.
        final Reachability reachability = new Reachability();

        final long startTime = System.currentTimeMillis();
        // Without connectivity, no thread is started and the method returns false at once.
        if (isConnectedOrConnecting(pContext)) {

            // One permit: the caller takes it before starting the threads, so the second acquire
            // waits until either thread releases. Whichever thread finishes first decides when the
            // caller continues. The later release only adds an unused permit to this local
            // semaphore.
            final Semaphore semaphore = new Semaphore(1);

            final Thread networkThread = new Thread() {
                @SuppressWarnings("synthetic-access")
                @Override
                public void run() {
                    Socket socket = null;
                    try {
                        socket = new Socket();
                        // The same 8000 ms bounds the connect attempt. Any IOException, including
                        // a timeout or a failed lookup, leaves the result false.
                        socket.connect(new InetSocketAddress(pHostName, pPort), (int) IS_REACHABLE_CHECK_TIMEOUT);
                        reachability.isReachable = socket.isConnected();
                    } catch (IOException e) {
                        L.d(e, "Caught exception while trying to reach %s", pHostName);
                    } finally {
                        IOUtils.closeSilently(socket);
                    }
                    // Reached after a successful connect or a caught IOException.
                    semaphore.release();
                }
            };

            // Watchdog: after the timeout, or when interrupted, it wakes the caller even if the
            // connect attempt has not returned.
            final Thread sleepThread = new Thread() {
                @SuppressWarnings("synthetic-access")
                @Override
                public void run() {
                    try {
                        Thread.sleep(IS_REACHABLE_CHECK_TIMEOUT);
                    } catch (InterruptedException e) {
                        //do nothing
                    }
                    networkThread.interrupt();
                    semaphore.release();
                }
            };

            try {
                semaphore.acquire();
                networkThread.start();
                sleepThread.start();
                // In the worst case this blocks for about the timeout, 8000 ms.
                semaphore.acquire();
                semaphore.release();
            } catch (InterruptedException e) {
                // Restores the interrupt flag. The result keeps whatever value it had.
                Thread.currentThread().interrupt();
            } finally {
                // Stops the watchdog early when the connect finished first. The result is read
                // right after this.
                sleepThread.interrupt();
                networkThread.interrupt();
            }
        }

        L.v("isReachableBlocking(%s, %d): result = %b, consumed time = %d [ms]", pHostName, pPort, reachability.isReachable, (System.currentTimeMillis() - startTime));
        return reachability.isReachable;
    }

    /**
     * Checks if the given host at given port is reachable. Note, this method is unsuitable for UI-threads, because it will block for a
     * long time (seconds) if no network is available. This method will use the complete available network-interface (like
     * {@link #isConnectedOrConnecting(Context)} does and hence will respect higher priority/faster networks over slower networks.
     *
     * @param pContext  the application context
     * @param pHostName the DNS/IP address of the host we attempt to reach
     * @param pPort     the port on which we want to access the host
     * @return true if and only if the connection via the currently active network is established
     * @throws HostUnreachableException if the given host is unreachable within {@link #IS_REACHABLE_CHECK_TIMEOUT} milliseconds
     */
    public static boolean isReachableOrThrowBlocking(final Context pContext, final String pHostName, final int pPort)
            throws ReachabilityManager.HostUnreachableException, NoConnectivityException {
        // Checked first, so a missing network surfaces as NoConnectivityException rather than
        // HostUnreachableException.
        ReachabilityManager.isConnectedOrConnectingOrThrow(pContext);
        if (!ReachabilityManager.isReachableBlocking(pContext, pHostName, pPort)) {
            throw new ReachabilityManager.HostUnreachableException("Host " + pHostName + " was not reachable!");
        }
        return true;
    }

    /**
     * Exception indicating that no current connectivity exists (i.e. the device is neither currently connected nor about to be connected)
     */
    public static class NoConnectivityException extends IOException {

        private static final long serialVersionUID = -4855614563804423612L;

        /**
         * Constructs a {@link NoConnectivityException} with {@code null} as its error detail message.
         */
        public NoConnectivityException() {
            super();
        }

        /**
         * Constructs a new {@link NoConnectivityException} with the current stack trace and the specified
         * detail message.
         *
         * @param pMessage the detail message for this exception.
         * @see Throwable#getMessage
         */
        public NoConnectivityException(String pMessage) {
            super(pMessage);
        }

        /**
         * Constructs a new {@link NoConnectivityException} with the specified detail message and the
         * specified cause.
         *
         * @param pMessage the detail message for this exception.
         * @param pCause   the cause of this exception, {@code null} for unknown cause.
         * @see Throwable#getMessage
         * @see Throwable#getCause
         */
        public NoConnectivityException(String pMessage, Throwable pCause) {
            super(pMessage, pCause);
        }

        /**
         * Constructs a new {@link NoConnectivityException} with the specified cause and a
         * detail message of {@code (cause==null ? null : cause.toString())} (which
         * typically contains the class and detail message of cause).
         *
         * @param pCause the cause of this throwable. {@code null} for unknown cause.
         * @see Throwable#getCause
         */
        public NoConnectivityException(Throwable pCause) {
            super(pCause);
        }
    }

    /**
     * Exception indicating that a host was not reachable with the current connectivity.
     */
    public static class HostUnreachableException extends IOException {

        private static final long serialVersionUID = -6335940380100261611L;

        /**
         * Constructs a {@link HostUnreachableException} with {@code null} as its error detail message.
         */
        public HostUnreachableException() {
            super();
        }

        /**
         * Constructs a new {@link HostUnreachableException} with the current stack trace and the specified
         * detail message.
         *
         * @param pMessage the detail message for this exception.
         * @see Throwable#getMessage
         */
        public HostUnreachableException(String pMessage) {
            super(pMessage);
        }

        /**
         * Constructs a new {@link HostUnreachableException} with the specified detail message and the
         * specified cause.
         *
         * @param pMessage the detail message for this exception.
         * @param pCause   the cause of this exception, {@code null} for unknown cause.
         * @see Throwable#getMessage
         * @see Throwable#getCause
         */
        public HostUnreachableException(String pMessage, Throwable pCause) {
            super(pMessage, pCause);
        }

        /**
         * Constructs a new {@link HostUnreachableException} with the specified cause and a
         * detail message of {@code (cause==null ? null : cause.toString())} (which
         * typically contains the class and detail message of cause).
         *
         * @param pCause the cause of this throwable. {@code null} for unknown cause.
         * @see Throwable#getCause
         */
        public HostUnreachableException(Throwable pCause) {
            super(pCause);
        }
    }

    /**
     * Written only by the network thread and read by the caller.
     */
    private static class Reachability {

        private boolean isReachable = false;

    }
}
