/*
 * Runs the Android service that keeps the phone reachable for an RHMI connection over Wi-Fi. On
 * creation it takes a Wi-Fi lock and a partial wake lock and starts the RHMI web server, retrying
 * with growing delays. Once the server runs, it starts a connection handler thread that gets a TCP
 * server socket plus a multicast group and port. Creation and teardown run as runnables on one
 * handler thread, while web-server retries and vehicle-connect events run on a second one. A
 * short-lived extra thread does the connection handler setup, guarded by an atomic flag so only
 * one setup runs at a time.
 */
package de.ixmevex.rhmi.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.ixmevex.logger.L;
import de.ixmevex.mediaconnection.MediaConnectionState;
import de.ixmevex.mediaconnection.MediaConnectionStateProducer;
import de.ixmevex.mediaconnection.MediaConnectionStateType;
import de.ixmevex.notificationkit.NotificationHelper;
import de.ixmevex.reachability.VerifyMMIWifiThread;
import de.ixmevex.rhmi.VehicleDataSubscriptionManager;
import de.ixmevex.rhmi.client.vehicle.Vehicle;
import de.ixmevex.rhmi.service.event.VinEvent;
import de.ixmevex.rhmi.service.httpserver.RHMIWebServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

public class RHMIService extends Service {

    /**
     * Appended to the package name to form the permission that receivers need to get the
     * vehicle-disconnected broadcast sent in onDestroy.
     */
    public static final String PERMISSION_VEHICLE_CONNECTIVITY_SUFFIX = ".rhmi.VEHICLE_CONNECTIVITY";

    /**
     * The manager singletons are fetched when the instance is constructed, before onCreate runs.
     */
    @NonNull
    protected VehicleDataSubscriptionManager subscriptionManager = VehicleDataSubscriptionManager.getInstance();

    @NonNull
    protected MediaConnectionStateProducer mediaConnectionStateProducer = MediaConnectionStateProducer.getInstance();

    @NonNull
    protected RhmiApplicationManager applicationManager = RhmiApplicationManager.getInstance();
    @NonNull
    protected RhmiConfiguration rhmiConfiguration = applicationManager.getRhmiConfiguration();

    @NonNull
    protected NotificationHelper notificationHelper = applicationManager.getNotificationHelper();

    /**
     * Same tag adds the sticky notification in createNotification and cancels it in onDestroy.
     */
    public static final String STICKY_NOTIFICATION_TAG = "RHMINotificationTag";
    /**
     * Defaults used by setupConnectionHandler when the system properties below are not set.
     */
    private static final String MULTICAST_GROUP = "239.255.255.239";
    private static final int MULTICAST_PORT = 9111;
    /** Settings that point the advertisement elsewhere, e.g. at a head unit on this machine. */
    public static final String SETTING_DISCOVERY_GROUP = "rhmi.discovery.group";
    /**
     * Read with Integer.getInteger, so a missing or non-numeric value falls back to
     * MULTICAST_PORT.
     */
    public static final String SETTING_DISCOVERY_PORT = "rhmi.discovery.port";


    private static final String HANDLER_THREAD_NAME_WEBRADIO = "WebRadioStartServerHandlerThread";
    private static final String HANDLER_THREAD_NAME_RHMI = "RhmiServiceHandlerThread";

    /**
     * Hosts the retry runnables and the vehicle-connect runnable; onDestroy clears its queue,
     * which cancels any pending retry.
     */
    @Nullable
    private HandlerThread webRadioStartServerHandlerThread;

    @Nullable
    private Handler webradioStartServerHandler;

    /**
     * Starts at 1 and multiplies the retry delay; it is reset to 1 whenever the server is found
     * running.
     */
    @NonNull
    private final AtomicInteger retryStartWebServerCount = new AtomicInteger(1);

    @NonNull
    private RetryStartWebserverAndConnectionHandlerIfNotRunning retryStartWebServerRunnable = new RetryStartWebserverAndConnectionHandlerIfNotRunning();

    /**
     * Used as milliseconds despite the name; delay = count × 10000, so retries wait 10 s, 20 s, …
     * up to 60 s at count 6, after which no retry is scheduled.
     */
    private static final long RETRY_WEBSERVER_START_SECONDS = 10_000L;
    private static final int MAX_RETRY_COUNT = 6;

