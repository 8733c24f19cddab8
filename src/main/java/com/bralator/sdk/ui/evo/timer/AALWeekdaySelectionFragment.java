package com.bralator.sdk.ui.evo.timer;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralator.sdk.ui.fragment.BaseSupportFragment;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.DateUtils;
import com.bralator.sdk.utility.util.DateUtils.Weekdays;

import de.evrirel.mmiapp.R;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

/**
 * Screen for picking the weekdays of a timer. The host activity must implement
 * OnWeekdaySelectionChangeCallback, and it gets the full selection map after every cell click.
 */
public class AALWeekdaySelectionFragment extends BaseSupportFragment {

	public static final String TAG = "AALWeekdaySelectionFragment";

	private OnWeekdaySelectionChangeCallback mSelectionChangeCallback;

	public static final String ARG_KEY_WEEKDAY_SELECTION = "weekday_selection";
	public static final String ARG_KEY_SUNDAY_FIRST = "sunday_first";

	/**
	 * Keyed by Weekdays. It is updated in place, and this same map object is handed to the
	 * callback on every change.
	 */
	private HashMap<DateUtils.Weekdays, Boolean> mWeekdaySelection;
	private boolean mSundayFirst;
	/**
	 * True only while all seven weekday boxes are checked. It drives the every-day checkbox when
	 * the view is built.
	 */
	private boolean mAllSelected;

	// views
	private TextView[] mWeekdayTextViews = new TextView[7];
	/**
	 * Indexed by row position, not by weekday. The weekday each box stands for is the Weekdays
	 * value stored in its tag.
	 */
	private CheckBox[] mWeekdayCheckBoxes = new CheckBox[7];
	private CheckBox mEveryDaySelectionCheckBox;

	/**
	 * These are row positions from top to bottom. When Sunday comes first, position MONDAY holds
	 * Sunday, TUESDAY holds Monday, and so on.
	 */
	private static final int CHECKBOX_INDEX_MONDAY = 0;
	private static final int CHECKBOX_INDEX_TUESDAY = 1;
	private static final int CHECKBOX_INDEX_WEDNESDAY = 2;
	private static final int CHECKBOX_INDEX_THURSDAY = 3;
	private static final int CHECKBOX_INDEX_FRIDAY = 4;
	private static final int CHECKBOX_INDEX_SATURDAY = 5;
	private static final int CHECKBOX_INDEX_SUNDAY = 6;

	@IntDef({CHECKBOX_INDEX_MONDAY, CHECKBOX_INDEX_TUESDAY, CHECKBOX_INDEX_WEDNESDAY, CHECKBOX_INDEX_THURSDAY,
			CHECKBOX_INDEX_FRIDAY, CHECKBOX_INDEX_SATURDAY, CHECKBOX_INDEX_SUNDAY})
	@Retention(RetentionPolicy.SOURCE)
	@interface CheckboxIndex {
	}

	/**
	 * If the activity lacks the callback it is finished, and mSelectionChangeCallback stays null.
	 */
	@Override
	public void onAttach(Activity pActivity) {
		super.onAttach(pActivity);

		// check if parent activity implements callback
		if (!(pActivity instanceof OnWeekdaySelectionChangeCallback)) {
			L.e("Activity is not an instance of OnWeekdaySelectionChangeCallback - finishing...");
			pActivity.finish();
		} else {
			mSelectionChangeCallback = (OnWeekdaySelectionChangeCallback) pActivity;
		}
	}

	public static AALWeekdaySelectionFragment newInstance(Bundle pArgs) {
		AALWeekdaySelectionFragment weekdayFragment = new AALWeekdaySelectionFragment();
		weekdayFragment.setArguments(pArgs);
		return weekdayFragment;
	}

	@Override
	public void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		Bundle args = getArguments();

