/*
 * Sets up process-wide services when the app starts. attachBaseContext runs before onCreate and
 * builds the Dagger object graph, so onCreate can inject its fields at once. onCreate then routes
 * the second logging library into L, adds device, file and trace sinks on non-release builds, and
 * starts crash and metric reporting on a background thread. It also initialises accounts, fonts,
 * activity callbacks, maps, the Wi-Fi whitelist, the license document, the stored memory figures
 * and default units. Several steps read the injected mApplicationAttributes, so injection must
 * come before them.
 */
package de.evrirel.mmiapp;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.geoutility.AALGeocoder;
import com.bralator.sdk.geoutility.maps.AALMapFactory;
import com.bralator.sdk.license.LicenseManager;
import com.bralator.sdk.ui.evo.util.FontManager;
import com.bralator.sdk.utility.config.IApplicationAttributes;
import com.bralator.sdk.utility.injection.AndroidDaggerModule;
import com.bralator.sdk.utility.injection.DaggerHelper;
import com.bralator.sdk.utility.injection.UtilitiesDaggerModule;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.logger.LogSink;
import com.bralator.sdk.utility.logger.sink.DeviceLogSink;
import com.bralator.sdk.utility.logger.sink.FileLogSink;
import com.bralator.sdk.utility.logger.sink.TraceClientLogSink;
import com.bralator.sdk.utility.util.BitmapUtil;
import com.bralator.sdk.utility.util.DateUtils;
import com.bralator.sdk.utility.util.FileUtil;
import com.bralator.sdk.utility.util.MeasurementUnitsUtil;

