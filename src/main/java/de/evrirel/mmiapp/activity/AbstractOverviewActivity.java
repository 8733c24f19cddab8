package de.evrirel.mmiapp.activity;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.util.DemoModeHelper;
import com.bralator.sdk.dynamichelp.MmiZipDownloadManager;
import com.bralator.sdk.ui.activity.BaseAppCompatActivity;
import com.bralator.sdk.ui.evo.dialog.DialogManager;
import android.animation.AnimatorListenerAdapter;
import com.bralator.sdk.utility.config.IApplicationAttributes;
import com.bralator.sdk.utility.logger.L;

import de.evrirel.mmiapp.AbstractApplicationController;
import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.channel.ChannelManager;
import de.evrirel.mmiapp.fragments.OverViewFragment;
import de.evrirel.mmiapp.hockey.HockeyHelper;
import de.evrirel.mmiapp.legals.activity.LegalsActivity;
import de.evrirel.mmiapp.login.PermissionsHelper;
import de.evrirel.mmiapp.login.helper.LogoutHelper;
import de.evrirel.mmiapp.login.tracking.TrackingHelper;

import javax.inject.Inject;

/**
 * This abstract overview activity extends {@link BaseAppCompatActivity} and contains logic (e.g. start animations), which is brand
 * specific for the audi app.
 */
public abstract class AbstractOverviewActivity extends BaseAppCompatActivity {

	/**
	 * Alpha values for the title fade: it fades out to 0.4, then back in to 1.
	 */
	public static final float ALPHA_FULL_BRIGHTNESS = 1f;
	public static final float ALPHA_HALF_BRIGHTNESS = 0.4f;

	/**
	 * Joins version name and code, e.g. "3.1" and 42 give "3.1_42".
	 */
	private static final String LICENSEMANAGER_VERSIONNR_SEPARATOR = "_";

	/**
	 * Length of each half of the title fade in ms, so a full title change takes 400 ms.
	 */
	public static final int ANIMATION_DURATION_200 = 200;

	@Inject
	protected AccountManager mAccountManager;

	@Inject
	protected DemoModeHelper mDemoModeHelper;

	@Inject
	protected LogoutHelper mLogoutHelper;

	@Inject
	PermissionsHelper mPermissionsHelper;

	@Inject
	HockeyHelper mHockeyHelper;

	@Inject
	IApplicationAttributes mApplicationAttributes;

	/** whether the activity should be moved to the background on launch */
	private boolean launchBackground;
	/**
	 * Null until handleChannelManagerInitializedEvent runs; focus changes before that are not
	 * forwarded.
	 */
	private ChannelManager mChannelManager;

	// Layout
	private TextView mTxtActionbarTitle;
	private View mActionBarSeparator;
	private LinearLayout mLayIndicators;
	private View mLayLoadingChannelsIndicator;
	private FrameLayout mToolbarBottomContainer;
	/** progress dialog */
	private AlertDialog mProgressDialog;

	/** Picasso target for setting the background image during the initial loading */
	private SetBackgroundImageTarget mSetBackgroundImageTarget = new SetBackgroundImageTarget();

	/**
	 * This is set when the activity is restored after being started because the car was changed.
	 */
	private boolean vehicleChanged;


	// -----------------------------------------------------------------------
	// Protected Superclass methods
	// -----------------------------------------------------------------------

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		L.d("onCreate(): pSavedInstanceState = %s", pSavedInstanceState);
		super.onCreate(pSavedInstanceState);

		// setting custom content view
		setContentView(R.layout.lev_overview_activity_view);
		mToolbarBottomContainer = (FrameLayout) findViewById(R.id.toolbarBottomContainer);
		mLayLoadingChannelsIndicator = findViewById(R.id.layLoadingChannels);
		mTxtActionbarTitle = (TextView) findViewById(R.id.txtTitle);
		mActionBarSeparator = findViewById(R.id.actionBarSeparator);
		mLayIndicators = (LinearLayout) findViewById(R.id.layIndicators);

