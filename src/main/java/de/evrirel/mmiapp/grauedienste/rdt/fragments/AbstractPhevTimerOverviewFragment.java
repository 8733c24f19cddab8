/*
 * Base fragment for timer overviews. onCreate copies the selected vehicle's timers into an
 * editable list, and onCreateView inflates one clickable row per timer. onResume compares the list
 * with a baseline to show or hide the send button. Row taps and the options item go out through
 * EventManager, and subclasses supply layouts, texts, the status source and row text updates.
 */
package de.evrirel.mmiapp.grauedienste.rdt.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.util.AccountUtils;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.climate.DepartureTimer;
import com.bralator.sdk.backendconnector.vehicle.status.PHEVStatus;
import com.bralator.sdk.ui.evo.events.SendTimerEvent;
import com.bralator.sdk.ui.evo.events.TimersChangedEvent;
import com.bralator.sdk.ui.evo.fragment.AbstractBaseTimerProfileFragment;
import com.bralator.sdk.utility.event.EventManager;
import com.bralator.sdk.utility.logger.L;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.grauedienste.rdt.events.TimerClickedEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import javax.inject.Inject;

public abstract class AbstractPhevTimerOverviewFragment extends AbstractBaseTimerProfileFragment {

	@Inject
	protected AccountManager mAccountManager;

	protected LinearLayout containerLayout;

	/**
	 * Working copies that the user edits; originalUnmodifiedTimers is the baseline that change
	 * detection compares against with equals.
	 */
	protected final List<DepartureTimer> timers = new ArrayList<>();
	protected final List<DepartureTimer> originalUnmodifiedTimers = new ArrayList<>();

	protected Vehicle mVehicle;

	protected LinkedHashMap<DepartureTimer, View> mTimerViewsHashMap;


	@Override
	public void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		// Retaining the instance keeps the timers list across configuration changes; with the
		// isEmpty check below, a recreate does not reload status timers over unsent edits.
		setRetainInstance(true);

		// get vehicle and required data
		mVehicle = AccountUtils.getVehicleIfSelected(mAccountManager);
		if (mVehicle != null) {
			final PHEVStatus status = getStatus(mVehicle);

			if (status != null && timers.isEmpty()) {
				L.v("RBC Timers empty --> fetch them again from BatteryChargeStatus");
				for (DepartureTimer timer : status.getTimers()) {
					// Each status timer is wrapped in a new DepartureTimer, so edits land on these
					// objects rather than on those returned by the status; the sort fixes row
					// order.
					timers.add(new DepartureTimer(timer));
				}

				Collections.sort(timers);
			}

			// The baseline is cleared on every creation before the subclass hook runs, so nothing
			// from an earlier creation is left in it.
			originalUnmodifiedTimers.clear();
			adaptTimersIfNecessaryAndCreateComparableCopy();
		} else {
			// no vehicle selected: close the screen
			final FragmentActivity activity = getActivity();
			if (activity != null) {
				activity.finish();
			}
		}
	}

	@Override
	public final View onCreateView(final LayoutInflater pInflater, final ViewGroup pContainer, final Bundle pSavedInstanceState) {
		super.onCreateView(pInflater, pContainer, pSavedInstanceState);

		final View rootview = pInflater.inflate(R.layout.phev_timer_overview_container, pContainer, false);

		// fetch timer set helper text
		final TextView textView = (TextView) rootview.findViewById(R.id.phev_timer_overview_fragment_textView);

		textView.setText(getTimerSetStringRes());

		final FragmentActivity activity = getActivity();
		// With no vehicle, onCreate has already called finish, so no rows are built and
		// mTimerViewsHashMap is not rebuilt.
		if (activity == null || activity.isFinishing()) {
			return rootview;
		}


		mTimerViewsHashMap = new LinkedHashMap<>();

		// add clickable timer entries
		L.v("Added " + timers.size() + " timers…");

		containerLayout = (LinearLayout) rootview.findViewById(R.id.phev_timer_overview_container);
		for (DepartureTimer residingTimer : timers) {

			// inflate timer entry
			View inflatedSubLayout = pInflater.inflate(getTimerItemLayoutRes(), pContainer, false);

			mTimerViewsHashMap.put(residingTimer, inflatedSubLayout);
			final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			containerLayout.addView(inflatedSubLayout, layoutParams);

			inflatedSubLayout.setOnClickListener(new TimerEntryOnClickListener(residingTimer));

		}

		// hide the divider of the last entry
		if (timers.size() > 0) {
			// The child at index timers.size() - 1 is taken as the last row, which assumes the
			// container holds only the rows added above.
			final View divider = containerLayout.getChildAt(timers.size() - 1);
			divider.findViewById(R.id.divider_1px_20dp_margin).setVisibility(View.GONE);
		}

		return rootview;
	}

	/**
	 * Returns the timers with no equal entry in the baseline, in the order of timers. For example,
	 * with three timers where only the second was edited, the result holds just that one.
	 */
	public List<DepartureTimer> getModifiedTimers() {
		final List<DepartureTimer> modifiedTimers = new ArrayList<>();

		for (final DepartureTimer timer : timers) {
			if (!originalUnmodifiedTimers.contains(timer)) {
				modifiedTimers.add(timer);
			}
		}

		return modifiedTimers;
	}

	/**
	 * Returns the live list, not a copy, so callers that change it also change what is compared
	 * and sent.
	 */
	public List<DepartureTimer> getTimers() {
		return this.timers;
	}

	@Override
	public void onResume() {
		super.onResume();
		updateTimersTextViews();
		showOrHideSendButtonOnChanges();
	}

	@Override
	protected void handleOnOptionsItemPressed() {
		// AbstractPhevTimerOverviewActivity subscribes to this event and calls sendTimerToVehicle.
		EventManager.post(new SendTimerEvent());
	}

	/**
	 * List.equals compares size, order and each element's equals, so any edited, added or removed
	 * timer posts TimersChangedEvent(true).
	 */
	protected void showOrHideSendButtonOnChanges() {
		// hide and show button for timer changes
		if (!timers.equals(originalUnmodifiedTimers)) {
			EventManager.post(new TimersChangedEvent(true));
		} else {
			EventManager.post(new TimersChangedEvent(false));
		}
	}

	@Override
	protected boolean shouldEnableButton() {
		return true;
	}

	protected class TimerEntryOnClickListener implements View.OnClickListener {

		private final DepartureTimer mClimateTimer;

		public TimerEntryOnClickListener(final DepartureTimer pClimateTimer) {
			this.mClimateTimer = pClimateTimer;
		}

		@Override
		public void onClick(final View pView) {
			EventManager.post(new TimerClickedEvent(mClimateTimer));
		}
	}

	/**
	 * Lets a tap anywhere on a row container flip its switch, not only a tap on the switch itself.
	 */
	public class ToggleButtonContainerClickListener implements View.OnClickListener {

		private final SwitchCompat mToggleButton;

		public ToggleButtonContainerClickListener(final SwitchCompat pToggleButton) {
			this.mToggleButton = pToggleButton;
		}

		@Override
		public void onClick(final View pView) {
			// toggle button
			mToggleButton.setChecked(!mToggleButton.isChecked());
		}
	}

	protected abstract void adaptTimersIfNecessaryAndCreateComparableCopy();

	protected abstract int getTimerItemLayoutRes();

	protected abstract int getTimerSetStringRes();

	protected abstract PHEVStatus getStatus(final Vehicle pVehicle);

	protected abstract void updateTimersTextViews();
}
