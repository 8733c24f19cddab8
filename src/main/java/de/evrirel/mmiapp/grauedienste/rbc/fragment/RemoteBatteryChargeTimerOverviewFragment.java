/*
 * Shows the list of battery-charge departure timers on top of a shared PHEV timer overview base,
 * which supplies timers, mTimerViewsHashMap, originalUnmodifiedTimers and the send-button check.
 * adaptTimersIfNecessaryAndCreateComparableCopy first moves stale departure dates forward and then
 * snapshots each timer for later comparison. updateTimersTextViews fills each row's name, icon,
 * date, weekday text and on/off toggle. Flipping a toggle changes that timer's programmed status
 * and runs the send-button check again.
 */
package de.evrirel.mmiapp.grauedienste.rbc.fragment;

import android.app.Activity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralator.sdk.backendconnector.util.TimerUtils;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.climate.DepartureTimer;
import com.bralator.sdk.backendconnector.vehicle.status.PHEVStatus;
import com.bralator.sdk.utility.util.DateUtils;
import com.bralator.sdk.utility.util.Timestamp;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.grauedienste.rbc.tracking.RemoteBatteryChargeTrackingHandler;
import de.evrirel.mmiapp.grauedienste.rbc.utils.BatteryChargeTimerHelper;
import de.evrirel.mmiapp.grauedienste.rdt.fragments.AbstractPhevTimerOverviewFragment;

import java.util.HashMap;

/**
 * A timer overview fragment for timer for battery timer.
 */
public class RemoteBatteryChargeTimerOverviewFragment extends AbstractPhevTimerOverviewFragment {

    /**
     * Used to identify fragment.
     */
    public static final String TAG = "RemoteBatteryChargeTimerFragment";

    @Override
    public void onResume() {
        super.onResume();
        RemoteBatteryChargeTrackingHandler.getInstance().trackEnterTimerListView(getActivity());
    }

    /**
     * A cyclic timer with a time of day always gets its next occurrence on the selected days. A
     * single timer is moved forward only when it is programmed and its date is in the past, so an
     * inactive past timer keeps its stored date.
     */
    private void checkIfDateShouldBeAdapted(final DepartureTimer pClimateTimer) {

        if (pClimateTimer.isCyclicTimer()) {
            String departureTime = pClimateTimer.getDepartureTimeOfDay();
            if (departureTime != null) {
                HashMap<DateUtils.Weekdays, Boolean> selectedDays = getAndSetSelectedDays(pClimateTimer);
                Timestamp nextActiveTime = TimerUtils.getNextPossibleCyclicTimerDate(departureTime, selectedDays);
                pClimateTimer.setDepartureTime(nextActiveTime);
            }
        } else {
            Timestamp departureTime = pClimateTimer.getDepartureTime();
            if (pClimateTimer.isProgrammed() && (departureTime.getTimestampInMilliseconds() < System.currentTimeMillis())) {
                departureTime = TimerUtils.getNextPossibleSingleTimerDate(departureTime);
                pClimateTimer.setDepartureTime(departureTime);
            }
        }
    }

    @Override
    protected PHEVStatus getStatus(Vehicle pVehicle) {
        // The battery charge status is chosen as this overview's source of vehicle status.
        return pVehicle.getBatteryChargeStatus();
    }

