/*
 * Shows a circular seek bar for picking a quick-start heating duration in minutes. When the
 * arguments say heating is running, it shows a read-only countdown of the remaining time instead.
 * The button label doubles as the state: the click listener compares it to the start and close
 * strings to decide whether to post a start event with the chosen minutes, finish the activity, or
 * post a stop event. setLayoutForRunning builds a CountDownTimer from the selected vehicle's
 * climatisation report, and onDestroy cancels it. The fragment must be attached to a
 * RemoteStandheizungActivity, whose action bar and tracking calls it uses.
 */
package de.evrirel.mmiapp.grauedienste.rsh.quickstartstop;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralator.sdk.backendconnector.account.Account;
import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.vehicle.climate.ClimatisationReport;
import com.bralator.sdk.ui.fragment.BaseSupportFragment;
import com.bralator.sdk.ui.widget.CircularSeekBar;
import com.bralator.sdk.utility.event.EventManager;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.DateUtils;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.grauedienste.rsh.activity.RemoteStandheizungActivity;
import de.evrirel.mmiapp.grauedienste.rsh.events.StartStandheizungEvent;
import de.evrirel.mmiapp.grauedienste.rsh.events.StopStandheizungEvent;
import de.evrirel.mmiapp.grauedienste.rsh.tracking.RemoteStandheizungsTrackingHandler;

import javax.inject.Inject;

public class RemoteStandheizungQuickStartStopFragment extends BaseSupportFragment
{
	/**
	 * Lowest value the seek bar accepts while a duration is being chosen; it is set only in the
	 * stopped layout.
	 */
	private static final int MIN_PROGRESS = 10;
	public static final String FRAGMENT_TAG = "RemoteStandheizungQuickStartStopFragment";

	private LinearLayout containerStartStopStandheizung;
	private TextView mTxtStartStopStandheizung_OrFinish;
	private TextView mTxtChooseDuration;
	/**
	 * Minutes picked on the seek bar; this value is posted with StartStandheizungEvent.
	 */
	private int mQuickStartMinutes;
	private boolean mIsRunning;
	private RemoteStandheizungActivity mActivity;
	private CountDownTimer mCountDownTimer;
	private CircularSeekBar mCircularSeekBar;

	/**
	 * The time in millis that the timer keeps counting 
	 */
	public static final int TIMER_OFFSET = 500;

	@Inject
	protected AccountManager mAccountManager;

	public static RemoteStandheizungQuickStartStopFragment newInstance(Bundle pFragmentData)
	{
		RemoteStandheizungQuickStartStopFragment rshQuickStartStopFragment = new RemoteStandheizungQuickStartStopFragment();
		rshQuickStartStopFragment.setArguments(pFragmentData);
		return rshQuickStartStopFragment;
	}

	@Override
	public void onCreate(Bundle pSavedInstanceState)
	{
		super.onCreate(pSavedInstanceState);

		if (getArguments() != null)
		{
			// Missing arguments or a missing key leave mIsRunning false, so the start layout is
			// shown.
			mIsRunning = getArguments().getBoolean("TIMER_IS_HEATING_TAG", false);
		}
		// The field is only filled from the resource while it is still zero, so a value already
		// set on this instance is kept. A non-numeric resource would make Integer.valueOf throw
		// NumberFormatException.
		if (mQuickStartMinutes == 0)
		{
			mQuickStartMinutes = Integer.valueOf(getString(R.string.rs_qs_timer_start_value));
		}
	}

