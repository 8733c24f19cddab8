/*
 * Edits two heater departure timers and one heater mode for the hosting activity, starting from
 * that activity's local copies. onCreate builds the child fragments from the activity's timers and
 * time bounds, onCreateView mounts them and wires the two active switches, and onResume copies the
 * activity's current values back into them. getTimer1, getTimer2 and getHeaterMode read the edited
 * values back out. onCreate must run before onCreateView, and the switch fields used by onResume
 * exist only once the view has been created.
 */
package de.evrirel.mmiapp.grauedienste.rsh.timer;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralator.sdk.backendconnector.vehicle.climate.DepartureTimer;
import com.bralator.sdk.backendconnector.vehicle.climate.HeaterMode;
import com.bralator.sdk.ui.evo.events.SendTimerEvent;
import com.bralator.sdk.ui.evo.fragment.AALRadioButtonGroupFragment;
import com.bralator.sdk.ui.evo.fragment.AbstractBaseTimerProfileFragment;
import com.bralator.sdk.ui.evo.timer.AALTimerDetailsFragment;
import com.bralator.sdk.ui.widget.MultiToggleButtonManager;
import de.ixmevex.notificationkit.NotificationDisplayManager;
import com.bralator.sdk.utility.event.EventManager;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.grauedienste.rsh.activity.RemoteStandheizungActivity;

import java.util.Arrays;
import java.util.LinkedHashMap;

import javax.inject.Inject;

public class RemoteStandheizungTimerOverviewFragment extends AbstractBaseTimerProfileFragment {
	
	public static final String FRAGMENT_TAG = "RemoteStandheizungTimerOverviewFragment";
	/**
	 * Each id is used three ways: as the child fragment's string argument, as the label format
	 * argument, and as the id of the DepartureTimer built from the screen.
	 */
	private static final int TIMER1_ID = 1;
	private static final int TIMER2_ID = 2;
	
	@Inject
	protected NotificationDisplayManager mNotificationDisplayManager;
	/**
	 * Assigned in onCreate; every later method reads timers, bounds and heater mode through it, so
	 * none may run before onCreate.
	 */
	private RemoteStandheizungActivity mActivity;
	private AALTimerDetailsFragment mTimer1DetailsFragment;
	private AALTimerDetailsFragment mTimer2DetailsFragment;
	private SwitchCompat mTimer1IsActiveToggleButton;
	private SwitchCompat mTimer2IsActiveToggleButton;
	private AALRadioButtonGroupFragment<HeaterMode> mHeaterModeFragment;
	
