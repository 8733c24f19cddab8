/*
 * Edits one departure timer for battery charging. It reads the timer from the fragment arguments
 * and builds a single-date editor and a weekday/time-of-day editor once, then swaps one of them
 * into a shared container according to the selected tab. onCreateView binds the switches and the
 * night-rate start/end texts from the timer profile; the night-rate texts change only through time
 * pickers. saveTimer writes the view state back into the same timer object and its profile, so the
 * views must exist before it is called. Selecting a tab also changes the timer's frequency at
 * once, before any save.
 */
package de.evrirel.mmiapp.grauedienste.rbc.fragment;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bralator.sdk.backendconnector.util.TimerUtils;
import com.bralator.sdk.backendconnector.vehicle.climate.DepartureTimer;
import com.bralator.sdk.backendconnector.vehicle.climate.TimerProfile;
import com.bralator.sdk.ui.evo.anim.ExpandViewAnimation;
import com.bralator.sdk.ui.evo.timer.AALCyclicTimerDetailsFragment;
import com.bralator.sdk.ui.evo.timer.AALTimePicker;
import com.bralator.sdk.ui.evo.timer.AALTimerDetailsFragment;
import com.bralator.sdk.ui.evo.timer.AALWeekdayHelper;
import com.bralator.sdk.ui.fragment.BaseSupportFragment;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.DateUtils;
import com.bralator.sdk.utility.util.StringUtil;
import com.bralator.sdk.utility.util.Timestamp;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.grauedienste.rbc.activity.RemoteBatteryChargeTimerOverviewActivity;
import de.evrirel.mmiapp.grauedienste.rbc.tracking.RemoteBatteryChargeTrackingHandler;
import de.evrirel.mmiapp.grauedienste.rbc.utils.BatteryChargeTimerHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * A {@link BaseSupportFragment} to configure a {@link DepartureTimer}.
 */
public class RemoteBatteryChargeTimerConfigFragment extends BaseSupportFragment implements TabLayout.OnTabSelectedListener {

    /**
     * default weekday mask for timer creation, sets all weekdays active. Corresponds to yyyyyyy.
     */
    private static final String DEFAULT_WEEKDAY_MASK = "yyyyyyy";

    /**
     * Used to log the fragment.
     */
    public static final String TAG = "RemoteBatteryChargeTimerConfigFragment";

    /**
     * key to get fragments arguments containing the timer.
     */
    public static final String ARG_TIMER = "ARG_TIMER";

    /**
     * tab indexes used in this class for single and cyclic tab.
     */
    public static final int POS_INDIVIDUAL_TIMER = 0, POS_CYCLIC_TIMER = 1;

    /**
     * hard coded default value that is set when no value for NightRateStart is set for the timer.
     */
    private static final int DEFAULT_NIGHT_RATE_START_HOUR = 2;

    /**
     * hard coded default value that is set when no value for NightRateEnd is set for the timer.
     */
    private static final int DEFAULT_NIGHT_RATE_END_HOUR = 2;

    /**
     * Between binding and saving, the night-rate times exist only as the text of these two views.
     * showTimerPicker parses them by splitting on ':', and saveTimer copies their text into the
     * profile unchanged.
     */
    private TextView               mStartTimeText;
    private TextView               mEndTimeText;
    private SwitchCompat           mElectricAcSwitch;
    private SwitchCompat           mTimerIsActiveSwitch;
    private SwitchCompat           mPrefChargeTimeSwitch;
    private TabLayout              mTabLayout;
    private TabLayout.Tab          mTabSingle;
    private TabLayout.Tab          mTabCyclic;
    /**
     * This is the single timer instance taken from the arguments. Tab selection,
     * setWeekdaySelection and saveTimer all modify it in place, and no copy is made.
     */
    private DepartureTimer         mTimer;
    /**
     * Both editors are created once in initFromTimer and reused on every tab switch, so each keeps
     * its own edited values while the other one is shown.
     */
    private AALCyclicTimerDetailsFragment mCyclicTimerFragment;
    private AALTimerDetailsFragment       mTimerDetailsFragment;