	@Override
	public void onAttach(final Activity activity)
	{
		super.onAttach(activity);

		// The cast throws ClassCastException if another activity hosts this fragment.
		mActivity = (RemoteStandheizungActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState)
	{
		View view = pInflater.inflate(R.layout.rs_timer_activity_quickstart, pContainer, false);

		final StandheizungsClickListener clickListener = new StandheizungsClickListener();
		mCircularSeekBar = (CircularSeekBar) view.findViewById(R.id.circular_seekbar);
		mCircularSeekBar.setOnSeekArcChangeListener(new StandheizungOnSeekBarChangeListener());

		mTxtStartStopStandheizung_OrFinish = (TextView) view.findViewById(R.id.txtStartStopStandheizung);
		containerStartStopStandheizung = (LinearLayout) view.findViewById(R.id.containerStartStopStandheizung);
		mTxtChooseDuration = (TextView) view.findViewById(R.id.rs_timer_activity_quickstart_title);

		if (mIsRunning)
		{
			setLayoutForRunning();
		}
		else
		{
			setLayoutForStopped();
		}

		containerStartStopStandheizung.setOnClickListener(clickListener);

		return view;
	}

	protected void setLayoutForRunning()
	{
		mTxtChooseDuration.setVisibility(View.INVISIBLE);
		mTxtStartStopStandheizung_OrFinish.setText(R.string.rs_quick_stop_button);
		mCircularSeekBar.setTouchable(false);
		mActivity.setActionBarTitle(getString(R.string.rs_detail_title));

		Account selectedAccount = mAccountManager.getSelectedAccount();
		ClimatisationReport climatisationReport = hasClimatisationReport(selectedAccount);
		// Without an account, vehicle, climate or report, no timer is started and the seek bar
		// progress is not updated.
		if (climatisationReport != null)
		{
			int minutesRemaining = climatisationReport.calculateAndGetRemaingTime();
			// Remaining minutes are turned into milliseconds with a long factor, so large values
			// do not overflow int. For example, 15 minutes gives 900000 ms, and with TIMER_OFFSET
			// the timer runs for 900500 ms, ticking once a minute.
			final long millisInFuture = minutesRemaining * 60000L;
			mCircularSeekBar.setProgress(minutesRemaining);
			L.d("starting timer - time to go: %d", minutesRemaining);
			
			mCountDownTimer = new CountDownTimer(millisInFuture + TIMER_OFFSET, 60000L)
			{
				@Override
				public void onTick(long pMillisUntilFinished)
				{
					L.d("onTick() - time to go: %d", pMillisUntilFinished);
					mCircularSeekBar.setProgress((int) DateUtils.convertMillisToMinutes(pMillisUntilFinished));
				}
				
				@Override
				public void onFinish()
				{
					L.d("onFinish(): uptime: %d", SystemClock.uptimeMillis());
					final Activity activity = getActivity();
					// The timer can fire after the fragment has left its activity, so views are
					// only touched while it is still added. Switching the label to the close text
					// makes the next click finish the activity.
					if (activity != null && isAdded())
					{
						activity.runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								mCircularSeekBar.setProgress(0);
								mTxtStartStopStandheizung_OrFinish.setText(activity.getString(R.string.rs_quick_start_button_close));
							}
						});
					}
				}
			}.start();
		}
	}

	/**
	 * Walks account, selected vehicle and climate, returning null as soon as one is missing.
	 * Otherwise it returns whatever report the climate holds, which may itself be null.
	 */
	private ClimatisationReport hasClimatisationReport(Account pSelectedAccount)
	{
		if (pSelectedAccount == null || pSelectedAccount.getSelectedVehicle() == null
				|| pSelectedAccount.getSelectedVehicle().getClimate() == null)
		{
			return null;
		}

		return pSelectedAccount.getSelectedVehicle().getClimate().getClimatisationReport();
	}

	protected void setLayoutForStopped()
	{
		mTxtStartStopStandheizung_OrFinish.setText(R.string.rs_quick_start_button);
		mTxtChooseDuration.setVisibility(View.VISIBLE);
		mCircularSeekBar.setTouchable(true);
		mCircularSeekBar.setMinProgressValue(MIN_PROGRESS);
		// Progress is measured in minutes, the same unit the listener writes back into
		// mQuickStartMinutes.
		mCircularSeekBar.setProgress(mQuickStartMinutes);
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Tracks which of the two views the user sees, using the same flag that onCreateView uses.
		if (mIsRunning)
		{
			RemoteStandheizungsTrackingHandler.getInstance().trackEnterQuickStopView(mActivity);
		}
		else
		{
			RemoteStandheizungsTrackingHandler.getInstance().trackEnterQuickStartView(mActivity);
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// Cancelling stops further ticks from updating views after the fragment is destroyed.
		if (mCountDownTimer != null)
		{
			mCountDownTimer.cancel();
			mCountDownTimer = null;
		}
	}

	private class StandheizungOnSeekBarChangeListener implements CircularSeekBar.OnSeekArcChangeListener
	{
		@Override
		public void onProgressChanged(CircularSeekBar pSeekBar, int pProgress)
		{
			mQuickStartMinutes = pProgress;
		}
	}

	private class StandheizungsClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View pView)
		{
			// The order matters: the start text is checked first, then the close text set by the
			// timer's onFinish. Any other label, such as the stop text, posts a stop event.
			if (pView == containerStartStopStandheizung)
			{
				if (shouldStartStandheizung())
				{
					EventManager.post(new StartStandheizungEvent(mQuickStartMinutes));
				}
				else if (shouldFinishActivity())
				{
					finishActivity();
				}
				else
				{
					EventManager.post(new StopStandheizungEvent());
				}
			}
		}

		private boolean shouldFinishActivity()
		{
			String finishText = getString(R.string.rs_quick_start_button_close);
			return mTxtStartStopStandheizung_OrFinish.getText().toString().equals(finishText);
		}

		boolean shouldStartStandheizung()
		{
			String startText = getString(R.string.rs_quick_start_button);
			return mTxtStartStopStandheizung_OrFinish.getText().toString().equals(startText);
		}
	}
}