	public static RemoteStandheizungTimerOverviewFragment newInstance() {
	  return new RemoteStandheizungTimerOverviewFragment();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
    public void onCreate(
            final Bundle pSavedInstanceState) {
	  super.onCreate(pSavedInstanceState);
	  
	  // The cast throws a ClassCastException if this fragment is hosted by any other activity.
	  mActivity = (RemoteStandheizungActivity) getActivity();
	  
	  DepartureTimer localClimateTimer1 = mActivity.getLocalClimateTimer1();
	  DepartureTimer localClimateTimer2 = mActivity.getLocalClimateTimer2();
	
	  // Both detail fragments get the same minimum and maximum times from the activity; only the
	  // initial time and the id string ("1" or "2") differ.
	  mTimer1DetailsFragment = AALTimerDetailsFragment.newInstance(
	  	localClimateTimer1.getDepartureTime(),
		  mActivity.getMinimalTimer().getDepartureTime(),
		  mActivity.getMaximalTimer().getDepartureTime(),
		  getString(R.string.rs_timer_setting_departure_time),
		  getString(R.string.rs_timer_setting_departure_date),
		  String.valueOf(TIMER1_ID));
	  mTimer2DetailsFragment = AALTimerDetailsFragment.newInstance(
	  	localClimateTimer2.getDepartureTime(),
		  mActivity.getMinimalTimer().getDepartureTime(),
		  mActivity.getMaximalTimer().getDepartureTime(),
		  getString(R.string.rs_timer_setting_departure_time),
		  getString(R.string.rs_timer_setting_departure_date),
		  String.valueOf(TIMER2_ID));
	  
	  mHeaterModeFragment = new AALRadioButtonGroupFragment<HeaterMode>();
	  // A LinkedHashMap keeps insertion order, so the group receives ECONOMY first and COMFORT
	  // second.
	  LinkedHashMap<HeaterMode, String> items = new LinkedHashMap<>();
	  items.put(HeaterMode.ECONOMY, getString(R.string.rs_detail_timer_configuration_defrosting));
	  items.put(HeaterMode.COMFORT, getString(R.string.rs_detail_timer_configuration_heating));
	  // Preselects whichever mode the activity currently holds locally.
	  mHeaterModeFragment.setParams(items, mActivity.getLocalHeaterMode());
	}
	
	/*
	 * (non-Javadoc)
	 *
	 * @see com.bralator.sdk.ui.evo.fragment.AbstractBaseTimerProfileFragment# getOptionsMenuItemTextId()
	 */
	@Override
	protected int getOptionsMenuItemTextId() {
		return R.string.rsh_timer_send;
	}
	
	/*
	 * (non-Javadoc)
	 *
	 * @see com.bralator.sdk.ui.evo.fragment.AbstractBaseTimerProfileFragment# handleOnOptionsItemPressed()
	 */
	@Override
	protected void handleOnOptionsItemPressed() {
		// Sending happens elsewhere, in whatever subscribes to SendTimerEvent through
		// EventManager; this fragment only announces the request.
		EventManager.post(new SendTimerEvent());
	}
	
	/*
	 * (non-Javadoc)
	 *
	 * @see com.bralator.sdk.ui.evo.fragment.AbstractBaseTimerProfileFragment# shouldEnableButton()
	 */
	@Override
	protected boolean shouldEnableButton() {
		// The send item stays enabled even when nothing has been edited.
		return true;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
	  View rs_timer_overview = pInflater.inflate(R.layout.rs_timer_overview, pContainer, false);
	  
	  FragmentManager manager = getChildFragmentManager();
	  // replace, not add, removes any fragment already in the container, so recreating the view
	  // does not stack duplicates; the three transactions are committed separately.
	  manager.beginTransaction().replace(R.id.rs_timer_overview_timer1_container, mTimer1DetailsFragment).commit();
	  manager.beginTransaction().replace(R.id.rs_timer_overview_timer2_container, mTimer2DetailsFragment).commit();
	  manager.beginTransaction().replace(R.id.rs_timer_overview_radio_button_group_container, mHeaterModeFragment).commit();
	  TextView timer1 = (TextView) rs_timer_overview.findViewById(R.id.rs_timer_1_text);
	  // The timer id fills the label's format argument; for TIMER1_ID that is 1.
	  timer1.setText(getString(R.string.rs_detail_timer_configuration_timer, TIMER1_ID));
	  TextView timer2 = (TextView) rs_timer_overview.findViewById(R.id.rs_timer_2_text);
	  timer2.setText(getString(R.string.rs_detail_timer_configuration_timer, TIMER2_ID));
	  
	  mTimer1IsActiveToggleButton = (SwitchCompat) rs_timer_overview.findViewById(R.id.rs_timer_1_active_toggle_button);
	  mTimer2IsActiveToggleButton = (SwitchCompat) rs_timer_overview.findViewById(R.id.rs_timer_2_active_toggle_button);
	  
	  final MultiToggleButtonManager timerSwitches = new MultiToggleButtonManager(
		  Arrays.asList(mTimer1IsActiveToggleButton, mTimer2IsActiveToggleButton));
	  // Asks the manager to let at most one of the two switches be checked at a time.
	  timerSwitches.setExclusiveSwitchAtMostOne(true);
	  timerSwitches.setListener(new TimerToggleOnCheckedChangeListener());
	  
	  return rs_timer_overview;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		//disable these notifications on this screen
		mNotificationDisplayManager.setNotificationNotToShow(4);

		// Runs on every resume, so changes made to the activity's local timers while this screen
		// was hidden appear here; any unsent edits in the child fragments are overwritten.
		handleShowUpdates();
		    
		displayLevelUpAsCancel(true);
	}

	/**
	 * Handle show updates.
	 */
	protected void handleShowUpdates() {
		mTimer1DetailsFragment.setTimestamp(mActivity.getLocalClimateTimer1().getDepartureTime());
		mTimer2DetailsFragment.setTimestamp(mActivity.getLocalClimateTimer2().getDepartureTime());
		mHeaterModeFragment.setItemChecked(mActivity.getLocalHeaterMode());

		updateTimerStates();
	} 
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onPause() {
        // Undoes the suppression set in onResume, so the notification is hidden only while this
        // screen is resumed.
        super.onPause();
        
        //enable these notifications again
        mNotificationDisplayManager.setNotificationToShow(4);
	}
	
	private void updateTimerStates() {
		// A switch is checked exactly when the activity's local timer reports isProgrammed.
		mTimer1IsActiveToggleButton.setChecked(mActivity.getLocalClimateTimer1().isProgrammed());
		mTimer2IsActiveToggleButton.setChecked(mActivity.getLocalClimateTimer2().isProgrammed());
	}
	
	public DepartureTimer getTimer1() {
		// Builds a new timer from the screen rather than returning the activity's copy; only the
		// time, the programmed flag and the id are set here.
		DepartureTimer climateTimer = new DepartureTimer();
		climateTimer.setDepartureTime(mTimer1DetailsFragment.getTimestamp());
		climateTimer.setProgrammedStatus(mTimer1IsActiveToggleButton.isChecked());
		climateTimer.setTimerId(TIMER1_ID);
		return climateTimer;
	}
	
	public DepartureTimer getTimer2() {
		DepartureTimer climateTimer = new DepartureTimer();
		climateTimer.setDepartureTime(mTimer2DetailsFragment.getTimestamp());
		climateTimer.setProgrammedStatus(mTimer2IsActiveToggleButton.isChecked());
		climateTimer.setTimerId(TIMER2_ID);
		return climateTimer;
	}
	
	public HeaterMode getHeaterMode() {
		// Returns whatever the radio group reports as selected, which starts as the activity's
		// local mode.
		return mHeaterModeFragment.getSelectedItem();
	}
	
	private class TimerToggleOnCheckedChangeListener implements MultiToggleButtonManager.OnCheckedStateChangedListener {
		
		@Override
		public void onSwitchEnabled(SwitchCompat pSwitch) {
			// The flag is true when timer 1's switch turns on and false when timer 2's does.
			mActivity.setLocalClimateTimerStatesForBothTimers(pSwitch == mTimer1IsActiveToggleButton);
		}
		
		@Override
		public void onSwitchDisabled(SwitchCompat pSwitch) {
			// Mirrors onSwitchEnabled: turning off timer 2 passes true and turning off timer 1
			// passes false, so the flag is true whenever the change is timer 1 on or timer 2 off.
			mActivity.setLocalClimateTimerStatesForBothTimers(pSwitch != mTimer1IsActiveToggleButton);
		}
	}
}