		View infoView = findViewById(R.id.imageViewInfo);
		infoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AbstractOverviewActivity.this, LegalsActivity.class);
				startActivity(intent);
			}
		});

		// color the status bar on Lollipop and above
		setupWindowForStatusBarColor();

		// init toolbar
		initToolbar();

		// A fresh start after a car change carries the flag in the intent; after recreation
		// onSaveInstanceState has moved it from the intent into the bundle.
		vehicleChanged = pSavedInstanceState != null ? pSavedInstanceState.getBoolean("EXTRA_CAR_CHANGED")
				: getIntent() != null && getIntent().getBooleanExtra("EXTRA_CAR_CHANGED", false);

		// Check if the app should be opened in the background
		launchBackground = pSavedInstanceState != null ? pSavedInstanceState.getBoolean("EXTRA_LAUNCH_IN_BACKGROUND")
				: getIntent() != null && getIntent().getBooleanExtra("EXTRA_LAUNCH_IN_BACKGROUND", false);
		if (launchBackground) {
			L.v("onCreate(): Got launch in background flag. -> moveTaskToBack()");
			// true moves the whole task back, even if this activity is not its root.
			moveTaskToBack(true);
		}

		// check, if we already have all required permissions
		if (!mPermissionsHelper.hasAllRequiredPermissions(this)) {
			// and ask the user to grant them if not
			mPermissionsHelper.requestAllRequiredPermissions(this);
		}

		// Get initial data from intent
		final Intent intent = this.getIntent();
		if (intent != null) {
			// Intent extras decide first start, the tile to scroll to and an activity to start; a
			// missing extra gives false or null.
			addFragment(intent.getBooleanExtra("FIRST_START", false), vehicleChanged,
					intent.getStringExtra(OverViewFragment.EXTRA_TILE_TITLE),
					intent.getStringExtra(OverViewFragment.EXTRA_ALTERNATIVE_TILE_TITLE),
					intent.getStringExtra(OverViewFragment.EXTRA_ACTIVITY_CLASS_TO_START));
		} else {
			// no information to scroll to specific tiles or start activities
			addFragment(false, vehicleChanged, null, null, null);
		}

		// set background image of the launch highlight for all channels
		Picasso.with(this).load(R.drawable.aal_channel_background).into(mSetBackgroundImageTarget);

		// Given the activity, but the manager is built from the application context.
		initializeZipDownloader(this);

		// check if we have to show the user the tracking perms dialog
		TrackingHelper.askUserForTrackingPermission(this);
	}

	/**
	 * Created lazily by initializeZipDownloader and kept for the life of this activity instance.
	 */
	protected MmiZipDownloadManager zipDownloadManager;

	/**
	 * Creates and configures the zip download manager for the imprint files on first call and triggers an update check.
	 */
	private void initializeZipDownloader(Context context) {

		// Built and configured only once per instance; later calls only repeat the update check.
		if (zipDownloadManager == null)
		{
			zipDownloadManager = new MmiZipDownloadManager(context.getApplicationContext());
			String appVersion = mApplicationAttributes.getVersionName() + LICENSEMANAGER_VERSIONNR_SEPARATOR + mApplicationAttributes.getVersionCode();
			// The Application must be an AbstractApplicationController, or this cast throws
			// ClassCastException.
			String appCode = ((AbstractApplicationController)context.getApplicationContext()).getVersionCode();
			String androidOS = Build.VERSION.RELEASE;
			String brand = Build.BRAND;
			String model = Build.MODEL;
			// Result looks like "<name>/3.1_42 [<code>] (Android <release> / <brand> <model>)".
			String userAgent = String.format("%s/%s [%s] (%s %s / %s %s)",
					mApplicationAttributes.getName(),
					appVersion, appCode,
					"Android", androidOS,
					brand, model);

			zipDownloadManager.setUserAgent(userAgent);
			zipDownloadManager.setConfig(
					"IMPRINT_FILE_SHARED_PREFS",
					System.getProperty(AbstractApplicationController.SETTING_WEB_SERVICES_HOST, "https://downloads.example") + "/",
					"audi/android/",
					"imprint.zip",
					getImprintDestinationDir(),
					R.raw.imprint,
					R.string.dh_zip_file_imprint_language_code);
		}

		// Runs on every call, not only after the manager is first created.
		triggerUpdatingImprintFiles();
	}

	/** Returns the relative sub-directory (within the application's private data), where the imprint files are downloaded to and extracted to. */
	public String getImprintDestinationDir() {
		return "imprint-files";
	}

	/**
	 * Checks for imprint file updates on a background thread.
	 */
	private void triggerUpdatingImprintFiles() {
		// The check runs off the UI thread. The field is read when the thread runs, and a null
		// manager skips the check.
		new Thread() {
			@Override
			public void run() {
				if (zipDownloadManager != null) {
					zipDownloadManager.triggerZipUpdateCheck();
				}
			}
		}.start();
	}

	@Override
	public void onSaveInstanceState(Bundle pSavedInstanceState) {
		super.onSaveInstanceState(pSavedInstanceState);
		final Intent intent = this.getIntent();
		// One-shot flags: each is moved from the intent into the bundle and removed from the
		// intent. After recreation it reaches onCreate once and is not written again by later
		// saves.
		if (intent != null && intent.getBooleanExtra("EXTRA_CAR_CHANGED", false)) {
			intent.removeExtra("EXTRA_CAR_CHANGED");
			pSavedInstanceState.putBoolean("EXTRA_CAR_CHANGED", true);
		}
		if (intent != null && intent.getBooleanExtra("EXTRA_LAUNCH_IN_BACKGROUND", false)) {
			intent.removeExtra("EXTRA_LAUNCH_IN_BACKGROUND");
			pSavedInstanceState.putBoolean("EXTRA_LAUNCH_IN_BACKGROUND", true);
		}
	}

	@Override
	protected void onResume() {
		L.v("onResume()");
		super.onResume();
		printUsedAndMaxMemoryToLog();

		// The update check runs on a new thread on every resume, so it never blocks the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				mHockeyHelper.checkForUpdates(AbstractOverviewActivity.this);
			}
		}).start();
	}

	/**
	 * Print current value of total and used heap memory in the log to help finding memory leaks.
	 */
	private void printUsedAndMaxMemoryToLog() {
		long totalSize = Runtime.getRuntime().totalMemory();
		long usedSize = totalSize - Runtime.getRuntime().freeMemory();
		// Values are in whole MB by integer division, e.g. 50,331,648 bytes logs as 48.
		L.i("Memory info: Available heap memory = %d [MB], used heap memory = %d [MB]", totalSize / (1024 * 1024), usedSize / (1024 * 1024));

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		L.d("Received new intent: " + (intent == null ? "intent == null" : intent.toString()));

		// Replaces the stored intent, so later getIntent() calls, including onSaveInstanceState,
		// see the new extras.
		setIntent(intent);
		if (intent != null) {

			if (intent.getBooleanExtra("EXTRA_CAR_CHANGED", false)) {
				L.v("Changed car Extra received, restarting");

				// finish current activity and start a new one with the updated intent.
				finish();
				// The activity is finished and a new instance is started with this same intent.
				startActivity(intent);
			} else {
				String tileTitle = intent.getStringExtra(OverViewFragment.EXTRA_TILE_TITLE);
				String alternativeTileTitle = intent.getStringExtra(OverViewFragment.EXTRA_ALTERNATIVE_TILE_TITLE);
				String activityClassToStart = intent.getStringExtra(OverViewFragment.EXTRA_ACTIVITY_CLASS_TO_START);
				Fragment fragment = getSupportFragmentManager().findFragmentByTag(OverViewFragment.FRAGMENT_TAG);
				if (fragment != null) {
					OverViewFragment overViewFragment = ((OverViewFragment) fragment);
					overViewFragment.setStartInformation(tileTitle, alternativeTileTitle, activityClassToStart);
					// The start information is always stored on the fragment, but handleStart()
					// runs only if the fragment is attached.
					if (overViewFragment.isAdded()) {
						overViewFragment.handleStart();
					}
				} else {
					addFragment(intent.getBooleanExtra("FIRST_START", false), vehicleChanged, tileTitle, alternativeTileTitle, activityClassToStart);
				}
			}
		}
	}

	private void setupWindowForStatusBarColor() {
		// detection if we are on lollipop or somewhere above
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			// draw the system bar backgrounds and clear FLAG_TRANSLUCENT_STATUS flag:
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			// finally change the color
			getWindow().setStatusBarColor(getResources().getColor(R.color.audi_Black));
		}
	}

	/**
	 * Add the {@link OverViewFragment} according to the given arguments. If a fragment with this tag already exists, it is NOT replaced.
	 *
	 * @param pFirstStart
	 *            <code>true</code> first start of the application, <code>false</code> else
	 * @param vehicleChanged
	 *            <code>true</code> if this intent start is the result of a car change, <code>false</code> else
	 * @param pTileTitleToScroll
	 *            the tile title to scroll to or {@code null}
	 * @param pAlternativeTileTitleToScroll
	 *            the alternative tile title to scroll to or {@code null}
	 * @param pStartActivityClassName
	 *            the class name of the activity to start during the application start or {@code null}
	 */
	private void addFragment(boolean pFirstStart, boolean vehicleChanged, String pTileTitleToScroll, String pAlternativeTileTitleToScroll, String pStartActivityClassName) {

		// Does nothing if the tagged fragment exists, e.g. one restored after recreation; the new
		// arguments are then dropped.
		Fragment existingFragment = getSupportFragmentManager().findFragmentByTag(OverViewFragment.FRAGMENT_TAG);

		if (existingFragment == null) {

			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

			Fragment overViewFragment = OverViewFragment.newInstance(pFirstStart, vehicleChanged, pTileTitleToScroll, pAlternativeTileTitleToScroll,
					pStartActivityClassName);
			// The tag is what onNewIntent and the existence check above use to find this fragment
			// again.
			fragmentTransaction.replace(R.id.fragmentContainer, overViewFragment, OverViewFragment.FRAGMENT_TAG);
			// commit() only schedules the transaction; it runs later on the main thread.
			fragmentTransaction.commit();
		}
	}

	public TextView getActionbarTitle() {
		return mTxtActionbarTitle;
	}

	/**
	 * Sets the action bar text with a nice animation effect and sets the color of the text.
	 *
	 * @param pText
	 *            the new action bar text value
	 * @param pChannelColor
	 *            the new color
	 * @param pInit
	 *            set <code>true</code> only for initialization, prevents animation cycle
	 */
	public void setActionBarTextAnimated(final String pText, final int pChannelColor, boolean pInit) {
		// Initialization sets text and color at once, with no fade.
		if (pInit) {
			mTxtActionbarTitle.setText(pText);
			getActionbarTitle().setTextColor(pChannelColor);
		} else {
			// Fades out to 0.4 over 200 ms. Text and color change while the title is dim, then it
			// fades back in over 200 ms.
			mTxtActionbarTitle.animate().alpha(ALPHA_HALF_BRIGHTNESS).setDuration(ANIMATION_DURATION_200).setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator pAnimation) {
					L.v("onAnimationEnd() - set channel title '%s'", pText);
					// The animator keeps its listener across animations. It is cleared first so
					// the fade-in's end does not call this again and loop.
					mTxtActionbarTitle.animate().setListener(null);
					mTxtActionbarTitle.setText(pText);
					getActionbarTitle().setTextColor(pChannelColor);
					mTxtActionbarTitle.animate().alpha(ALPHA_FULL_BRIGHTNESS).setDuration(ANIMATION_DURATION_200).start();
				}
			}).start();
		}
	}

	public LinearLayout getLayIndicators() {
		return mLayIndicators;
	}

	public View getActionBarSeparator() {
		return mActionBarSeparator;
	}


	@Override
	protected void onPause() {

		super.onPause();
		L.v("onPause\u2026");

		// Also called in onDestroy, so the managers are unregistered in both callbacks.
		mHockeyHelper.unregisterManagers();

		// remove dialog after on pause to prevent window leaked exceptions
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		mHockeyHelper.unregisterManagers();
		super.onDestroy();
	}


	@Override
	public String getActionBarTitleText() {
		// Returns null; the title view is set through setActionBarTextAnimated.
		return null;
	}


	// -----------------------------------------------------------------------
	// Public event handlers
	// -----------------------------------------------------------------------

	/**
	 * Event handler that is called to notify about the <code>pChannelManager</code> initialization.
	 *
	 * @param pChannelManager
	 *            the channel manager
	 */
	public void handleChannelManagerInitializedEvent(ChannelManager pChannelManager) {
		// Stored on the calling thread at once. The view changes are posted because they must run
		// on the UI thread.
		mChannelManager = pChannelManager;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				L.v("handleEvent... ChannelManagerInitialized....");
				mLayLoadingChannelsIndicator.setVisibility(View.GONE);
				checkAdditionalToolbarSubLayout();
			}
		});
	}


	// -----------------------------------------------------------------------
	// Private methods
	// -----------------------------------------------------------------------

	@SuppressLint("InflateParams")
	private void checkAdditionalToolbarSubLayout() {
		// the bottom toolbar container is always hidden
		mToolbarBottomContainer.setVisibility(View.GONE);
	}


	@Override
	protected void onActivityResult(int pRequestCode, int pResultCode, Intent pData) {
		super.onActivityResult(pRequestCode, pResultCode, pData);
		L.v("onActivityResult… %d", pResultCode);

		if (pResultCode == RESULT_OK) {
			// Needs RESULT_OK, request code 51 and the extra. pData is read without a null check.
			if (pRequestCode == 51 && pData.hasExtra("extraTileTitleNotificationEnding")) {
				L.d("Starting from Clicking on a notification…");
				final String extraTileTitle = pData.getStringExtra("extraTileTitleNotificationEnding");
				final Intent intent = new Intent();
				intent.putExtra(OverViewFragment.EXTRA_TILE_TITLE, extraTileTitle);
				// A new intent with only the tile title goes through onNewIntent. That replaces
				// the activity's intent, and since there is no car-change flag it does not
				// restart.
				onNewIntent(intent);
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean pHasFocus) {
		super.onWindowFocusChanged(pHasFocus);
		// Forwarded only after the channel manager event has set the field.
		if (mChannelManager != null) {
			mChannelManager.onWindowFocusChanged(pHasFocus);
		}
	}

	// -----------------------------------------------------------------------
	// Inner and Anonymous Classes
	// -----------------------------------------------------------------------

	/**
	 * A special click listener which checks a given button click and exit demo mode after this.
	 */
	private class ExitDemoButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v == mToolbarBottomContainer) {
				mLogoutHelper.logout(AbstractOverviewActivity.this);
				mProgressDialog = DialogManager.showProgressDialogBlocking(AbstractOverviewActivity.this, R.string.lo_loggedon_user_logout_progress);
			}
		}
	}

	/**
	 * Picasso target for setting the background image during the initial loading.
	 *
	 */
	private class SetBackgroundImageTarget implements Target {

		/**
		 * Picasso holds targets only weakly, so this target is kept in an activity field;
		 * otherwise it could be collected before the bitmap arrives. On failure the window keeps
		 * its default background.
		 */
		@Override
		public void onBitmapLoaded(Bitmap pBitmap, Picasso.LoadedFrom pLoadedFrom) {
			getWindow().setBackgroundDrawable(new BitmapDrawable(getResources(), pBitmap));
		}

		@Override
		public void onBitmapFailed(Drawable pDrawable) {
			// do nothing, keep default background
		}

		@Override
		public void onPrepareLoad(Drawable pPlaceHolderDrawable) {
			// nothing to do here, keep default
		}
	}


	@SuppressLint("NewApi")
	private void initToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		// Removes the toolbar's default start inset so the custom title layout starts at the edge.
		toolbar.setContentInsetsAbsolute(0, 0);
		setSupportActionBar(toolbar);
	}

}
