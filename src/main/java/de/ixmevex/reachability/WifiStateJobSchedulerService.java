/*
 * Polls Wi-Fi and hotspot state as a job that reschedules itself, and reports changes to
 * WifiWhitelistManager. onStartJob hands each run to a single-thread executor. checkConnectivity
 * first reports hotspot state. It then compares the Wi-Fi BSSID with the static lastBSSID to
 * report connects and disconnects. Finally it finishes the job, runs the subclass hook and
 * schedules the next run with the same poll interval. lastBSSID lives in static state, so change
 * detection carries across service instances within one process.
 */
package de.ixmevex.reachability;

import android.annotation.SuppressLint;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.PersistableBundle;

import de.ixmevex.logger.L;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class WifiStateJobSchedulerService extends JobService {
    /**
     * Compared with the value getWifiApState reads by reflection; any other value, including -1
     * when reflection fails, is ignored.
     */
    public static final int WIFI_AP_STATE_DISABLED = 11;
    public static final int WIFI_AP_STATE_ENABLED = 13;
    private static final int DEFAULT_POLL_INTERVAL_IN_MS = 5000;
    public static final String EXTRA_KEY_POLL_INTERVAL = "EXTRA_KEY_POLL_INTERVAL";
    private static final String BSSID_NONE = "00:00:00:00:00:00";
    /**
     * A null value means no Wi-Fi connection is recorded. Because it is static, it outlives a
     * destroyed service instance, so a reconnect to the same access point after a restart is not
     * reported again.
     */
    private static String lastBSSID = null;
    private static String currentBSSID = null;
    /**
     * A single thread runs the checks one after another, so two job runs never change the static
     * BSSID fields at the same time.
     */
    private final ExecutorService connectivityCheckService;

    public WifiStateJobSchedulerService() {
        connectivityCheckService = Executors.newSingleThreadExecutor();
    }

    @Override
    public boolean onStartJob(final JobParameters jobParameters) {
        connectivityCheckService.submit(new Runnable() {
            @Override
            public void run() {
                checkConnectivity(jobParameters);
            }
        });

        // Returning true tells JobScheduler the work goes on in the background; checkConnectivity
        // later calls jobFinished.
        return true;

    }

    /**
     * checks the current network connectivity state and notifies the {@link WifiWhitelistManager}
     * about changes
     * <p>
     * After any status changed is handled {@link #jobFinished(JobParameters, boolean)} will be
     * called
     * </p>
     *
     * @param jobParameters
     */
    private void checkConnectivity(JobParameters jobParameters) {
        currentBSSID = null;

        handleAccessPoint();

        NetworkInfo networkInfo = getNetWorkInfo();

        if (isConnectedToWifi(networkInfo)) {
            handleWifiConnection();
        } else if (isDisconnected(networkInfo)) {
            // A disconnect is reported only once after a recorded connection; later polls while
            // disconnected find lastBSSID null and stay silent.
            if (lastBSSID != null) {
                L.d("Notify WifiManager: wifi is disconnected");
                WifiWhitelistManager.getInstance().onWifiDisconnected(this);
            }
            lastBSSID = null;
        } else {
            // Any other state, such as connecting, clears the record without reporting, so the
            // next connection is treated as a change.
            lastBSSID = null;
        }

        // The job ends without asking for a retry; the next run is scheduled by hand below under
        // job id 1.
        jobFinished(jobParameters, false);

        JobInfo.Builder builder =
                new JobInfo.Builder(1, new ComponentName(this.getPackageName(), this.getClass()
                                                                                    .getName()));
        // The interval comes from the extras and falls back to 5000 ms. Setting both the minimum
        // latency and the deadline to it asks for a run about that long from now. It is copied
        // into the new extras, so a start with 3000 keeps polling every 3000 ms.
        int pollIntervalInMs = jobParameters.getExtras()
                                            .getInt(EXTRA_KEY_POLL_INTERVAL,
                                                    DEFAULT_POLL_INTERVAL_IN_MS);
        builder.setOverrideDeadline(pollIntervalInMs);
        builder.setMinimumLatency(pollIntervalInMs);

        PersistableBundle extras = new PersistableBundle();
        extras.putInt(EXTRA_KEY_POLL_INTERVAL, pollIntervalInMs);
        builder.setExtras(extras);

        executeAppSpecificChecks();

        JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // On a failed schedule the failure is only logged, and polling stops until something
        // schedules the job again.
        if (jobScheduler == null || jobScheduler.schedule(builder.build()) <= 0) {
            L.v("failed to schedule WifiStateJobSchedulerService");
        }
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        L.v("onStopJob");
        // Returning true asks JobScheduler to reschedule a job it stopped.
        return true;
    }

    @Override
    public void onDestroy() {
        // shutdown lets a check that is already submitted finish but takes no new ones.
        connectivityCheckService.shutdown();
        super.onDestroy();
    }

    private void handleWifiConnection() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            currentBSSID = wifiInfo.getBSSID();
            // A connection is reported only when the BSSID differs from the one seen at the
            // previous poll.
            if (!currentBSSID.equals(lastBSSID)) {
                L.v("Wifi connected - BSSID Changed");
                // A whitelisted BSSID is reported at once as high. Any other is checked on a
                // separate thread, and VerifySearchDomainResultHandler reports the result later.
                if (WifiWhitelistManager.getInstance().isWlanInMMIEnabledWifiList(wifiInfo.getBSSID())) {
                    WifiWhitelistManager.getInstance().onWifiConnected(this, wifiInfo.getBSSID(), true);
                } else {
                    L.d("wifi is connected in a non-whitelisted wifi. Checking SearchDomain now.");
                    new VerifyMMIWifiThread(this, wifiInfo, new VerifySearchDomainResultHandler(
                            this, wifiInfo)).start();
                }
            }
            // The BSSID is recorded before the check on the separate thread ends, so the next poll
            // does not start a second check for it.
            lastBSSID = currentBSSID;
        }
    }

    private NetworkInfo getNetWorkInfo() {
        NetworkInfo networkInfo = null;
        ConnectivityManager connectivityManager =
            (ConnectivityManager) this.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            // The first network of type Wi-Fi wins, whether or not it is the default network. The
            // result is null when there is none or no ConnectivityManager.
            for (Network n : connectivityManager.getAllNetworks()) {
                NetworkInfo netInfo = connectivityManager.getNetworkInfo(n);
                if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    networkInfo = netInfo;
                    break;
                }
            }

            if (networkInfo != null) {
                L.d("networkInfo: networkInfo.getTypeName()=%s " +
                    " networkInfo.isConnected()=%s " +
                    " networkDetailedState=%s",
                    networkInfo.getTypeName(),
                    networkInfo.isConnected(),
                    networkInfo.getDetailedState().name());
            }
            else {
                L.d("networkInfo is null");
            }
        }
        return networkInfo;
    }

    @SuppressLint("SwitchIntDef")
    private void handleAccessPoint() {
        int wifiState = WifiWhitelistManager.getWifiApState(this);
        WifiWhitelistManager wifiWhitelistManager = WifiWhitelistManager.getInstance();
        // Polls send a report on every run while the hotspot is enabled or disabled, not only when
        // it changes. getReachabilityConfig throws IllegalStateException if the manager was never
        // initialized.
        switch (wifiState) {
            case WIFI_AP_STATE_ENABLED: {
                if (wifiWhitelistManager.getReachabilityConfig().isTetheringEnabled()) {
                    wifiWhitelistManager.onAccessPointEnabled(this);
                }
                break;
            }
            case WIFI_AP_STATE_DISABLED: {
                if (wifiWhitelistManager.getReachabilityConfig().isTetheringEnabled()) {
                    wifiWhitelistManager.onAccessPointDisabled(this);
                }
                break;
            }
            default:
                break;
        }
    }

    private boolean isConnectedToWifi(NetworkInfo networkInfo) {
        return networkInfo != null
                && networkInfo.isConnected()
                && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private boolean isDisconnected(NetworkInfo networkInfo) {
        L.d("isDisconnectedIntent()");
        boolean disconnected = false;
        WifiManager wifiM = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiM != null) {
            if (networkInfo != null) {
                NetworkInfo.State state = networkInfo.getState();
                // A disconnect needs a Wi-Fi NetworkInfo in state DISCONNECTED and a WifiManager
                // that shows no BSSID. A null networkInfo counts as disconnected, but a missing
                // WifiManager gives false.
                disconnected = (state.equals(NetworkInfo.State.DISCONNECTED)
                        && networkInfo.getType() == ConnectivityManager.TYPE_WIFI);
                WifiInfo ni = wifiM.getConnectionInfo();
                L.v("Wifi still connected according to wifi manager?: %b, bssid: %s", ni != null, ni != null ? ni.getBSSID() : "-");
                disconnected = (disconnected && (ni==null || ni.getBSSID()==null || ni.getBSSID().equals(BSSID_NONE)));
                L.d("isDisconnectedIntent(): " + disconnected);
            } else {
                L.d("isDisconnectedIntent(): true");
                disconnected = true;
            }
        }
        L.d("isDisconnectedIntent(): false");
        return disconnected;
    }

    /**
     * Runs on the executor thread on each poll, after the state checks and before the next run is
     * scheduled.
     */
    public abstract void executeAppSpecificChecks();

    /**
     * Turns the verification result into a connect report. Only "MMI_WIFI" counts as high, which
     * makes onWifiConnected add the BSSID to the stored whitelist.
     */
    private class VerifySearchDomainResultHandler implements
            VerifyMMIWifiThread.VerifyMMIWifiResultListener {
        private final Context context;
        private final WifiInfo wifiInfo;

        public VerifySearchDomainResultHandler(Context context, WifiInfo wifiInfo) {
            this.context = context;
            this.wifiInfo = wifiInfo;
        }

        @Override
        public void handleResult(@VerifyMMIWifiThread.MMI_Wifi String mmi_wifi) {
            L.d("MMI_Wifi: %s", mmi_wifi);
            WifiWhitelistManager.getInstance().onWifiConnected(context, wifiInfo.getBSSID(),
                    mmi_wifi.equals("MMI_WIFI"));
        }
    }
}
