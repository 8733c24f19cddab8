/*
 * Shows a departure time and a departure date with caption labels and lets the user change each
 * one through a time picker and a date picker. newInstance fixes the bounds and the starting
 * value, onCreateView binds the views and click listeners, and each click opens a picker seeded
 * from mTimestamp. The picker callbacks merge the picked fields into mTimestamp, clamp it between
 * mMinTime and mMaxTime, report it with mTimerId to the TimeDateChangedListener, and refresh the
 * text. All of these steps read and write the one shared mTimestamp field.
 */
package com.bralator.sdk.ui.evo.timer;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bralator.sdk.ui.evo.dialog.DialogManager;
import com.bralator.sdk.ui.fragment.BaseSupportFragment;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.DateUtils;
import com.bralator.sdk.utility.util.Timestamp;

import de.evrirel.mmiapp.R;

import java.util.Calendar;

public class AALTimerDetailsFragment extends BaseSupportFragment {

	public static final String FRAGMENT_TAG = AALTimerDetailsFragment.class.getSimpleName();

	/**
	 * Lower bound for any picked value; newInstance replaces this default.
	 */
	private Timestamp						mMinTime						= Timestamp.createFromNow();

	/**
	 * Upper bound for any picked value; newInstance replaces this default.
	 */
	private Timestamp						mMaxTime						= Timestamp.createFromNow();

	/**
	 * Current value, read by both click listeners and overwritten by both picker callbacks.
	 */
	private Timestamp						mTimestamp						= Timestamp.createFromNow();

	private String							mTimeLabel;

	private String							mDateLabel;

	private TextView						mTimerTime;

	private TextView						mTimerDate;

	private TimeDateChangedListener			mTimeDateChangedListener;
	
	private SetTimerDepartureTimeClickListener	mSetTimerDepartureTimeClickListener	= new SetTimerDepartureTimeClickListener();

	private SetTimerDepartureDateClickListener	mSetTimerDepartureDateClickListener	= new SetTimerDepartureDateClickListener();
	
	/**
	 * Opaque id handed back unchanged with every change notification so a listener can tell
	 * several instances apart.
	 */
	private String        					mTimerId;

	public static AALTimerDetailsFragment newInstance(Timestamp pTimestamp, Timestamp pMinTime, Timestamp pMaxTime, String pTimeLabel, String pDateLabel, String pTimerId) {
		AALTimerDetailsFragment fragment = new AALTimerDetailsFragment();

		// A null minimum becomes the creation moment, and a null maximum becomes Long.MAX_VALUE,
		// which in effect leaves no upper limit.
		fragment.mMinTime = pMinTime == null ? Timestamp.createFromNow() : pMinTime;
		fragment.mMaxTime = pMaxTime == null ? new Timestamp(Long.MAX_VALUE) : pMaxTime;

		// if pTimestamp is null use the min time instead
		fragment.mTimestamp = pTimestamp == null ? fragment.mMinTime : pTimestamp;

		fragment.mTimeLabel = pTimeLabel;
		fragment.mDateLabel = pDateLabel;
		fragment.mTimerId = pTimerId;

		return fragment;
	}

	public void setTimeDateChangedListener(TimeDateChangedListener timeDateChangedListener) {
		mTimeDateChangedListener = timeDateChangedListener;
	}
	
	public Timestamp getTimestamp(){
		return mTimestamp;
	}
	
	/**
	 * Updates this fragments timestamp.<br/>
	 * 
	 * Remark: This does not call the "timeDateChangedListener"!
	 * 
	 * @param aTimestamp The new Timestamp.
	 */
	public void setTimestamp(Timestamp aTimestamp){
		// No clamping and no listener call happen here; the text refresh only takes effect once
		// the fragment is added.
		mTimestamp = aTimestamp;
		updateTimersTextViews();
	}

