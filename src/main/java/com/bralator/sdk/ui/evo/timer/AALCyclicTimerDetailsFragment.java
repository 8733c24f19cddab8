/*
 * Shows and edits a recurring timer: the weekdays it repeats on and the time of day it fires. The
 * host activity must implement OnDisplayWeekdaySelectionClickListener. Tapping the weekday view
 * asks the host to open the weekday selection, and the result comes back through
 * setSelectedWeekdays. Tapping the departure-time row opens an AALTimePicker at the stored time,
 * whose onTimeSet replaces the hour and minute in mTimestamp and refreshes the label. getTimestamp
 * exposes the edited time to the caller.
 */
package com.bralator.sdk.ui.evo.timer;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bralator.sdk.ui.fragment.BaseSupportFragment;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.DateUtils;
import com.bralator.sdk.utility.util.Timestamp;

import de.evrirel.mmiapp.R;

import java.util.Calendar;
import java.util.HashMap;

public class AALCyclicTimerDetailsFragment extends BaseSupportFragment implements TimePickerDialog.OnTimeSetListener
{
    public static final String TAG = AALCyclicTimerDetailsFragment.class.getSimpleName();
    
    public interface OnDisplayWeekdaySelectionClickListener
    {
        void onDisplayWeekdaySelectionClick();
    }
    
    private OnDepartureTimeClickListener mOnDepartureTimeClickListener;
    
    private SelectedWeekdaysView mSelectedWeekdaysView;
    private TextView mTimerTime;
    private HashMap<DateUtils.Weekdays, Boolean> mSelectedWeekdays;
    private Timestamp mTimestamp;
    private OnDisplayWeekdaySelectionClickListener mOnDisplayWeekdaySelectionClickListener;
    
    
    /**
     * Defaults to the current time; newInstance overwrites the timestamp and weekdays right after
     * construction.
     */
    public AALCyclicTimerDetailsFragment()
    {
        mTimestamp = Timestamp.createFromNow();
        mOnDepartureTimeClickListener = new OnDepartureTimeClickListener();
    }
    
    public static AALCyclicTimerDetailsFragment newInstance(HashMap<DateUtils.Weekdays, Boolean> pWeekdays, String pDepartureTimeOfDay)
    {
        AALCyclicTimerDetailsFragment fragment = new AALCyclicTimerDetailsFragment();
        // The departure time string is parsed by DateUtils.parseHourMinuteUtcTime, and its
        // millisecond value becomes the timestamp.
        Calendar cal = DateUtils.parseHourMinuteUtcTime(pDepartureTimeOfDay, true);
        fragment.mTimestamp = new Timestamp(cal.getTimeInMillis());
        fragment.mSelectedWeekdays = pWeekdays;
        return fragment;
    }
    
    @Override
    public void onAttach(Activity pActivity)
    {
        super.onAttach(pActivity);
        
        // Without the callback interface the activity is finished, since the weekday view's click
        // handler relies on that interface.
        if(!(pActivity instanceof OnDisplayWeekdaySelectionClickListener))
        {
            L.e("Activity does not implement OnChargeFragmentClickListener!");
            pActivity.finish();
        }
        else
        {
            mOnDisplayWeekdaySelectionClickListener = (OnDisplayWeekdaySelectionClickListener) pActivity;
        }
    }
    
    @Override
    public void onCreate(Bundle pSavedInstanceState)
    {
        super.onCreate(pSavedInstanceState);
        
        // When no weekdays are given, or the map is empty, every day starts selected.
        if(mSelectedWeekdays == null || mSelectedWeekdays.isEmpty())
        {
            mSelectedWeekdays = AALWeekdayHelper.createAllDaysSelectedHashMap();
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState)
    {
        View view = pInflater.inflate(R.layout.aal_timer_details_cyclic_layout, pContainer, false);
        
        mSelectedWeekdaysView = (SelectedWeekdaysView) view.findViewById(R.id.aal_timer_cyclic_view_lay);
        mSelectedWeekdaysView.setOnClickListener(new OnCyclicDaysViewClickListener());
        mSelectedWeekdaysView.updateSelectedWeekdays(mSelectedWeekdays);
        
        mTimerTime = (TextView) view.findViewById(R.id.aal_timer_cyclic_departure_time);
        
        // The whole departure-time row, not just the time text, opens the picker.
        view.findViewById(R.id.aal_timer_departure_time_rl).setOnClickListener(mOnDepartureTimeClickListener);
        
        
        updateTimerText();
        
        return view;
    }
    
    @Override
    public void onTimeSet(TimePicker view, int pHourOfDay, int pMinute)
    {
        L.v("timepicker changed time to %s:%s", pHourOfDay, pMinute);
        
        // Keeps the date, seconds and milliseconds of the stored timestamp and replaces only the
        // hour and minute; for example, a timestamp at 07:15 with 18:30 picked becomes 18:30 on
        // the same date.
        Calendar calendar = Calendar.getInstance();
        
        long timeInMillis = mTimestamp.getTimestampInMilliseconds();
        
        calendar.setTimeInMillis(timeInMillis);
        calendar.set(Calendar.HOUR_OF_DAY, pHourOfDay);
        calendar.set(Calendar.MINUTE, pMinute);
        
        mTimestamp = new Timestamp(calendar);
        
        updateTimerText();
    }
    
    /**
     * Needs onCreateView to have run, since it updates the weekday view directly.
     */
    public void setSelectedWeekdays(HashMap<DateUtils.Weekdays, Boolean> pSelectedWeekdays)
    {
        mSelectedWeekdays = pSelectedWeekdays;
        mSelectedWeekdaysView.updateSelectedWeekdays(pSelectedWeekdays);
    }
    
    public void updateTimerText()
    {
        // Skipped while detached, when getActivity would be null; onCreateView calls it again once
        // the view exists.
        if(isAdded())
        {
            String timerText = mTimestamp.getShortTime(getActivity());
            mTimerTime.setText(timerText);
        }
    }
    
    public Timestamp getTimestamp()
    {
        return mTimestamp;
    }
    
    private class OnDepartureTimeClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View pView)
        {
            
            long localTimerInMillis = mTimestamp.getTimestampInMilliseconds();
            
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(localTimerInMillis);
            
            final int currentActualHour = calendar.get(Calendar.HOUR_OF_DAY);
            final int currentActualMinute = calendar.get(Calendar.MINUTE);
            // When the stored date is today, the picker keeps the choice from going before the
            // current time.
            boolean isToday = DateUtils.isDateOfToday(calendar.getTime());
            
            
            AALTimePicker timerPicker = new AALTimePicker(getActivity(), AALCyclicTimerDetailsFragment.this, currentActualHour, currentActualMinute, DateFormat.is24HourFormat(getActivity()), isToday);
            
            timerPicker.show();
        }
    }
    
    private class OnCyclicDaysViewClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View pView)
        {
            // The activity decides how the weekday selection is shown.
            mOnDisplayWeekdaySelectionClickListener.onDisplayWeekdaySelectionClick();
        }
    }
}
