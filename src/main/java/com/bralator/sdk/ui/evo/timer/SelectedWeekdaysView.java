/*
 * Shows which weekdays are selected, either as a row of seven short day labels or, when all seven
 * are selected, as a single daily label. Construction inflates the layout, applies two optional
 * XML attributes to the labels, then names and tags the seven day views in the week order of the
 * device locale. updateSelectedWeekdays later colours each day view by looking up its tag in the
 * given map and picks which of the two displays is visible. getSelectedWeekdays returns whichever
 * map was last stored.
 */
package com.bralator.sdk.ui.evo.timer;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralator.sdk.utility.util.DateUtils;

import de.evrirel.mmiapp.R;

import java.text.DateFormatSymbols;
import java.util.HashMap;

public class SelectedWeekdaysView extends LinearLayout {

	private TextView mLabelView;

	private TextView mDailyView;

	private ViewGroup mWeekdaysSubLayout;

	private TextView[] mWeekdayViews;

	/**
	 * Starts as the map from AALWeekdayHelper.createAllDaysSelectedHashMap. updateSelectedWeekdays
	 * replaces it with the caller's own reference.
	 */
	private HashMap<DateUtils.Weekdays, Boolean> mSelectedWeekdays = AALWeekdayHelper.createAllDaysSelectedHashMap();

	public SelectedWeekdaysView(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);