    /**
     * Creates a new instance of {@link RemoteBatteryChargeTimerConfigFragment}.
     *
     * @param pTimer the timer that is displayed and edited
     * @return a new {@link RemoteBatteryChargeTimerConfigFragment}
     */
    public static RemoteBatteryChargeTimerConfigFragment newInstance(final DepartureTimer pTimer) {
        RemoteBatteryChargeTimerConfigFragment fragment = new RemoteBatteryChargeTimerConfigFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(ARG_TIMER, pTimer);
        fragment.setArguments(arguments);
        // A retained instance keeps mTimer and both editors across configuration changes, so
        // initFromTimer and the timestamp adjustment run only once per instance.
        fragment.setRetainInstance(true);
        return fragment;
    }


    @Override
    public void onCreate(final Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);

        // newInstance always sets the arguments bundle, so getArguments() is non-null here. Only
        // the timer inside the bundle may be missing.
        DepartureTimer t = (DepartureTimer) getArguments().getSerializable(ARG_TIMER);
        if (t != null) {
            mTimer = t;
            initFromTimer();
        } else {
            //should never happen
            L.w("No timer in the arguments, exit...");
            Activity act = getActivity();
            if (act != null) {
                act.finish();
            }
        }
    }


    private void initFromTimer() {
        // A single timer opens the weekday editor with an empty selection. onResume replaces the
        // selection only for cyclic timers.
        HashMap<DateUtils.Weekdays, Boolean> selectedWeekdays = mTimer.getSelectedWeekdays();
        if (!mTimer.isCyclicTimer()) {
            selectedWeekdays = new HashMap<>();
        }

        Timestamp departureTimestamp = mTimer.getDepartureTime();
        // A past departure time is moved to the next possible single date. Only the editor's start
        // value changes here; mTimer takes the new value when saveTimer copies the editor's
        // timestamp back.
        if (departureTimestamp.getTimestampInMilliseconds() < Timestamp.createFromNow().getTimestampInMilliseconds()) {
            departureTimestamp = TimerUtils.getNextPossibleSingleTimerDate(departureTimestamp);
            L.i("initFromTimer(): Timer has been adapted to newest time -> Send button will be enabled.");
        }

        mTimerDetailsFragment = AALTimerDetailsFragment.newInstance(
                departureTimestamp,
                RemoteBatteryChargeTimerOverviewActivity.getMinTimerTimeStamp(),
                RemoteBatteryChargeTimerOverviewActivity.getMaxTimerTimeStamp(), getString(R.string.rs_timer_setting_departure_time),
                getString(R.string.rs_timer_setting_departure_date), String.valueOf(mTimer.getTimerId()));

        // The weekday editor gets the stored time-of-day string, which may be null for a single
        // timer.
        mCyclicTimerFragment = AALCyclicTimerDetailsFragment.newInstance(selectedWeekdays, mTimer.getDepartureTimeOfDay());
    }


    @Override
    public View onCreateView(final LayoutInflater pInflater, final ViewGroup pContainer, final Bundle pSavedInstanceState) {
        View v = pInflater.inflate(R.layout.rbc_fragment_timer_config, pContainer, false);
        TextView timerTitle = (TextView) v.findViewById(R.id.rbc_timer_config_timer_title);
        timerTitle.setText(getString(R.string.rbc_timer_name, mTimer.getTimerId()));
        Activity act = getActivity();
        if (act != null) {
            timerTitle.setCompoundDrawablesWithIntrinsicBounds(BatteryChargeTimerHelper.getImageIconForTimerId(act, mTimer.getTimerId()),
                                                               0,
                                                               0,
                                                               0);
        }

        mTabLayout = (TabLayout) v.findViewById(R.id.rbc_timer_config_tablayout);
        // The listener is registered before the tabs are added. Adding a tab with its selected
        // flag set selects it, and that selection is reported to this listener.
        mTabLayout.setOnTabSelectedListener(this);

        mTabSingle = mTabLayout.newTab();
        // Exactly one of the two selected flags is true, so the tab matching the timer's current
        // frequency starts selected.
        mTabLayout.addTab(mTabSingle.setText(getString(R.string.rbc_timer_type_single)),
                POS_INDIVIDUAL_TIMER,
                !mTimer.isCyclicTimer());

        mTabCyclic = mTabLayout.newTab();
        mTabLayout.addTab(mTabCyclic.setText(getString(R.string.rbc_timer_type_cyclic)),
                POS_CYCLIC_TIMER,
                mTimer.isCyclicTimer());
        // The matching editor is placed explicitly, so the container is filled even if no
        // selection callback has switched it yet.
        if (mTimer.isCyclicTimer()) {
            switchTimerFragment(mCyclicTimerFragment);
        } else {
            switchTimerFragment(mTimerDetailsFragment);
        }

        mTimerIsActiveSwitch = (SwitchCompat) v.findViewById(R.id.rbc_timer_config_active_switch);
        mTimerIsActiveSwitch.setChecked(mTimer.isProgrammed());

        mElectricAcSwitch = (SwitchCompat) v.findViewById(R.id.rbc_timer_config_airco_switch);

        //noinspection ConstantConditions
        mPrefChargeTimeSwitch = (SwitchCompat) v.findViewById(R.id.rbc_timer_config_chargetime_switch);
        LinearLayout expandableView = (LinearLayout) v.findViewById(R.id.rbc_timer_config_chargetime_layout);
        // The listener is attached before bindTimerToView. That way, a profile with the night rate
        // active turns the switch on through the listener and expands the time section.
        mPrefChargeTimeSwitch.setOnCheckedChangeListener(new OnPrefChargeTimeSwitchCheckedChangeListener(expandableView));
        expandableView.findViewById(R.id.rbc_timer_config_chargetime_start_lay).setOnClickListener(new OnStartTimeClickListener());
        expandableView.findViewById(R.id.rbc_timer_config_chargetime_end_lay).setOnClickListener(new OnEndTimeClickListener());
        mStartTimeText = (TextView) expandableView.findViewById(R.id.rbc_timer_config_chargetime_start_time_text);
        mEndTimeText = (TextView) expandableView.findViewById(R.id.rbc_timer_config_chargetime_end_time_text);

        // bindTimerToView must run after all view lookups above, because it writes into
        // mStartTimeText, mEndTimeText and both switches.
        bindTimerToView();
        return v;
    }


    @Override
    public void onResume() {
        super.onResume();
        RemoteBatteryChargeTrackingHandler.getInstance().trackEnterTimerSettingView(getActivity());
        // On each resume, the weekday editor is refreshed from the model. A cyclic timer without a
        // stored selection gets all days selected.
        if (mTimer.isCyclicTimer()) {
            if (mTimer.getSelectedWeekdays() != null) {
                mCyclicTimerFragment.setSelectedWeekdays(mTimer.getSelectedWeekdays());
            } else {
                mCyclicTimerFragment.setSelectedWeekdays(AALWeekdayHelper.createAllDaysSelectedHashMap());
            }
        }
        // Reselects the tab that matches the timer's current frequency. That frequency may already
        // have been changed by onTabSelected.
        updateTabs();
    }


    /**
     * saves the values displayed in the view into the timer.
     */
    public void saveTimer() {
        // tp is the profile object held by mTimer, so setting values on tp changes the timer
        // directly.
        TimerProfile tp = mTimer.getTimerProfile();

        mTimer.setProgrammedStatus(mTimerIsActiveSwitch.isChecked());

        // The selected tab decides the frequency that is stored, not the timer's current cyclic
        // flag.
        if (mTabLayout.getSelectedTabPosition() == POS_CYCLIC_TIMER) {
            mTimer.setTimerFrequency(DepartureTimer.TimerFrequency.cyclic);
            // A cyclic timer without a weekday mask gets all seven days, for example a timer just
            // switched over from single.
            if (StringUtil.isBlank(mTimer.getDepartureWeekdayMask())) {
                mTimer.setDepartureWeekdayMask(DEFAULT_WEEKDAY_MASK);
            }
            // The time of day comes from the weekday editor and is stored as a short UTC time
            // string.
            mTimer.setDepartureTimeOfDay(mCyclicTimerFragment.getTimestamp().getShortTimeUtc());
        } else {
            mTimer.setTimerFrequency(DepartureTimer.TimerFrequency.single);
            // Saving as single clears both cyclic fields, so no old mask or time of day remains.
            mTimer.setDepartureWeekdayMask(null);
            mTimer.setDepartureTimeOfDay(null);
        }

        // The departure date always comes from the single-date editor, including when the cyclic
        // tab is selected.
        mTimer.setDepartureTime(mTimerDetailsFragment.getTimestamp());

        boolean electricACSwitchOn = mElectricAcSwitch.isChecked();
        tp.setOperationClimatisation(electricACSwitchOn);

        boolean nightRateActive = mPrefChargeTimeSwitch.isChecked();

        if (nightRateActive) {
            // The stored start and end are the texts exactly as displayed, in the "%02d:%02d" form
            // written by the pickers or in the default format from bindTimerToView.
            tp.setNightRateTimerStart(mStartTimeText.getText().toString());
            tp.setNightRateTimerEnd(mEndTimeText.getText().toString());
            L.v("night rate active - setting start to %s, end to %s", tp.getNightRateTimerStart(), tp.getNightRateTimerEnd());
        } else {
            // start and end are both set to the start time when the night rate is off
            tp.setNightRateTimerStart(mStartTimeText.getText().toString());
            tp.setNightRateTimerEnd(mStartTimeText.getText().toString());
        }

        //no need to set anything on the timer object, the timer object contains the timerprofile.
    }


    @Override
    public void onTabSelected(final TabLayout.Tab pTab) {
        L.d("onTabSelected(%s (position %s)", pTab.getText(), pTab.getPosition());
        // Besides swapping the editor, each branch changes the timer's frequency right away,
        // before saveTimer runs.
        switch (pTab.getPosition()) {
            case POS_INDIVIDUAL_TIMER:
                mTimer.setIndividualTimer();
                switchTimerFragment(mTimerDetailsFragment);
                break;

            case POS_CYCLIC_TIMER:
                mTimer.setCyclicTimer();
                switchTimerFragment(mCyclicTimerFragment);
                break;
        }
    }


    @Override
    public void onTabUnselected(final TabLayout.Tab pTab) {
        // not used for this functionality
    }


    @Override
    public void onTabReselected(final TabLayout.Tab pTab) {
        // not used for this functionality
    }


    /**
     * Selecting a tab that is already selected only reaches onTabReselected, which does nothing,
     * so this call does not trigger a second fragment swap.
     */
    private void updateTabs() {
        if (mTimer.isCyclicTimer()) {
            mTabCyclic.select();
        } else {
            mTabSingle.select();
        }
    }


    /**
     * replaces the fragment shown in the timer container with the given one.
     */
    private void switchTimerFragment(final Fragment pFragment) {
        // replace removes whichever editor is currently in the container. The child fragment
        // manager ties both editors to this fragment's lifecycle.
        getChildFragmentManager().beginTransaction()
                                 .replace(R.id.rbc_timer_config_timer_container, pFragment, AALCyclicTimerDetailsFragment.TAG)
                                 .commit();
    }


    private void bindTimerToView() {
        TimerProfile tp = mTimer.getTimerProfile();

        // A blank stored time falls back to the default for hour 2. Both defaults use hour 2, so a
        // profile with neither time set shows equal start and end.
        if (!StringUtil.isBlank(tp.getNightRateTimerStart())) {
            mStartTimeText.setText(tp.getNightRateTimerStart());
        } else {
            mStartTimeText.setText(DateUtils.formatTimerTimeFormat(getDefaultNightRateStartTime()));
        }

        if (!StringUtil.isBlank(tp.getNightRateTimerEnd())) {
            mEndTimeText.setText(tp.getNightRateTimerEnd());
        } else {
            mEndTimeText.setText(DateUtils.formatTimerTimeFormat(getDefaultNightRateEndTime()));
        }

        // The switches are set last, after both time texts have been filled.
        mPrefChargeTimeSwitch.setChecked(tp.isNightRateActive());
        mElectricAcSwitch.setChecked(tp.isOperationClimatisation());
    }


    private void showTimerPicker(final TimePickerDialog.OnTimeSetListener pCallback, final String pExistingTime) {
        // Expects "hours:minutes" text; for example, "07:05" gives h=7 and m=5. Text without a ':'
        // or with non-numeric parts cannot be parsed here.
        String[] timeItems = pExistingTime.split(":");
        int h = Integer.valueOf(timeItems[0]);
        int m = Integer.valueOf(timeItems[1]);
        // The picker uses 24-hour mode when the device's time format setting is 24-hour.
        AALTimePicker dialog = new AALTimePicker(getActivity(), pCallback, h, m, DateFormat.is24HourFormat(getActivity()), false);
        dialog.show();
    }


    /**
     * must be called on changes in the weekday selection fragment to update the timer model.
     *
     * @param pWeekdaySelection the new weekday selection map
     */
    public void setWeekdaySelection(final HashMap<DateUtils.Weekdays, Boolean> pWeekdaySelection) {
        // Updates both the timer's weekday mask and the editor's displayed selection, so they stay
        // in step.
        mTimer.setWeekdayMask(pWeekdaySelection);
        mCyclicTimerFragment.setSelectedWeekdays(pWeekdaySelection);
    }


    /**
     * Expands or collapses the night rate time view when the preferred charge time switch changes.
     */
    private class OnPrefChargeTimeSwitchCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        private View mExpandableView;


        /**
         * Instantiates a new on pref charge time switch checked changed listener with the given expandable view.
         *
         * @param pExpandableView the expandable view
         */
        public OnPrefChargeTimeSwitchCheckedChangeListener(final View pExpandableView) {
            mExpandableView = pExpandableView;
        }


        @Override
        public void onCheckedChanged(final CompoundButton pButtonView, final boolean pIsChecked) {
            if (pIsChecked) {
                ExpandViewAnimation.expand(mExpandableView);
            } else {
                ExpandViewAnimation.collapse(mExpandableView);
            }
        }
    }

    /**
     * Opens a time picker for the night rate start time and shows the picked time.
     */
    private class OnStartTimeClickListener implements TimePickerDialog.OnTimeSetListener, View.OnClickListener {

        @Override
        public void onClick(final View pView) {
            String existingTime = mStartTimeText.getText()
                                                .toString();
            showTimerPicker(this, existingTime);
        }


        @Override
        public void onTimeSet(final TimePicker pTimePicker, final int pHourOfDay, final int pMinute) {
            L.v("timepicker changed start time to %02d:%02d", pHourOfDay, pMinute);
            // A null Locale means no localization is applied, so the digits stay ASCII and
            // showTimerPicker can parse them again. For example, hour 7 and minute 5 become
            // "07:05".
            String startTimeString = String.format((Locale) null, "%02d:%02d", pHourOfDay, pMinute);
            mStartTimeText.setText(startTimeString);
        }
    }


    /**
     * Opens a time picker for the night rate end time and shows the picked time.
     */
    private class OnEndTimeClickListener implements TimePickerDialog.OnTimeSetListener, View.OnClickListener {

        @Override
        public void onClick(final View pView) {
            String existingTime = mEndTimeText.getText()
                                              .toString();
            showTimerPicker(this, existingTime);
        }


        @Override
        public void onTimeSet(final TimePicker pTimePicker, final int pHourOfDay, final int pMinute) {
            L.v("timepicker changed end time to %02d:%02d", pHourOfDay, pMinute);
            String endTimeString = String.format((Locale) null, "%02d:%02d", pHourOfDay, pMinute);
            mEndTimeText.setText(endTimeString);
        }
    }


    /**
     * provides a default night rate start time if no other is previously set.
     *
     * @return date for the default start time
     */
    public static Date getDefaultNightRateStartTime() {
        // The result is today's date at 02:00 local time. Seconds and milliseconds are left as
        // they are in the current time because only the hour and minute are set.
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        cal.set(Calendar.HOUR_OF_DAY, DEFAULT_NIGHT_RATE_START_HOUR);
        cal.set(Calendar.MINUTE, 0);
        return cal.getTime();
    }


    /**
     * provides a default night rate end time if no other is previously set.
     *
     * @return date for the default end time
     */
    public static Date getDefaultNightRateEndTime() {
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        cal.set(Calendar.HOUR_OF_DAY, DEFAULT_NIGHT_RATE_END_HOUR);
        cal.set(Calendar.MINUTE, 0);
        return cal.getTime();
    }
}