	@Override
	public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
		View view = pInflater.inflate(R.layout.aal_timer_details_layout, pContainer, false);
		mTimerTime = (TextView) view.findViewById(R.id.aal_timer_departure_time);
		mTimerDate = (TextView) view.findViewById(R.id.aal_timer_departure_date);

		View layTimerDepartureTimeTimer = view.findViewById(R.id.aal_timer_departure_time_rl);
		layTimerDepartureTimeTimer.setOnClickListener(mSetTimerDepartureTimeClickListener);

		View layTimerDepartureDateTimer = view.findViewById(R.id.aal_timer_departure_date_rl);
		layTimerDepartureDateTimer.setOnClickListener(mSetTimerDepartureDateClickListener);

		TextView timeLabel = (TextView) view.findViewById(R.id.aal_timer_departure_time_label);
		timeLabel.setText(mTimeLabel);

		TextView dateLabel = (TextView) view.findViewById(R.id.aal_timer_departure_date_label);
		dateLabel.setText(mDateLabel);

		// Fills in the time and date text now that the views exist.
		updateTimersTextViews();

		return view;
	}

	@Override
	public void onAttach(Activity pActivity) {
		super.onAttach(pActivity);
		// A host activity that implements the interface replaces any listener set through
		// setTimeDateChangedListener before attaching.
		if (pActivity instanceof TimeDateChangedListener) {
			mTimeDateChangedListener = (TimeDateChangedListener) pActivity;
		} else {
			L.d("activity is no instance of TimeDateChangedListener");
		}
	}
	
	/**
	 * Checks if Timestamp is between mMinTime and mMaxTime and adapts it if not.
	 * @param pCalendar
	 * @return Returns the checked and adapted Timestamp if neccessary.
	 */
	private Timestamp setAndCompareWithMinMaxTimestamp(Calendar pCalendar) {

		// A value equal to a bound counts as in range; below or above it, the bound object itself
		// becomes mTimestamp, e.g. min 08:00 and picked 07:30 gives 08:00. The method both sets
		// the field and returns it.
		if (pCalendar.getTimeInMillis() < mMinTime.getTimestampInMilliseconds()) {
			mTimestamp = mMinTime;
			L.i("Timer adapted: Minimum time overwritten…");
		} else if (pCalendar.getTimeInMillis() > mMaxTime.getTimestampInMilliseconds()) {
			mTimestamp = mMaxTime;
			L.i("Timer adapted: Maximum time overwritten…");
		} else {
			mTimestamp = new Timestamp(pCalendar);
			L.v("Using given timestamp…");
		}

		return mTimestamp;
	}

	private void updateTimersTextViews() {

		// Skips the refresh while the fragment is not added, so calls made before attaching change
		// only mTimestamp.
		if (isAdded()) {

			String timerText = mTimestamp.getShortTime(getActivity());
			String dateText = mTimestamp.getFullDateNumeric(getActivity());

			mTimerTime.setText(timerText);
			mTimerDate.setText(dateText);
		}
	}

	private class SetTimerDepartureTimeClickListener implements View.OnClickListener {

		@Override
		public void onClick(View pV) {

			// remember local timer
			long localTimerInMillis = mTimestamp.getTimestampInMilliseconds();

			// create editable calendar for work
			Calendar calendar = Calendar.getInstance();
			// Seeds the picker with the hour and minute of the current value in the default time
			// zone.
			calendar.setTimeInMillis(localTimerInMillis);

			// set current value
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			// Tells AALTimePicker whether the current value falls on today.
			boolean isToday = DateUtils.isDateOfToday(calendar.getTime());

			// create time picker
			AALTimePicker timerPicker = new AALTimePicker(getActivity(), new DepartureTimeSetListener(), hour, minute, DateFormat.is24HourFormat(getActivity()), isToday);
			timerPicker.show();
		}
	}

	private class SetTimerDepartureDateClickListener implements View.OnClickListener {

		@Override
		public void onClick(View pV) {

			// get timestamps of timer and us min/max dates
			
			// as we ignore time we are resetting it to get the minDate timer
			Calendar cal = Calendar.getInstance();
			// Clears the time fields of the minimum so that the day of the minimum stays
			// selectable as the date picker's lower limit.
			cal.setTimeInMillis(mMinTime.getTimestampInMilliseconds());
			cal.set(Calendar.HOUR, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			long minDateInMillis = cal.getTimeInMillis();
			long maxDateInMillis = mMaxTime.getTimestampInMilliseconds();
			long localTimerInMillis = mTimestamp.getTimestampInMilliseconds();

			// copy timer into a calendar object to manipulate
			Calendar localTimerCalendar = Calendar.getInstance();

			// localTimer is set by min/max times
			// only if it has not a valid value
			if (localTimerInMillis < minDateInMillis) {
				localTimerCalendar.setTimeInMillis(minDateInMillis);
			} else if (localTimerInMillis > maxDateInMillis) {

				localTimerCalendar.setTimeInMillis(maxDateInMillis);
			} else {
				localTimerCalendar.setTimeInMillis(localTimerInMillis);
			}

			// get date info
			int day = localTimerCalendar.get(Calendar.DAY_OF_MONTH);
			int month = localTimerCalendar.get(Calendar.MONTH);
			int year = localTimerCalendar.get(Calendar.YEAR);
			L.v("set date picker to %s", localTimerCalendar.getTime());

			// Month is zero-based as Calendar returns it, and the dialog limits selection to the
			// min and max dates.
			DialogManager.showDatePickerDialog(getContext(), new DepartureDateSetListener(), minDateInMillis, maxDateInMillis, day, month, year);
		}
	}

	private class DepartureTimeSetListener implements TimePickerDialog.OnTimeSetListener {

		@Override
		public void onTimeSet(TimePicker pPicker, int pHourOfDay, int pMinute) {
			L.v("timepicker changed time to %s:%s", pHourOfDay, pMinute);

			// create calendar object based on currently set timestamp
			Calendar calendar = Calendar.getInstance();

			long timeInMillis = mTimestamp.getTimestampInMilliseconds();
			calendar.setTimeInMillis(timeInMillis);

			// change time information
			calendar.set(Calendar.HOUR_OF_DAY, pHourOfDay);
			calendar.set(Calendar.MINUTE, pMinute);

			// set all as new timestamp
			mTimestamp = setAndCompareWithMinMaxTimestamp(calendar);

			if (mTimeDateChangedListener != null){
				mTimeDateChangedListener.timeDateChanged(mTimestamp, mTimerId);
			}

			updateTimersTextViews();
		}
	}

	private class DepartureDateSetListener implements DatePickerDialog.OnDateSetListener {

		@Override
		public void onDateSet(DatePicker pPicker, int pYear, int pMonthOfYear, int pDayOfMonth) {
			L.v("datepicker changed date to %s-%s-%s)", pYear, pMonthOfYear + 1, pDayOfMonth);

			// create calendar object based on currently set timestamp
			Calendar calendar = Calendar.getInstance();

			long timerInMillis = mTimestamp.getTimestampInMilliseconds();
			calendar.setTimeInMillis(timerInMillis);

			// change date information
			calendar.set(pYear, pMonthOfYear, pDayOfMonth);

			// set all as new timestamp
			mTimestamp = setAndCompareWithMinMaxTimestamp(calendar);

			if (mTimeDateChangedListener != null){
				mTimeDateChangedListener.timeDateChanged(mTimestamp, mTimerId);
			}

			updateTimersTextViews();
		}
	}

	/**
	 * Receives the clamped timestamp and the id given to newInstance after every pick, before the
	 * text is refreshed.
	 */
	public interface TimeDateChangedListener {

		void timeDateChanged(Timestamp pTimestamp, String pTimerId);
	}
}