		init(pContext, pAttrs);
	}

	public SelectedWeekdaysView(Context pContext, AttributeSet pAttrs, int pDefStyleAttr) {
		super(pContext, pAttrs, pDefStyleAttr);

		init(pContext, pAttrs);
	}

	/**
	 * The findViewById lookups must run before readAttributesFromXml, because that method changes
	 * the text size and visibility of mLabelView and mDailyView.
	 */
	private void init(Context pContext, AttributeSet pAttrs) {
		LayoutInflater inflater = (LayoutInflater) pContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.aal_selected_days_view, this);

		mLabelView = (TextView) findViewById(R.id.aal_selected_days_view_label_view);
		mDailyView = (TextView) findViewById(R.id.aal_selected_days_view_daily_view);
		mWeekdaysSubLayout = (ViewGroup) findViewById(R.id.aal_selected_days_view_days_layout);
		mWeekdayViews = new TextView[7];
		mWeekdayViews[0] = (TextView) findViewById(R.id.aal_selected_days_view_day_1);
		mWeekdayViews[1] = (TextView) findViewById(R.id.aal_selected_days_view_day_2);
		mWeekdayViews[2] = (TextView) findViewById(R.id.aal_selected_days_view_day_3);
		mWeekdayViews[3] = (TextView) findViewById(R.id.aal_selected_days_view_day_4);
		mWeekdayViews[4] = (TextView) findViewById(R.id.aal_selected_days_view_day_5);
		mWeekdayViews[5] = (TextView) findViewById(R.id.aal_selected_days_view_day_6);
		mWeekdayViews[6] = (TextView) findViewById(R.id.aal_selected_days_view_day_7);

		readAttributesFromXml(pContext, pAttrs);

		initWeekdayViews();
	}

	private void readAttributesFromXml(Context pContext, AttributeSet pAttributeSet) {
		TypedArray a = pContext.getTheme().obtainStyledAttributes(pAttributeSet,
				R.styleable.SelectedWeekdaysView,
				0,
				0);
		// The finally block recycles the TypedArray even when reading an attribute throws.
		try {
			//@formatter:off
			// styleable index 0: labels text size
			int mLabelsTextSize = a.getDimensionPixelSize(0,
					0);
			// The default of 0 stands for an unset attribute, so the layout's own text size is
			// kept.
			if (mLabelsTextSize != 0) {
				mLabelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLabelsTextSize);
				mDailyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLabelsTextSize);
			}
			// styleable index 1: label visibility
			boolean mLabelViewVisible = a.getBoolean(1, true);
			// The label is visible unless the attribute is set to false. GONE also removes the
			// label's space from the layout.
			mLabelView.setVisibility(mLabelViewVisible ? View.VISIBLE : View.GONE);
			//@formatter:on
		} finally {
			a.recycle();
		}
	}

	private void initWeekdayViews() {
		// getShortWeekdays is indexed by Calendar day constants, 1 for Sunday through 7 for
		// Saturday, with index 0 unused. For that reason the Monday-first branch reads indexes 2
		// to 7 and then 1.
		String[] weekdayShortNames = new DateFormatSymbols().getShortWeekdays();
		if (DateUtils.isSundayFirstDayOfWeek()) {
			mWeekdayViews[0].setText(weekdayShortNames[1]);
			mWeekdayViews[1].setText(weekdayShortNames[2]);
			mWeekdayViews[2].setText(weekdayShortNames[3]);
			mWeekdayViews[3].setText(weekdayShortNames[4]);
			mWeekdayViews[4].setText(weekdayShortNames[5]);
			mWeekdayViews[5].setText(weekdayShortNames[6]);
			mWeekdayViews[6].setText(weekdayShortNames[7]);
			// Each tag binds a view to the Weekdays key that updateSelectedWeekdays looks up. Tags
			// must stay in the same order as the texts set above.
			mWeekdayViews[0].setTag(DateUtils.Weekdays.SUNDAY);
			mWeekdayViews[1].setTag(DateUtils.Weekdays.MONDAY);
			mWeekdayViews[2].setTag(DateUtils.Weekdays.TUESDAY);
			mWeekdayViews[3].setTag(DateUtils.Weekdays.WEDNESDAY);
			mWeekdayViews[4].setTag(DateUtils.Weekdays.THURSDAY);
			mWeekdayViews[5].setTag(DateUtils.Weekdays.FRIDAY);
			mWeekdayViews[6].setTag(DateUtils.Weekdays.SATURDAY);
		} else {
			mWeekdayViews[0].setText(weekdayShortNames[2]);
			mWeekdayViews[1].setText(weekdayShortNames[3]);
			mWeekdayViews[2].setText(weekdayShortNames[4]);
			mWeekdayViews[3].setText(weekdayShortNames[5]);
			mWeekdayViews[4].setText(weekdayShortNames[6]);
			mWeekdayViews[5].setText(weekdayShortNames[7]);
			mWeekdayViews[6].setText(weekdayShortNames[1]);
			mWeekdayViews[0].setTag(DateUtils.Weekdays.MONDAY);
			mWeekdayViews[1].setTag(DateUtils.Weekdays.TUESDAY);
			mWeekdayViews[2].setTag(DateUtils.Weekdays.WEDNESDAY);
			mWeekdayViews[3].setTag(DateUtils.Weekdays.THURSDAY);
			mWeekdayViews[4].setTag(DateUtils.Weekdays.FRIDAY);
			mWeekdayViews[5].setTag(DateUtils.Weekdays.SATURDAY);
			mWeekdayViews[6].setTag(DateUtils.Weekdays.SUNDAY);
		}
	}

	/**
	 * updates the color and state of each Weekday TextView
	 *
	 * @param pSelectedDays a map with the status of each weekday, true if selected, false if not.
	 */
	public void updateSelectedWeekdays(HashMap<DateUtils.Weekdays, Boolean> pSelectedDays) {
		mSelectedWeekdays = pSelectedDays;
		final int mSelectedTextColor = ContextCompat.getColor(getContext(), R.color.audi_White);
		final int mUnselectedTextColor = ContextCompat.getColor(getContext(), R.color.audi_Text_Grey);
		boolean updateDailyVisible = true;

		for (TextView weekdayView : mWeekdayViews) {
			// The Boolean is unboxed, so the map needs a non-null value for every tagged weekday.
			boolean selected = mSelectedWeekdays.get(weekdayView.getTag());
			weekdayView.setTextColor(selected ? mSelectedTextColor : mUnselectedTextColor);
			// updateDailyVisible stays true only if every day is selected. For example, if only
			// Sunday is false, it becomes false, so the day row shows with Sunday in grey.
			updateDailyVisible &= selected;
		}

		//@formatter:off
		mDailyView.setVisibility(updateDailyVisible ? View.VISIBLE : View.GONE);
		// Exactly one of the daily label and the day row is visible at a time.
		mWeekdaysSubLayout.setVisibility(updateDailyVisible ? View.GONE : View.VISIBLE);
		//@formatter:on
	}

	public HashMap<DateUtils.Weekdays, Boolean> getSelectedWeekdays() {
		// Returns the stored reference itself, so changes the caller makes to the result also
		// change this view's map.
		HashMap<DateUtils.Weekdays, Boolean> selectedWeekdays = mSelectedWeekdays;
		return selectedWeekdays;
	}
}