		if (args != null) {
			// get data from arguments
			mSundayFirst = args.getBoolean(ARG_KEY_SUNDAY_FIRST, false);
			// A missing or non-HashMap argument falls back to a map with every day selected.
			Serializable shouldBeHashMap = args.getSerializable(ARG_KEY_WEEKDAY_SELECTION);
			//@formatter:off
			if (shouldBeHashMap == null || !(shouldBeHashMap instanceof  HashMap)) {
				mWeekdaySelection = AALWeekdayHelper.createAllDaysSelectedHashMap();
				mAllSelected = true;
			} else {
				// Unchecked cast. The keys are assumed to be Weekdays, and every weekday must map
				// to a non-null Boolean, since values are unboxed later.
				mWeekdaySelection = (HashMap<DateUtils.Weekdays, Boolean>) shouldBeHashMap;
				// check all values of the hashmap - if any value is not selected, set all selected to false
				for (Boolean isSelected : mWeekdaySelection.values()) {
					mAllSelected = true;
					if (!isSelected) {
						mAllSelected = false;
						break;
					}
				}
			}
			//@formatter:on
		}
	}

	@Override
	public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle savedInstanceState) {
		View rootView = pInflater.inflate(R.layout.aal_weekday_fragment_layout, pContainer, false);
		// click listener for first cell (click anywhere triggers click to checkbox)
		View.OnClickListener onClickListener = new OnWeekdayCellClickListener();

		View everyDaySelectionContainerView = rootView.findViewById(R.id.aal_weekday_everyday_select_container);
		everyDaySelectionContainerView.setOnClickListener(onClickListener);
		mEveryDaySelectionCheckBox = (CheckBox) rootView.findViewById(R.id.aal_weekday_everyday_select_checkbox);
		// This uses the value computed in onCreate, before any box has been touched.
		mEveryDaySelectionCheckBox.setChecked(mAllSelected);
		L.v("onCreateView(): all selected is set to %b", mAllSelected);
		// This must run before the boxes are set from the map below. It sets the weekday tags that
		// the map lookup reads.
		setUpWeekdayCells(rootView, onClickListener);


		setCheckboxStatesAccordingToSelectionInHashMap();

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// on every resume the level up icon is reset so it is not displayed as cancel
		displayLevelUpAsCancel(false);
	}

	/**
	 * Get reference to the views from the root view passed and register the click listener for each.
	 *
	 * @param pParentView The root view of the layout from which the views should be retrieved
	 * @param pClickListener The click listener object which will be registered on each view
	 */
	private void setUpWeekdayCells(View pParentView, View.OnClickListener pClickListener) {
		RelativeLayout weekdayCellContainer = (RelativeLayout) pParentView.findViewById(R.id.aal_weekday_cell_1);
		weekdayCellContainer.setOnClickListener(pClickListener);
		mWeekdayCheckBoxes[CHECKBOX_INDEX_MONDAY] = (CheckBox) weekdayCellContainer
				.findViewById(R.id.weekday_cell_checkbox);
		mWeekdayTextViews[CHECKBOX_INDEX_MONDAY] = (TextView) weekdayCellContainer.findViewById(R.id.weekday_cell_text);

		weekdayCellContainer = (RelativeLayout) pParentView.findViewById(R.id.aal_weekday_cell_2);
		weekdayCellContainer.setOnClickListener(pClickListener);
		mWeekdayCheckBoxes[CHECKBOX_INDEX_TUESDAY] = (CheckBox) weekdayCellContainer
				.findViewById(R.id.weekday_cell_checkbox);
		mWeekdayTextViews[CHECKBOX_INDEX_TUESDAY] = (TextView) weekdayCellContainer.findViewById(R.id.weekday_cell_text);

		weekdayCellContainer = (RelativeLayout) pParentView.findViewById(R.id.aal_weekday_cell_3);
		weekdayCellContainer.setOnClickListener(pClickListener);
		mWeekdayCheckBoxes[CHECKBOX_INDEX_WEDNESDAY] = (CheckBox) weekdayCellContainer
				.findViewById(R.id.weekday_cell_checkbox);
		mWeekdayTextViews[CHECKBOX_INDEX_WEDNESDAY] = (TextView) weekdayCellContainer.findViewById(R.id.weekday_cell_text);

		weekdayCellContainer = (RelativeLayout) pParentView.findViewById(R.id.aal_weekday_cell_4);
		weekdayCellContainer.setOnClickListener(pClickListener);
		mWeekdayCheckBoxes[CHECKBOX_INDEX_THURSDAY] = (CheckBox) weekdayCellContainer
				.findViewById(R.id.weekday_cell_checkbox);
		mWeekdayTextViews[CHECKBOX_INDEX_THURSDAY] = (TextView) weekdayCellContainer.findViewById(R.id.weekday_cell_text);

		weekdayCellContainer = (RelativeLayout) pParentView.findViewById(R.id.aal_weekday_cell_5);
		weekdayCellContainer.setOnClickListener(pClickListener);
		mWeekdayCheckBoxes[CHECKBOX_INDEX_FRIDAY] = (CheckBox) weekdayCellContainer.findViewById(R.id.weekday_cell_checkbox);
		mWeekdayTextViews[CHECKBOX_INDEX_FRIDAY] = (TextView) weekdayCellContainer.findViewById(R.id.weekday_cell_text);

		weekdayCellContainer = (RelativeLayout) pParentView.findViewById(R.id.aal_weekday_cell_6);
		weekdayCellContainer.setOnClickListener(pClickListener);
		mWeekdayCheckBoxes[CHECKBOX_INDEX_SATURDAY] = (CheckBox) weekdayCellContainer
				.findViewById(R.id.weekday_cell_checkbox);
		mWeekdayTextViews[CHECKBOX_INDEX_SATURDAY] = (TextView) weekdayCellContainer.findViewById(R.id.weekday_cell_text);

		weekdayCellContainer = (RelativeLayout) pParentView.findViewById(R.id.aal_weekday_cell_7);
		weekdayCellContainer.setOnClickListener(pClickListener);
		mWeekdayCheckBoxes[CHECKBOX_INDEX_SUNDAY] = (CheckBox) weekdayCellContainer
			.findViewById(R.id.weekday_cell_checkbox);
		mWeekdayTextViews[CHECKBOX_INDEX_SUNDAY] = (TextView) weekdayCellContainer.findViewById(R.id.weekday_cell_text);

		// Only the last cell, the seventh, gets the top/bottom divider background.
		setBottomDivider(weekdayCellContainer);

		setCheckBoxWeekdayTagsBasedOnWeekdayOrder();
		setWeekdayNamesBasedOnWeekdayOrder();
	}

	private void setBottomDivider(final RelativeLayout pWeekdayCellContainer) {
		final Activity activity = getActivity();
		if (activity != null) {
			// resolve the divider background from the activity's theme
			TypedValue typedValue = new TypedValue();
			activity.getTheme().resolveAttribute(R.attr.btnBackgroundDivTopBottom, typedValue, true);

			pWeekdayCellContainer.setBackground(ContextCompat.getDrawable(activity, typedValue.resourceId));
		}
	}

	/**
	 * Set the bound weekdays as a tag on each checkbox depending on the starting day of the week.
	 */
	private void setCheckBoxWeekdayTagsBasedOnWeekdayOrder() {
		//@formatter:off
		if (mSundayFirst) {
			// Sunday-first order shifts every day down one row, so the first row holds Sunday and
			// the last row holds Saturday.
			mWeekdayCheckBoxes[CHECKBOX_INDEX_MONDAY].setTag(Weekdays.SUNDAY);
			mWeekdayCheckBoxes[CHECKBOX_INDEX_TUESDAY].setTag(Weekdays.MONDAY);
			mWeekdayCheckBoxes[CHECKBOX_INDEX_WEDNESDAY].setTag(Weekdays.TUESDAY);
			mWeekdayCheckBoxes[CHECKBOX_INDEX_THURSDAY].setTag(Weekdays.WEDNESDAY);
			mWeekdayCheckBoxes[CHECKBOX_INDEX_FRIDAY].setTag(Weekdays.THURSDAY);
			mWeekdayCheckBoxes[CHECKBOX_INDEX_SATURDAY].setTag(Weekdays.FRIDAY);
			mWeekdayCheckBoxes[CHECKBOX_INDEX_SUNDAY].setTag(Weekdays.SATURDAY);
		} else {
			mWeekdayCheckBoxes[CHECKBOX_INDEX_MONDAY].setTag(Weekdays.MONDAY);
			mWeekdayCheckBoxes[CHECKBOX_INDEX_TUESDAY].setTag(Weekdays.TUESDAY);
			mWeekdayCheckBoxes[CHECKBOX_INDEX_WEDNESDAY].setTag(Weekdays.WEDNESDAY);
			mWeekdayCheckBoxes[CHECKBOX_INDEX_THURSDAY].setTag(Weekdays.THURSDAY);
			mWeekdayCheckBoxes[CHECKBOX_INDEX_FRIDAY].setTag(Weekdays.FRIDAY);
			mWeekdayCheckBoxes[CHECKBOX_INDEX_SATURDAY].setTag(Weekdays.SATURDAY);
			mWeekdayCheckBoxes[CHECKBOX_INDEX_SUNDAY].setTag(Weekdays.SUNDAY);
		}
		//@formatter:on
	}

	/**
	 * The weekday cells depend on which day of the week is considered to be starting day (e.g. we can start on Sunday
	 * as well as on Monday). The cell texts will follow this order in the text views.
	 */
	private void setWeekdayNamesBasedOnWeekdayOrder() {
		// The names must come in the same order as the tags set above, or a row's label and its
		// bound weekday will differ.
		String[] weekDaysInOrder = DateUtils.getWeekdayNamesInOrder(false, mSundayFirst);
		for (int currentDay = 0; currentDay < mWeekdayTextViews.length; currentDay++) {
			mWeekdayTextViews[currentDay].setText(weekDaysInOrder[currentDay]);
		}
	}

	private void setCheckboxStatesAccordingToSelectionInHashMap() {
		for (CheckBox checkBox : mWeekdayCheckBoxes) {
			// get weekday bound to checkbox
			Weekdays checkBoxWeekday = (Weekdays) checkBox.getTag();
			// set the checkbox state according to whether the weekday bound is selected in the weekday hashmap
			checkBox.setChecked(mWeekdaySelection.get(checkBoxWeekday));
		}
	}

	/**
	 * Sets all checkboxes of the weekday cells to be checked or not, depending on {@code pShouldBeChecked}.
	 *
	 * @param pShouldBeChecked Boolean specifying whether the boxes should be checked or not
	 */
	private void setAllBoxesChecked(boolean pShouldBeChecked) {
		L.v("setAllBoxesChecked(%b)", pShouldBeChecked);
		for (CheckBox checkBox : mWeekdayCheckBoxes) {
			// set the checkbox state (checked or not checked) for each weekday checkbox
			checkBox.setChecked(pShouldBeChecked);
		}
		// also set the all selection variable to the value passed
		mAllSelected = pShouldBeChecked;
	}

	/**
	 * Checks all weekday checkboxes to determine whether they are checked or not and stores the result in the all
	 * selection variable.
	 *
	 * @return true if all weekday checkboxes are checked
	 */
	private boolean allBoxesAreSelected() {
		boolean allSelected = true;
		for (CheckBox checkBox : mWeekdayCheckBoxes) {
			// if any of the checkboxes is not checked, set allSelected to false
			if (!checkBox.isChecked()) {
				allSelected = false;
				break;
			}
		}
		// Side effect: this also refreshes mAllSelected, not just the return value.
		mAllSelected = allSelected;
		return allSelected;
	}

	/**
	 * Refreshes/saves the whole Weekday hashmap containing the current selection. This is done by checking each
	 * Weekday checkbox whether it's checked, finding out the according weekday bound to that checkbox and its checked
	 * state and applying this selection to the weekday selection hashmap.
	 */
	private void saveCurrentWeekdaySelectionInHashMap() {
		for (CheckBox checkBox : mWeekdayCheckBoxes) {
			// get weekday bound to checkbox
			Weekdays weekday = (Weekdays) checkBox.getTag();
			// store the checked state of the checkbox for the bound weekday in the weekday hashmap
			mWeekdaySelection.put(weekday, checkBox.isChecked());
		}
	}

	private CheckBox getCheckBoxWithTag(Weekdays pWeekday) {
		for (CheckBox currentCheckBox : mWeekdayCheckBoxes) {
			Object label = currentCheckBox.getTag();
			// The tags are set in setUpWeekdayCells, so this relies on the view having been
			// created.
			if (label.equals(pWeekday)) {
				return currentCheckBox;
			}
		}
		// Returned when no box is bound to the given weekday. Callers must handle null.
		return null;
	}

	/**
	 * @return The number of currently active weekdays
	 */
	private int getActiveWeekdaysCount() {
		int count = 0;
		for (CheckBox checkBox : mWeekdayCheckBoxes) {
			if (checkBox.isChecked()) {
				++count;
			}
		}
		return count;
	}

	/**
	 * Handle the click on a weekday cell - this includes forbidding the deselection of a weekday if it would end up in
	 * no day being selected. Also sets the every day selection checkbox according to the click state of every weekday.
	 */
	private void handleOnClickForWeekday(@CheckboxIndex int mCheckBoxIndex) {
		// The last checked box cannot be unchecked. Clicking it re-checks it, so at least one day
		// always stays selected.
		final boolean stateBeforeClick = mWeekdayCheckBoxes[mCheckBoxIndex].isChecked();
		if (stateBeforeClick && getActiveWeekdaysCount() > 1) {
			mWeekdayCheckBoxes[mCheckBoxIndex].setChecked(false);
			mEveryDaySelectionCheckBox.setChecked(allBoxesAreSelected());
		} else {
			mWeekdayCheckBoxes[mCheckBoxIndex].setChecked(true);
		}

		// the every day selection checkbox is only checked if all seven weekdays are active
		final boolean isLastBoxChecked = true;
		// Recomputed after either branch. For example, checking the seventh box gives a count of
		// 7, so the every-day box becomes checked, and unchecking any box clears it.
		mEveryDaySelectionCheckBox.setChecked(getActiveWeekdaysCount() == 7 ? isLastBoxChecked : false);
	}

	/**
	 * This OnClickListener can be set to by the weekday cells. It handles any cell click, including the every day
	 * selection cell, updates the checkboxes accordingly and reports the new selection to the callback.
	 */
	private class OnWeekdayCellClickListener implements View.OnClickListener {
		@Override
		public void onClick(View pView) {
			int viewId = pView.getId();
			if (viewId == R.id.aal_weekday_everyday_select_container) {
				// The every-day checkbox is flipped by hand, because a click on its container does
				// not reach the checkbox itself.
				boolean wasCheckedBeforeClick = mEveryDaySelectionCheckBox.isChecked();
				mEveryDaySelectionCheckBox.setChecked(!wasCheckedBeforeClick);
				// if the box was toggled off: uncheck all boxes, including the every day selection checkbox
				if (wasCheckedBeforeClick) {
					setAllBoxesChecked(false);

					// get checkbox for current weekday and set it to checked (by this we ensure, that at least one
					// checkbox will always be checked after every everyday checkbox click)
					CheckBox boxForToday = getCheckBoxWithTag(DateUtils.getWeekDayOfToday());

					// sanity check
					if (boxForToday != null) {
						boxForToday.setChecked(true);
					} else {
						// In this case all seven boxes stay unchecked.
						L.w("Checkbox for weekday of today not found, ignoring checking...");
					}
				} else { // otherwise check all of them, including the every day selection checkbox
					setAllBoxesChecked(true);
				}
			} else if (viewId == R.id.aal_weekday_cell_1) {
				handleOnClickForWeekday(CHECKBOX_INDEX_MONDAY);
			} else if (viewId == R.id.aal_weekday_cell_2) {
				handleOnClickForWeekday(CHECKBOX_INDEX_TUESDAY);
			} else if (viewId == R.id.aal_weekday_cell_3) {
				handleOnClickForWeekday(CHECKBOX_INDEX_WEDNESDAY);
			} else if (viewId == R.id.aal_weekday_cell_4) {
				handleOnClickForWeekday(CHECKBOX_INDEX_THURSDAY);
			} else if (viewId == R.id.aal_weekday_cell_5) {
				handleOnClickForWeekday(CHECKBOX_INDEX_FRIDAY);
			} else if (viewId == R.id.aal_weekday_cell_6) {
				handleOnClickForWeekday(CHECKBOX_INDEX_SATURDAY);
			} else if (viewId == R.id.aal_weekday_cell_7) {
				handleOnClickForWeekday(CHECKBOX_INDEX_SUNDAY);
			}
			// The map is rebuilt from the boxes and reported on every click, even when the click
			// changed nothing.
			saveCurrentWeekdaySelectionInHashMap();
			// invoke callback with new data
			mSelectionChangeCallback.onWeekdaySelectionChange(mWeekdaySelection);
		}
	}

	/**
	 * Interface definition for a callback to be invoked when some weekday has been unselected/selected.
	 */
	public interface OnWeekdaySelectionChangeCallback {
		/**
		 * The map passed in is the fragment's own map object, so it is not a snapshot.
		 */
		void onWeekdaySelectionChange(HashMap<DateUtils.Weekdays, Boolean> pWeekdaySelection);
	}
}
