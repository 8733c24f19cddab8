/*
 * Hosts the speed alert screens in one fragment container: on first creation it shows the profile
 * list overview, and later screens are switched in by tag. While the add/edit profile fragment is
 * present it receives every touch event. The weekday picker is opened from that fragment through
 * onClickSelectWeekdays, and its result comes back through onWeekdaySelectionChange. That result
 * can only be applied while the add/edit fragment is still in the fragment manager under its tag.
 */
package de.evrirel.mmiapp.grauedienste.speedalert.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;

import com.bralator.sdk.ui.evo.fragment.FragmentHelper;
import com.bralator.sdk.ui.evo.timer.AALWeekdaySelectionFragment;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.DateUtils;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.grauedienste.nar.activity.NarActivity;
import de.evrirel.mmiapp.grauedienste.nar.fragment.AbstractBaseNarTimerConfigProfileFragment;
import de.evrirel.mmiapp.grauedienste.speedalert.fragments.SpeedAlertAddOrEditProfileFragment;
import de.evrirel.mmiapp.grauedienste.speedalert.fragments.SpeedAlertProfileListOverviewFragment;

import java.util.HashMap;

public class SpeedAlertActivity extends NarActivity implements AALWeekdaySelectionFragment.OnWeekdaySelectionChangeCallback, AbstractBaseNarTimerConfigProfileFragment.BaseConfigureProfileFragmentCallback {

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		setContentView(R.layout.nar_activity);

		// The tag check stops a second overview fragment from being added when the activity is
		// recreated and the fragment manager has already restored the first one.
		if (!FragmentHelper.isFragmentAlreadyThere(this, SpeedAlertProfileListOverviewFragment.TAG)) {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.add(R.id.layFragmentContainer, SpeedAlertProfileListOverviewFragment.newInstance(), SpeedAlertProfileListOverviewFragment
					.TAG);
			fragmentTransaction.commit();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent pEvent) {
		// forward touch events to the add/edit profile fragment if it is shown
		FragmentManager fragmentManager = getSupportFragmentManager();
		Fragment fragment = fragmentManager.findFragmentByTag(SpeedAlertAddOrEditProfileFragment.TAG);
		if (fragment != null) {
			SpeedAlertAddOrEditProfileFragment speedAlertAddOrEditProfileFragment = (SpeedAlertAddOrEditProfileFragment) fragment;
			// The event is forwarded before the normal dispatch and no matter how the fragment
			// handles it, so the fragment still sees events that a child view later consumes; only
			// the result of super is returned.
			speedAlertAddOrEditProfileFragment.dispatchTouchEvent(pEvent);
		}

		return super.dispatchTouchEvent(pEvent);
	}

	@Override
	public String getActionBarTitleText() {
		return getString(R.string.sa_title);
	}

	/*
	* (non-Javadoc) returns the id of the used notification
	* @see de.evrirel.mmiapp.grauedienste.nar.activity.NarActivity#getNotificationId()
	*/
	@Override
	protected int getNotificationId() {
		return 8;
	}

	@Override
	public void onClickSelectWeekdays(HashMap<DateUtils.Weekdays, Boolean> pSelectedWeekdays) {
		// put the new fragment args
		Bundle args = new Bundle();
		// The picker gets two arguments: whether the week starts on Sunday and the current
		// selection map, which it uses to show the existing choice.
		args.putBoolean("sunday_first", DateUtils.isSundayFirstDayOfWeek());
		args.putSerializable("weekday_selection", pSelectedWeekdays);
		// and pass the fragment
		AALWeekdaySelectionFragment fragment = AALWeekdaySelectionFragment.newInstance(args);
		// The picker replaces the current fragment in the same container, so the add/edit fragment
		// must stay findable by its tag for the result to reach it.
		FragmentHelper.switchToFragmentSlidingLeftRight(this, fragment, "AALWeekdaySelectionFragment", R.id.layFragmentContainer);
	}

	@Override
	public void onWeekdaySelectionChange(HashMap<DateUtils.Weekdays, Boolean> pWeekdaySelection) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		Fragment fragment = fragmentManager.findFragmentByTag(SpeedAlertAddOrEditProfileFragment.TAG);
		if (fragment != null) {
			SpeedAlertAddOrEditProfileFragment speedAlertAddOrEditProfileFragment = (SpeedAlertAddOrEditProfileFragment) fragment;
			// The new weekday map is pushed back into the profile being edited; if that fragment
			// is gone, the selection is dropped and only an error is logged.
			speedAlertAddOrEditProfileFragment.setSelectedWeekdays(pWeekdaySelection);
		} else {
			L.e("Couldn't find SpeedAlertAddOrEditProfileFragment onWeekdaySelectionChange");
		}

	}
}
