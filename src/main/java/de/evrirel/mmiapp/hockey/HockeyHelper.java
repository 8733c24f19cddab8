/*
 * Connects the app to the HockeyApp crash, update and metrics managers, all keyed by the app ID
 * from the HockeyApp_App_ID string resource. Crash registration installs a listener that sends the
 * device's ANDROID_ID as the user ID and a text description built from the package version, device
 * model, carrier, Android version and a logcat dump. That listener uploads crashes automatically
 * only when the injected attributes report the build type "release", so mAttributes must be
 * injected before a crash report is processed. The update listener only logs and then defers to
 * the default handling.
 */
package de.evrirel.mmiapp.hockey;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.bralator.sdk.utility.config.IApplicationAttributes;
import com.bralator.sdk.utility.logger.L;
import de.ixmevex.utility.util.IOUtils;

import de.evrirel.mmiapp.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.inject.Inject;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.CrashManagerListener;
import net.hockeyapp.android.UpdateManager;
import net.hockeyapp.android.UpdateManagerListener;
import net.hockeyapp.android.metrics.MetricsManager;

/**
 * Registers the app with the HockeyApp crash, update and metrics managers.
 */
public class HockeyHelper
{

	@Inject
	IApplicationAttributes mAttributes;

	/**
	 * Needed by the injection adapter, which creates the helper this way and sets mAttributes
	 * afterwards.
	 */
	public HockeyHelper()
	{ // required for injection of HockeyHelper as direct member
	}

	/**
	 * register for crashes
	 * 
	 * @param pContext
	 */
	public void registerForCrashes(final Context pContext)
	{
		L.i("registerForCrashes()");

		final HockeyCrashManagerListener hockeyCrashManagerListener = new HockeyCrashManagerListener(pContext);

		// Uses the same app ID resource as checkForUpdates(), so crashes and updates go to one
		// HockeyApp app.
		CrashManager.register(pContext, pContext.getString(R.string.HockeyApp_App_ID),
				hockeyCrashManagerListener);
	}

	/**
	 * check for app-updates
	 * 
	 * @param pActivity
	 */
	public void checkForUpdates(final Activity pActivity)
	{
		L.i("checkForUpdates() for appIdentifier %s", pActivity.getString(R.string.HockeyApp_App_ID));

		final UpdateManagerListener updateListener = new UpdateManagerListener() {

			@Override
			public void onNoUpdateAvailable()
			{
				L.v("Hockey: No update available!");
				super.onNoUpdateAvailable();
			}

			@Override
			public void onUpdateAvailable()
			{
				L.i("Hockey: Update available");
				super.onUpdateAvailable();
			}
		};

		UpdateManager.register(pActivity, pActivity.getString(R.string.HockeyApp_App_ID), updateListener, true);
	}

	/**
	 * Unregister the update manager.
	 */
	public void unregisterManagers()
	{
		// Only the update manager is unregistered; crash and metrics registrations stay in place.
		UpdateManager.unregister();
	}

	/**
	 * Builds a description of app version, device, carrier, Android version and the current logcat output.
	 */
	private StringBuilder getAppDescription(final Context aContext)
	{
		String myAppVersion;
		PackageInfo packageInfo;
		// Stays "unknown" when the package lookup fails, so the description still has a version
		// line.
		myAppVersion = "unknown";

		try
		{
			packageInfo = aContext.getPackageManager().getPackageInfo(aContext.getPackageName(), 0);
			myAppVersion = packageInfo.versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			L.e("NameNotFoundException while get PackageInfo and appVersion for Hockeyapp's DeviceInfo");
		}

		final TelephonyManager networkInformation =
				(TelephonyManager) aContext.getSystemService(Context.TELEPHONY_SERVICE);
		final String carrierName = networkInformation.getNetworkOperatorName();
		final StringBuilder text = new StringBuilder();
		text.append("App-Version: ").append(myAppVersion).append("\n");
		text.append("Model: ").append(Build.MODEL).append("\n");
		text.append("Carrier: ").append(carrierName).append("\n");
		text.append("Android-Version: ").append(Build.VERSION.RELEASE).append(" (")
				.append(Build.VERSION.SDK_INT).append(")").append("\n");
		text.append("Logcat: \n");
		BufferedReader reader = null;
		StringBuilder log;
		String separator;
		String line;
		// Stays empty if starting or reading logcat fails, so the description keeps its header
		// lines and just ends after "Logcat:".
		String logcat = "";
		try
		{
			// With -d, logcat dumps its buffer and exits instead of streaming, which lets the read
			// loop reach end of stream; *:D keeps debug level and above from every tag.
			final Process logcatProcess = Runtime.getRuntime().exec("logcat -d *:D");
			reader = new BufferedReader(new InputStreamReader(logcatProcess.getInputStream()));

			log = new StringBuilder();
			separator = System.getProperty("line.separator");

			while ((line = reader.readLine()) != null)
			{
				log.append(line);
				log.append(separator);
			}

			logcat = log.toString();
		}
		catch (IOException e)
		{
			L.e("IOException while reading logcat");
		}
		finally
		{
			// Runs on success and on failure; reader is still null here if exec() threw.
			IOUtils.closeSilently(reader);
		}

		text.append(logcat);

		return text;
	}

	/**
	 * Register for metrics application tracking.
	 * 
	 * @param pApplication
	 */
	public void registerForMetrics(final Application pApplication)
	{
		MetricsManager.register(pApplication);
	}

	/*
	 * Extending the CrashManagerListener in order to add the device id and an app description to crash reports.
	 */
	private class HockeyCrashManagerListener extends CrashManagerListener
	{
		/**
		 * The context given to registerForCrashes(); it is used for the content resolver and for
		 * building the description.
		 */
		private final Context mActivity;

		public HockeyCrashManagerListener(final Context pContext)
		{
			mActivity = pContext;
		}

		@Override
		public String getUserID()
		{
			return Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
		}

		@Override
		public String getDescription()
		{
			// Builds the description when the crash manager asks for it, so the logcat part
			// reflects the log at that moment.
			return getAppDescription(mActivity).toString();
		}

		@Override
		public boolean shouldAutoUploadCrashes()
		{
			// Exact, case-sensitive match: any other build type value, such as "Release" or
			// "debug", returns false.
			return mAttributes.getBuildType().equals("release");
		}
	}
}