    /**
     * Checks the current Wi-Fi connection on a VerifyMMIWifiThread and starts this service from
     * its result callback; nothing is started if the WifiManager is unavailable.
     */
    public static void startIfCurrentWlanIsMmi(final Context context) {
        WifiManager wifimanager = (WifiManager) context.getApplicationContext().getSystemService(WIFI_SERVICE);

        if (wifimanager != null) {
            WifiInfo wi = wifimanager.getConnectionInfo();
            VerifyMMIWifiThread verifyMMIWifiThread = new VerifyMMIWifiThread(context, wi, new VerifyMMIWifiThread.VerifyMMIWifiResultListener() {
                @Override
                public void handleResult(@VerifyMMIWifiThread.MMI_Wifi String mmi_wifi) {
                    // Any result other than "NO_MMI_WIFI" starts the service; if it is already
                    // running, Android does not call onCreate again.
                    if (!mmi_wifi.equals("NO_MMI_WIFI")) {
                        context.startService(new Intent(context, RHMIService.class));
                    }
                }
            });
            verifyMMIWifiThread.start();
        } else {
            L.e("failed to get the WiFi information from system");
        }
    }

    @Override
    public void onCreate() {
        L.i("onCreate()");
        super.onCreate();

        L.v("onCreate(): Creating handler threads.");
        // Each HandlerThread must be started before its getLooper is used to build the Handler
        // below.
        webRadioStartServerHandlerThread = new HandlerThread(HANDLER_THREAD_NAME_WEBRADIO);
        webRadioStartServerHandlerThread.start();
        handlerThread = new HandlerThread(HANDLER_THREAD_NAME_RHMI);
        handlerThread.start();

        L.v("onCreate(): Creating handlers.");
        webradioStartServerHandler = new Handler(webRadioStartServerHandlerThread.getLooper());
        handler = new Handler(handlerThread.getLooper());

        L.v("onCreate(): Creating and submitting onCreate runnable.");
        // Locks and the first server start run off the main thread. isActive becomes true right
        // after the first attempt, and the earliest retry runs 10000 ms later, so it sees the
        // service as active.
        handler.post(new Runnable() {
            @Override
            public void run() {
                WifiManager wifimanager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                L.i("onCreate(): > ***** Create wifi lock");
                // WIFI_MODE_FULL keeps the Wi-Fi radio on, and the partial wake lock keeps the CPU
                // running with the screen off; both are released in onDestroy.
                RHMIService.this.wifiLock = wifimanager.createWifiLock(WifiManager.WIFI_MODE_FULL, "rhmiWifiLock");
                L.i("onCreate(): > ***** Acquire wifi lock");
                RHMIService.this.wifiLock.acquire();
                L.i("onCreate(): > ***** Acquired wifi lock");

                PowerManager manager = (PowerManager) getSystemService(POWER_SERVICE);
                L.i("onCreate(): > ***** Create wake lock");
                RHMIService.this.wakeLock = manager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "rhmiWakeLock");
                L.i("onCreate(): > ***** Acquire wake lock");
                RHMIService.this.wakeLock.acquire();
                L.i("onCreate(): > ***** Acquired wake lock");

                L.v("onCreate(): Start web server.");
                tryToStartWebServerOrAddRetryIfNotSuccessful();

                isActive = true;
                L.d("onCreate(): Service started.");
            }
        });
    }

    @Override
    public void onDestroy() {
        L.i("onDestroy()");
        L.v("onDestroy(): Creating and submitting onDestroy runnable.");
        // Posted to the same handler as the creation runnable, so teardown runs after it.
        // super.onDestroy returns without waiting for this cleanup.
        handler.post(new Runnable() {
            @Override
            public void run() {
                L.v("onDestroy(): Remove retry runnable.");
                // Pending retries are dropped before the thread quits, and the count is reset to
                // its start value.
                webradioStartServerHandler.removeCallbacksAndMessages(null);
                webRadioStartServerHandlerThread.quit();
                retryStartWebServerCount.set(1);

                L.v("onDestroy(): Remove notification.");
                notificationHelper.cancelNotification(STICKY_NOTIFICATION_TAG);

                L.v("onDestroy(): Send vehicle disconnected broadcast.");
                Intent iVehicleDisconnected = new Intent(getString(R.string.action_vehicle_disconnected));
                // Only receivers holding the package-specific permission get this broadcast.
                sendBroadcast(iVehicleDisconnected, getPackageName() + PERMISSION_VEHICLE_CONNECTIVITY_SUFFIX);

                L.v("onDestroy(): Call on disconnect on application manager.");
                applicationManager.onDisconnect();

                L.v("onDestroy(): Update connection state.");
                // Reports DISCONNECTED while remote HMI is still enabled in the configuration,
                // DEACTIVATED otherwise.
                mediaConnectionStateProducer.setConnectionState(MediaConnectionStateType.ONLINEMUSIC,
                        rhmiConfiguration.isRemoteHMIEnabled(RHMIService.this) ? MediaConnectionState.DISCONNECTED : MediaConnectionState.DEACTIVATED);

                // The locks are null if the creation runnable never reached them.
                if (wifiLock != null) {
                    L.i("onDestroy(): < ***** Release wifi lock");
                    wifiLock.release();
                    L.i("onDestroy(): < ***** Released wifi lock");
                }
                if (wakeLock != null) {
                    L.i("onDestroy(): < ***** Release wake lock");
                    wakeLock.release();
                    L.i("onDestroy(): < ***** Released wake lock");
                }

                if (connectionHandlerThread != null) {
                    L.v("onDestroy(): Kill connection handler thread.");
                    connectionHandlerThread.shutDown();
                }

                if (server != null) {
                    L.v("onDestroy(): Stop web server.");
                    server.shutdown();
                }

                L.v("onDestroy(): Quit handler thread.");
                // Quit last, so this runnable finishes first; anything posted to the handler
                // afterwards does not run.
                handlerThread.quit();

                isActive = false;
                L.d("onDestroy(): Service destroyed.");
            }
        });
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public @NonNull VehicleDataSubscriptionManager getSubscriptionManager() {
        return subscriptionManager;
    }

    public Vehicle getVehicle() {
        return vehicle;
    }

    /**
     * Stores the vehicle for getVehicle and announces the connection. The VIN event and CONNECTED
     * state go through the web-radio handler thread, while applicationManager.onConnect runs on
     * the caller's thread, so their relative order is not fixed.
     */
    public void onConnectedToVehicle(final Vehicle vehicle) {
        this.vehicle = vehicle;

        webradioStartServerHandler.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new VinEvent(vehicle.getVIN()));
                mediaConnectionStateProducer.setConnectionState(MediaConnectionStateType.ONLINEMUSIC,
                        MediaConnectionState.CONNECTED);
            }
        });


        applicationManager.onConnect(vehicle);
    }

    /**
     * Goes to the foreground only when a default launch activity exists; otherwise it logs a
     * warning and the service stays in the background.
     */
    private void createNotification() {
        String title = getString(R.string.rhmi_notification_message);
        String entryPointComponentClassName = notificationHelper.getDefaultLaunchActivity();
        if (entryPointComponentClassName != null) {
            notificationHelper.addNotification(title, entryPointComponentClassName, true, STICKY_NOTIFICATION_TAG);
            startForeground(notificationHelper.getNotificationID(), notificationHelper.getNotification());
        } else {
            L.w("no default launch activity set -> can't create notification and start foreground RHMIService");
        }
    }

    public boolean isActive() {
        return isActive;
    }

    /**
     * Synchronized so two callers cannot both create a server. The server is created once, after
     * the IPv4 preference properties are set so its sockets are built with them. startIfNotRunning
     * is called on every call, and its result decides success.
     */
    private synchronized boolean startWebserverIfNotRunning() {
        if (server == null) {
            System.setProperty("java.net.preferIPv4Stack", "true");
            System.setProperty("java.net.preferIPv6Addresses", "false");

            server = new RHMIWebServer(getApplicationContext());
        }
        return server.startIfNotRunning();
    }

    @Nullable
    public RHMIWebServer getWebServer() {
        return server;
    }

    /**
     * On success it resets the count and starts the connection handler. On failure with count ≤ 6
     * it schedules the retry runnable after count × 10000 ms. At count 7 the failure is only
     * returned and nothing more is scheduled, so there are 7 attempts in all.
     */
    private void tryToStartWebServerOrAddRetryIfNotSuccessful() {
        L.v("tryToStartWebServerOrAddRetryIfNotSuccessful()");
        boolean isWebServerStarted = startWebserverIfNotRunning();
        if (isWebServerStarted) {
            retryStartWebServerCount.set(1);

            L.i("tryToStartWebServerOrAddRetryIfNotSuccessful(): Web server has been started. -> Starting connection handler!");
            startConnectionHandlerIfNotRunning();

        } else if (retryStartWebServerCount.get() <= MAX_RETRY_COUNT) {

            long retryDelay = retryStartWebServerCount.get() * RETRY_WEBSERVER_START_SECONDS;
            L.i("tryToStartWebServerOrAddRetryIfNotSuccessful(): Web server could not be started, current retry count = %d, retry in %d ms.", retryStartWebServerCount.get(), retryDelay);

            webradioStartServerHandler.postDelayed(retryStartWebServerRunnable, retryDelay);
        }
    }

    /**
     * The atomic flag lets only one startup run at a time; a call during a running startup is
     * logged and dropped, not queued.
     */
    private void startConnectionHandlerIfNotRunning() {
        L.v("attempting to start rhmi connection handler thread");

        if (isStarting.compareAndSet(false, true)) {
            L.v("starting rhmi connection handler thread");

            // Runs on its own thread because setupConnectionHandler can loop and sleep while it
            // waits for a local address.
            Thread start = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Does nothing if a handler thread already exists and is alive.
                        if (connectionHandlerThread == null || !connectionHandlerThread.isAlive()) {
                            if (setupConnectionHandler()) {
                                try {
                                    connectionHandlerThread.start();
                                    createNotification();
                                } catch (IllegalStateException ise) {
                                    L.e(ise, "Illegal State Exception while starting Connection Handler");
                                    // The failed thread is shut down and cleared, so the next
                                    // start builds a new one; a Thread cannot be started twice.
                                    shutdownAndResetThread();
                                } catch (IllegalThreadStateException e) {
                                    L.e(e, "Illegal State Exception while starting Connection Handler");
                                    shutdownAndResetThread();
                                }
                                L.d("started ConnectionHandler thread");
                            } else {
                                L.w("Error setting up Connection Handler thread.");
                            }
                        }
                    } finally {
                        // Cleared in finally so a failed or throwing setup does not block all
                        // later start requests.
                        isStarting.set(false);
                        L.v("startup complete");
                    }
                }
            });
            start.start();
        } else {
            L.w("received start command while in startup, ignoring");
        }
    }

    private void shutdownAndResetThread() {
        if (connectionHandlerThread != null) {
            connectionHandlerThread.shutDown();
            connectionHandlerThread = null;
        }
    }

    /**
     * Returns true only when a TCP socket, the multicast address and a new handler thread were all
     * created.
     */
    private boolean setupConnectionHandler() {
        // Tries the Wi-Fi address first, then the tethering address if tethering is enabled. A
        // thrown lookup pauses 300 ms before the next try. The found address stays in the field,
        // so later setups skip this loop.
        while (localAddress == null) {
            try {
                localAddress = getAddressInLocalNetwork();
                if (localAddress == null && rhmiConfiguration.isTetheringEnabled()) {
                    localAddress = getWifiApIpAddress();
                }
            } catch (Exception e) {
                L.w("Couldn't find local address: %s. Retrying in 300ms", e.getMessage());
                SystemClock.sleep(300);
            }
        }
        L.d("found local IP address: %s", localAddress.toString());

        boolean serviceStarted = false;

        // Port 0 lets the system pick any free port.
        ServerSocket incomingSocketTCP = setupTCPSocket();
        if (incomingSocketTCP != null) {
            try {
                // Group comes from the system property or the default; a numeric address literal
                // is parsed, not looked up.
                InetAddress mcastAddress = InetAddress.getByName(System.getProperty(SETTING_DISCOVERY_GROUP, MULTICAST_GROUP));
                connectionHandlerThread = new RHMIConnectionHandlerThread(this, Integer.getInteger(SETTING_DISCOVERY_PORT, MULTICAST_PORT), incomingSocketTCP, mcastAddress, rhmiConfiguration);
                // Marked running because this path is reached only after the web server started.
                connectionHandlerThread.setHTTPServerRunning(true);
                serviceStarted = true;
            } catch (UnknownHostException e) {
                L.e(e, "Couldn't resolve Multicast Group IP");
            }
        }
        return serviceStarted;
    }

    /**
     * Set only by getWifiApIpAddress, so it stays null when the address came from
     * getAddressInLocalNetwork.
     */
    public NetworkInterface getMulticastInterface() {
        return multicastInterface;
    }

    /**
     * @return the internet address assigned to the tethered wifi
     */
    public InetAddress getWifiApIpAddress() {
        // Scans interfaces whose name contains "wlan" and takes the first non-loopback address
        // that is 4 bytes (IPv4). The loop conditions stop at the first hit, and that interface is
        // kept as the multicast interface.
        InetAddress tetheringAddress = null;
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                 en != null && en.hasMoreElements() && tetheringAddress == null; ) {
                NetworkInterface intf = en.nextElement();
                if (intf.getName().contains("wlan")) {
                    for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                         enumIpAddr.hasMoreElements() && tetheringAddress == null; ) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress() && inetAddress.getAddress().length == 4) {
                            L.d(inetAddress.getHostAddress());
                            tetheringAddress = inetAddress;
                            multicastInterface = intf;
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            // On failure null is returned, which setupConnectionHandler treats as no address
            // found.
            L.e(ex.toString(), "Socket Exception");
        }
        return tetheringAddress;
    }

    @Nullable
    private ServerSocket setupTCPSocket() {
        // Returns null if no socket could be opened, which makes setupConnectionHandler report
        // failure.
        ServerSocket incomingSocketTCP = null;

        try {
            incomingSocketTCP = new ServerSocket(0);
        } catch (IOException e) {
            L.e("TCP Socket could not be established: " + e.getMessage());
        }

        return incomingSocketTCP;
    }

    @Nullable
    public InetAddress getAddressInLocalNetwork() {
        // Gives an address only when the active network is a connected Wi-Fi network and the
        // reported IP is not 0; otherwise it returns null.
        InetAddress addr = null;
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnected() && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                WifiManager wifimanager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                if (wifimanager != null) {
                    WifiInfo wifiInfo = wifimanager.getConnectionInfo();

                    int ip = wifiInfo.getIpAddress();
                    if (ip != 0) {
                        // the wifi address is little-endian, reverse the bytes
                        byte[] ipAddress = BigInteger.valueOf(ip).toByteArray();
                        byte tmp = ipAddress[0];
                        ipAddress[0] = ipAddress[3];
                        ipAddress[3] = tmp;
                        tmp = ipAddress[1];
                        ipAddress[1] = ipAddress[2];
                        ipAddress[2] = tmp;

                        try {
                            addr = InetAddress.getByAddress(ipAddress);
                        } catch (UnknownHostException e) {
                            L.e(e, "UnknownHostException while getting network address");
                        }
                    }
                }
            }
        }
        return addr;
    }

    @Nullable
    private Handler handler;
    /**
     * Set true after the first start attempt and false at the end of teardown; the retry runnable
     * checks it before doing anything.
     */
    private boolean isActive;

    @Nullable
    private RHMIWebServer server;

    @Nullable
    private RHMIConnectionHandlerThread connectionHandlerThread;
    private Vehicle vehicle;
    /**
     * Guards startConnectionHandlerIfNotRunning so only one setup thread runs at a time.
     */
    private final AtomicBoolean isStarting = new AtomicBoolean(false);
    /**
     * Found once by setupConnectionHandler and reused after that.
     */
    private InetAddress localAddress;

    private WifiManager.WifiLock wifiLock;
    private PowerManager.WakeLock wakeLock;

    private NetworkInterface multicastInterface;


    @Nullable
    private HandlerThread handlerThread;


    /**
     * Scheduled retry for the web server; it does nothing once the service is inactive.
     */
    private class RetryStartWebserverAndConnectionHandlerIfNotRunning implements Runnable {

        @Override
        public void run() {
            if (isActive) {
                // If the server reports running now, the count resets and only the connection
                // handler is started. Otherwise the count is bumped before the next attempt, which
                // lengthens that attempt's delay.
                if (server != null && server.isRunning()) {

                    L.i("tryToStartWebServerOrAddRetryIfNotSuccessful(): Web server has been started now. -> Starting only connection handler!");
                    retryStartWebServerCount.set(1);
                    startConnectionHandlerIfNotRunning();

                } else {
                    retryStartWebServerCount.incrementAndGet();
                    tryToStartWebServerOrAddRetryIfNotSuccessful();
                }
            } else {
                L.i("tryToStartWebServerOrAddRetryIfNotSuccessful(): Service is not active any more. -> Skip.");
            }
        }
    }

}
