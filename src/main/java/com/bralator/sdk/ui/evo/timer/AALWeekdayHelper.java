/*
 * Static helpers over maps from each weekday to a selected flag: one builds a map with every day
 * selected, the other tests whether a map holds no false entry.
 */
package com.bralator.sdk.ui.evo.timer;

import com.bralator.sdk.utility.util.DateUtils;

import java.util.HashMap;

/**
 * Helper for use of week days utils in this module.
 * 
 */
public class AALWeekdayHelper {

	private AALWeekdayHelper(){
		
	}
	
	public static HashMap<DateUtils.Weekdays, Boolean> createAllDaysSelectedHashMap() {

		HashMap<DateUtils.Weekdays, Boolean> selection = new HashMap<DateUtils.Weekdays, Boolean>();
		DateUtils.Weekdays[] weekdays = DateUtils.Weekdays.values();
		for (DateUtils.Weekdays weekday : weekdays) {
			selection.put(weekday, true);
		}
		return selection;
	}
	
	/**
	 * Checks only the entries present, so an empty map or one missing days yields true; a null
	 * value throws when unboxed.
	 */
	public static boolean allDaysSelected(HashMap<DateUtils.Weekdays, Boolean> selectedDays) {
		boolean allSelected = true;
		for (Boolean isSelected : selectedDays.values()) {
			if (!isSelected) {
				allSelected = false;
				break;
			}
		}
		return allSelected;
	}
	
}