    @Override
    protected void updateTimersTextViews() {
        if (isAdded()) {
            Activity activity = getActivity();
            // Numbering starts at 1 and increases for every timer, including timers without a
            // view, so each label matches the timer's position in the list.
            int timerCount = 1;
            for (DepartureTimer d : timers) {
                if (mTimerViewsHashMap != null) {
                    View timerView = mTimerViewsHashMap.get(d);
                    if (timerView != null) {
                        TextView textViewName = (TextView)timerView.findViewById(R.id.rbc_timer_overview_text);
                        ImageView timerIcon = (ImageView)timerView.findViewById(R.id.rbc_timer_overview_icon);

                        TextView textViewDate =
                                (TextView)timerView.findViewById(R.id.rbc_timer_overview_text_departure_time);
                        TextView textViewWeekdays =
                                (TextView)timerView.findViewById(R.id.rbc_timer_overview_text_weekdays);

                        View layToggleContainer = timerView.findViewById(R.id.rbc_timer_switch_layout);
                        SwitchCompat toggleButton =
                                (SwitchCompat)timerView.findViewById(R.id.rbc_timer_switch_toggle_button);

                        textViewName.setText(getString(R.string.rs_detail_timer_configuration_timer, timerCount));
                        timerIcon.setImageResource(BatteryChargeTimerHelper.getImageIconForTimer(activity, d));

                        // The state is set from the model before the new listener is attached, so
                        // on the first binding this setChecked does not go through a toggle
                        // listener.
                        toggleButton.setChecked(d.isProgrammed());
                        toggleButton.setOnCheckedChangeListener(new ToggleButtonCheckedChangeListener(d));
                        layToggleContainer.setOnClickListener(new ToggleButtonContainerClickListener(toggleButton));


                        if (d.isCyclicTimer()) {
                            HashMap<DateUtils.Weekdays, Boolean> selectedDays = getAndSetSelectedDays(d);
                            BatteryChargeTimerHelper.formatWeekdays(activity, textViewWeekdays, selectedDays);
                            // A cyclic timer shows the computed next date, or its stored
                            // departure time when it has no time of day.
                            String departureTimeOfDay = d.getDepartureTimeOfDay();
                            // The next date is computed again from the time of day, so the
                            // displayed date does not depend on an earlier adaptation.
                            Timestamp shownTime = departureTimeOfDay != null
                                    ? TimerUtils.getNextPossibleCyclicTimerDate(departureTimeOfDay, selectedDays)
                                    : d.getDepartureTime();
                            textViewDate.setText(shownTime.getFullDateNumericAndTime(activity));
                        } else {
                            // A single timer shows its stored departure date and uses the weekday
                            // line for the single-timer label.
                            textViewDate.setText(d.getDepartureTime().getFullDateNumericAndTime(activity));

                            textViewWeekdays.setText(R.string.rbc_timer_type_single);
                        }
                    }
                }
                timerCount++;
            }
        }
    }

    @Override
    protected int getTimerSetStringRes() {
        return R.string.rbc_timer_set;
    }

    @Override
    protected int getTimerItemLayoutRes() {
        return R.layout.rbc_timer_item;
    }

    @Override
    protected int getOptionsMenuItemTextId() {
        return R.string.rbc_timer_send;
    }

    /**
     * Each row gets its own listener bound to that row's timer, so a toggle changes only that
     * timer.
     */
    protected class ToggleButtonCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        private final DepartureTimer mTimer;


        public ToggleButtonCheckedChangeListener(final DepartureTimer pTimer) {
            mTimer = pTimer;
        }


        @Override
        public void onCheckedChanged(final CompoundButton pButtonView, final boolean pIsChecked) {
            mTimer.setProgrammedStatus(pIsChecked);
            showOrHideSendButtonOnChanges();
        }
    }

    @Override
    protected void adaptTimersIfNecessaryAndCreateComparableCopy() {
        // Adapting before copying means the snapshot already contains the moved dates, so the
        // comparison baseline includes them.
        for (DepartureTimer climateTimer : timers) {
            checkIfDateShouldBeAdapted(climateTimer);
            originalUnmodifiedTimers.add(new DepartureTimer(climateTimer));
        }
    }

    /**
     * Returns the timer's weekday map, or a new empty map when it is null. The timer itself is not
     * changed.
     */
    private HashMap<DateUtils.Weekdays, Boolean> getAndSetSelectedDays(DepartureTimer climateTimer) {
        HashMap<DateUtils.Weekdays, Boolean> selectedDays = climateTimer.getSelectedWeekdays();
        if (selectedDays == null) {
            selectedDays = new HashMap<DateUtils.Weekdays, Boolean>();
        }
        return selectedDays;
    }
}