import de.evrirel.mmiapp.config.MmiReachabilityConfiguration;
import de.evrirel.mmiapp.hockey.HockeyHelper;
import de.evrirel.mmiapp.injection.ApplicationDaggerModule;
import de.evrirel.mmiapp.market.MarketManager;
import de.ixmevex.logger.Priority;
import de.ixmevex.reachability.WifiWhitelistManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public abstract class AbstractApplicationController extends Application {

    /**
     * Stored next to the measured maximum heap under key_required_memory, so both numbers are
     * available to compare.
     */
    private static final int REQUIRED_MEMORY_IN_MB = 160;

    private static final String LICENSEMANAGER_BACKGROUND_COLOR = "#000000";

    private static final String LICENSEMANAGER_TEXT_COLOR = "#FFFFFF";
    private static final String LICENSEMANAGER_NORMALTEXT_COLOR = "#FFAA06";

    private static final String LICENSEMANAGER_LINK_COLOR = "#FFFFFF";

    private static final String LICENSEMANAGER_ADDITIONAL_CSS = "";
    /**
     * Joins version name and version code into the string given to LicenseManager, e.g. name "1.0"
     * and code 5 give "1.0_5".
     */
    private static final String LICENSEMANAGER_VERSIONNR_SEPARATOR = "_";

    /**
     * configureLegacyLogger appends this to the external storage path and then the build type, so
     * each build type logs to its own folder; file names start with MMI_LOG_FILE_PREFIX plus the
     * build type, e.g. "mmi_debug".
     */
    private static final String AUDI_MMI_LOG_DIRECTORY = "/AudiLogs/MMI/";
    private static final String MMI_LOG_FILE_PREFIX = "mmi_";

    /**
     * System property with the scheme, host and port of the web services (the AutoNavi geocoder and
     * the imprint downloads), e.g. "http://127.0.0.1:8080"; unset, each keeps the host it names.
     */
    public static final String SETTING_WEB_SERVICES_HOST = "webservices.host";

    private static final String PREF_IMPRINT_DOWNLOAD = "imprint_dl";
    private static final String PREF_KEY_IMPRINT_DOWNLOAD_TIMESTAMP = "imprint_dl_time";

    @Inject
    protected AccountManager mAccountManager;

    @Inject
    protected AALGeocoder mGeocoder;

    @Inject
    protected IApplicationAttributes mApplicationAttributes;

    @Inject
    protected AALMapFactory mapFactory;

    @Inject
    HockeyHelper mHockeyHelper;

    @Inject
    MmiReachabilityConfiguration mReachabilityConfiguration;

    @Override
    public void onCreate() {

        // super.onCreate comes first, then injection, which must precede every use of the @Inject
        // fields below.
        super.onCreate();

        DaggerHelper.inject(this);

        configureLogger();

        // Reads mApplicationAttributes, so it has to run after injection; on release builds it
        // returns before adding any sinks.
        configureLegacyLogger();

        L.v("ApplicationController:onCreate()");

        registerHockey();

        mAccountManager.loadAccountAsyncIfNeeded();

        FontManager.setAudiRegularFontGlobally(this, getString(R.string.default_regular_font));
        FontManager.setAudiBoldFont(this, getString(R.string.default_bold_font));

        // Registered once for the process; from here on every activity's resume and pause updates
        // the foreground flag.
        registerActivityLifecycleCallbacks(new MMIActivityLifecycleCallbacks());

        mapFactory.initMapsApi(this);

        // The manifest's WifiBroadcastReceiver reads this configuration on every Wi-Fi broadcast.
        WifiWhitelistManager.getInstance().initialize(this, mReachabilityConfiguration);

        // Built from the injected attributes, not from this class's getVersionName or
        // getVersionCode, so a version name with a hyphen is kept whole here.
        String versionNumber = mApplicationAttributes.getVersionName() + LICENSEMANAGER_VERSIONNR_SEPARATOR + mApplicationAttributes.getVersionCode();
        LicenseManager.setVersionNumber(versionNumber);
        // A license document is generated only when none is stored yet; generation runs
        // asynchronously, so onCreate does not wait for it to finish.
        if (LicenseManager.getLicenseDoc(this) == null) {
            L.v("generating new license document for Version" + versionNumber);
            LicenseManager licenseManager = new LicenseManager();
            licenseManager.setBackgroundColor(LICENSEMANAGER_BACKGROUND_COLOR);
            licenseManager.setTextColor(LICENSEMANAGER_TEXT_COLOR);
            licenseManager.setNormalTextColor(LICENSEMANAGER_NORMALTEXT_COLOR);
            licenseManager.setLinkColor(LICENSEMANAGER_LINK_COLOR);
            licenseManager.setBoldFontFileName(getString(R.string.default_bold_font), getString(R.string.default_bold_font_family));
            licenseManager.setRegularFontFileName(getString(R.string.default_regular_font), getString(R.string.default_regular_font_family));

            licenseManager.setAdditionalCSS(LICENSEMANAGER_ADDITIONAL_CSS);
            licenseManager.generateLicenseDocAsync(this, R.xml.class.getFields(), mApplicationAttributes.getName());
            licenseManager.useDefaultCSS(true);
        }
        // Runs on every start, so the stored heap size always matches the current process.
        calculateAndSaveAvailableRequiredMemory();

        setDefaultMeasurementUnits();
    }

    private void setDefaultMeasurementUnits() {
        MeasurementUnitsUtil.setDefaultDistanceUnitIfNotSet(this, MarketManager.getInstance().getDefaultDistanceUnitTypeForMarket(getApplicationContext()));
        MeasurementUnitsUtil.setDefaultFuelUnitIfNotSet(this, MarketManager.getInstance().getDefaultFuelUnitTypeForMarket(getApplicationContext()));
    }

    private void registerHockey() {

        L.d("Registering Hockey Crash Reporting…");
        // Registration runs on its own thread so onCreate returns without waiting for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mHockeyHelper.registerForCrashes(getApplicationContext());
                mHockeyHelper.registerForMetrics(AbstractApplicationController.this);
            }
        }).start();
    }

    private void calculateAndSaveAvailableRequiredMemory() {

        // maxMemory is in bytes; dividing by 1024*1024 and truncating gives whole MB, e.g.
        // 201326592 bytes gives 192.
        int availableMemoryInMb = (int) (Runtime.getRuntime().maxMemory() / (1024 * 1024));
        float density = BitmapUtil.getDensity(this);

        L.i("Memory info: Available memory = %d [MB], required memory = %d [MB], density = %.1f [x]", availableMemoryInMb, REQUIRED_MEMORY_IN_MB, density);

        SharedPreferences memoryConfigSharedPreferences = getSharedPreferences("preference_available_memory", Context.MODE_PRIVATE);

        // Both keys go into the "preference_available_memory" file, each in its own edit and
        // apply.
        memoryConfigSharedPreferences.edit().putInt("key_available_memory", availableMemoryInMb).apply();
        memoryConfigSharedPreferences.edit().putInt("key_required_memory", REQUIRED_MEMORY_IN_MB).apply();

        L.i("Memory info: Current device is low memory: %b", BitmapUtil.isLowMemoryDevice(this));
    }

    /**
     * Installs MultiDex and sets up the Dagger object graph before the base context is attached,
     * which happens before onCreate.
     */
    @Override
    protected void attachBaseContext(Context pContext) {

        // MultiDex must be installed before classes from secondary dex files load. The graph is
        // built here so DaggerHelper.inject in onCreate and in the lifecycle callbacks'
        // constructor can find it.
        MultiDex.install(pContext);
        configureDagger();
        super.attachBaseContext(pContext);
    }

    private void configureDagger() {

        DaggerHelper.initObjectGraph(new ApplicationDaggerModule(), new AndroidDaggerModule(this), new UtilitiesDaggerModule());
    }

    // Sets up device, file and trace log sinks on non-release builds
    private void configureLegacyLogger() {

        final String buildType = mApplicationAttributes.getBuildType();
        final boolean isRelease = "release".equals(buildType);

        if (isRelease) {
            return;
        }

        // Sized for the three sinks added below.
        final List<LogSink> sinks = new ArrayList<>(3);
        sinks.add(new DeviceLogSink());

        String logDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + AUDI_MMI_LOG_DIRECTORY + buildType;
        String logFilePrefix = MMI_LOG_FILE_PREFIX + buildType;

        // On each start, files in the log directory last changed more than 31 days ago are deleted
        // before the file sink is created.
        Date filesNotModifiedSince = DateUtils.addDays(new Date(), -31);
        FileUtil.deleteFilesLastModifiedBefore(new File(logDirectory), filesNotModifiedSince);
        sinks.add(new FileLogSink(this, logDirectory, logFilePrefix, getString(R.string.lev_app_region), MarketManager.getInstance().getMarket(this)));

        sinks.add(new TraceClientLogSink());

        L.setup(sinks);

        // The previous default handler is captured, so the replacement logs the throwable through
        // L and then passes it on, keeping the platform's crash behaviour.
        final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {

                L.e(throwable, "☠☠☠ FATAL ☠☠☠");
                handler.uncaughtException(thread, throwable);
            }
        });
    }

    // Should be the First Method called in "onCreate()"
    private void configureLogger() {

        // Forwards every message of the other logging library into L, so both libraries write to
        // L's sinks.
        final de.ixmevex.logger.LogSink sink = new de.ixmevex.logger.LogSink() {

            @Override
            public void println(@Priority int i, String s, String s1) {

                // Maps android.util.Log priorities to L's levels, with the two strings joined by a
                // space; ASSERT goes to error along with ERROR, and any other value falls back to
                // verbose.
                switch (i) {
                    case Log.VERBOSE:
                        L.v("%s %s", s, s1);
                        break;
                    case Log.DEBUG:
                        L.d("%s %s", s, s1);
                        break;
                    case Log.INFO:
                        L.i("%s %s", s, s1);
                        break;
                    case Log.WARN:
                        L.w("%s %s", s, s1);
                        break;
                    case Log.ERROR:
                    case Log.ASSERT:
                        L.e("%s %s", s, s1);
                        break;
                    default:
                        L.v("%s %s", s, s1);
                        break;
                }
            }

            @Override
            public void mark(Context context, String pS) {
                // Do nothing with this method just implement the Interface
            }
        };

        List<de.ixmevex.logger.LogSink> sinks = new ArrayList<>();
        sinks.add(sink);

        de.ixmevex.logger.L.setup(sinks);
    }

    private void setupStrictMode() {

        final boolean isRelease = "release".equals(mApplicationAttributes.getBuildType());
        StrictMode.ThreadPolicy threadPolicy;
        StrictMode.VmPolicy vmPolicy;
        if (isRelease) {
            threadPolicy = new StrictMode.ThreadPolicy.Builder().build();
            vmPolicy = new StrictMode.VmPolicy.Builder().build();
        } else {
            threadPolicy = new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build();
            vmPolicy = new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build();
        }
        StrictMode.setThreadPolicy(threadPolicy);
        StrictMode.setVmPolicy(vmPolicy);
    }

    public String getImprintDestinationDir() {
        return "imprint-files";
    }

    public String getVersionName() {

        // Returns null if the package info cannot be found.
        PackageInfo pInfo = null;
        String versionName = null;

        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
            // Keeps only the text before the first hyphen, e.g. "2.1.0-beta" splits into "2.1.0"
            // and "beta" and gives "2.1.0"; a name without a hyphen is returned unchanged.
            String[] parts = versionName.split("-");
            if (parts.length > 1) {
                versionName = parts[0];
            }
        } catch (PackageManager.NameNotFoundException e) {
            System.err.println("caught exception while trying to get the package info: " + e.getMessage());
        }

        return versionName;
    }

    public String getVersionCode() {

        PackageInfo pInfo = null;
        // Stays "0" when the package lookup fails; otherwise the integer version code is returned
        // as a decimal string.
        String versionCode = "0";

        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = pInfo.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            System.err.println("caught exception while trying to get the package info: " + e.getMessage());
        }

        return versionCode;
    }
}
