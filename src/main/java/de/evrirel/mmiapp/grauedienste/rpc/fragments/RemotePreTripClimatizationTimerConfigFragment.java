package de.evrirel.mmiapp.grauedienste.rpc.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.vehicle.climate.DepartureTimer;
import com.bralator.sdk.backendconnector.vehicle.climate.HeaterSource;
import com.bralator.sdk.backendconnector.vehicle.climate.TimerProfile;
import com.bralator.sdk.ui.evo.fragment.AALRadioButtonGroupFragment;
import com.bralator.sdk.ui.evo.timer.AALTimerDetailsFragment;
import com.bralator.sdk.ui.fragment.BaseSupportFragment;
import com.bralator.sdk.utility.util.Timestamp;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.grauedienste.rpc.activity.RemotePreTripClimatizationTimerOverviewActivity;
import de.evrirel.mmiapp.grauedienste.rpc.tracking.RemotePreTripClimatizationTrackingHandler;
import de.evrirel.mmiapp.grauedienste.rpc.util.RemotePreTripClimatizationHelper;

import javax.inject.Inject;

/**
 * Fragment used for timer configuration. Contains both the departure timer detail fragment (date and time) and, if applicable,
 * the heater source/type selection.
 */
public class RemotePreTripClimatizationTimerConfigFragment extends BaseSupportFragment {

    public static final String TAG = "RemotePreTripClimatizationTimerConfigFragment";

    // Injected
    @Inject
    protected AccountManager mAccountManager;

    private static final String EXTRA_CLIMATE_TIMER = "climateTimer";

    // Edited timer
    private DepartureTimer mClimateTimer;

    // SDK ui fragments
    private AALTimerDetailsFragment mTimerDetailsFragment;
    private AALRadioButtonGroupFragment mHeaterSourceFragement;

    // SDK Views
    private SwitchCompat mTimerIsActiveToggleButton;

    private Timestamp mOriginalDepartureTimestamp;

    /**
     * The timer goes into the arguments, so a fragment re-created by the system gets it back.
     * Every instance must therefore come from here, with a non-null timer.
     */
    public static RemotePreTripClimatizationTimerConfigFragment newInstance(DepartureTimer pClimateTimer) {
        RemotePreTripClimatizationTimerConfigFragment timerConfigFragment = new RemotePreTripClimatizationTimerConfigFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(EXTRA_CLIMATE_TIMER, pClimateTimer);
        timerConfigFragment.setArguments(arguments);
        return timerConfigFragment;
    }

    @Override
    public void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        mClimateTimer = (DepartureTimer) getArguments().getSerializable(EXTRA_CLIMATE_TIMER);

        // Kept so that saveTimer writes a departure time only when the user picked a different
        // one.
        mOriginalDepartureTimestamp = mClimateTimer.getDepartureTime();
        // Built once per fragment instance, so a re-created view shows the same picker. The
        // selectable range comes from the overview activity's min and max timestamps.
        mTimerDetailsFragment = AALTimerDetailsFragment.newInstance(mOriginalDepartureTimestamp, RemotePreTripClimatizationTimerOverviewActivity.getMinTimerTimeStamp(), RemotePreTripClimatizationTimerOverviewActivity.getMaxTimerTimeStamp(), getString(R.string.rs_timer_setting_departure_time), getString(R.string.rs_timer_setting_departure_date), String.valueOf(mClimateTimer.getTimerId()));
    }

    @Override
    public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
        View layout = pInflater.inflate(R.layout.rpc_timer_config_fragment, pContainer, false);

        FragmentManager fm = getChildFragmentManager();

        FragmentActivity activity = getActivity();
        // Child fragments are attached only while the fragment is attached to an activity. If the
        // helper returns null, no heater selection is shown and saveTimer leaves the heater source
        // unchanged.
        if (activity != null && isAdded()) {
            // show the radio buttons group with heater type selection if the helper provides one
            mHeaterSourceFragement = RemotePreTripClimatizationHelper.getInitAndVerifyToShowHeaterSourceFragmentForTimers(activity, mAccountManager, mClimateTimer.getTimerProfile().getHeaterSource());
            if (mHeaterSourceFragement != null) {
                // replace() with a fixed tag, so a second onCreateView swaps the fragment instead
                // of stacking a second copy.
                fm.beginTransaction().replace(R.id.rpc_timer_config_radio_button_group_container, mHeaterSourceFragement, AALRadioButtonGroupFragment.FRAGMENT_TAG).commit();
            }
            // show the date and time picker
            fm.beginTransaction().replace(R.id.rpc_timer_config_timer_container, mTimerDetailsFragment, AALTimerDetailsFragment.FRAGMENT_TAG).commit();
        }

        // header text with the timer's display id
        final int timerDisplayId = RemotePreTripClimatizationHelper.getTimerDisplayId(mClimateTimer.getTimerId());
        final TextView textViewTimerTitle = (TextView) layout.findViewById(R.id.rpc_timer_config_timer_title);
        textViewTimerTitle.setText(getString(R.string.rpc_timers_timer_title, timerDisplayId));

        // turns the timer on or off
        mTimerIsActiveToggleButton = (SwitchCompat) layout.findViewById(R.id.rpc_timer_config_active_toggle_button);
        // Set before the listener is attached, so the initial state is not tracked as a user
        // change.
        mTimerIsActiveToggleButton.setChecked(mClimateTimer.isProgrammed());

        mTimerIsActiveToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton pCompoundButton, boolean pIsChecked) {
                // Only tracks the toggle. The timer's programmed status changes only when
                // saveTimer runs.
                RemotePreTripClimatizationTrackingHandler.getInstance().trackSetTimerInSettings(pCompoundButton.getContext(), String.valueOf(mClimateTimer.getTimerId()), String.valueOf(pIsChecked));
            }
        });

        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        RemotePreTripClimatizationTrackingHandler.getInstance().trackEnterTimerSettingsView(mTimerIsActiveToggleButton.getContext());
    }

    /**
     * Called to set the data from the fragment into the model.
     */
    public void saveTimer() {
        // read the date and time from the fragment
        final Timestamp timestamp = mTimerDetailsFragment.getTimestamp();
        // An unchanged picker value leaves the timer's departure time untouched; the comparison
        // uses equals.
        if (!mOriginalDepartureTimestamp.equals(timestamp)) {
            mClimateTimer.setDepartureTime(timestamp);
        }

        // turns the timer on or off
        mClimateTimer.setProgrammedStatus(mTimerIsActiveToggleButton.isChecked());

        if (mHeaterSourceFragement != null) {
            // update the model's timer profile heater source
            final TimerProfile clonedClimateTimerProfile = mClimateTimer.getTimerProfile();
            // update timer profile with new selection of heater source
            final HeaterSource selectedHeaterSource = (HeaterSource) mHeaterSourceFragement.getSelectedItem();
            // No setter on the timer is called. The selection is written into whatever profile
            // object getTimerProfile returned.
            clonedClimateTimerProfile.setHeaterSource(selectedHeaterSource);
        }
    }

    /**
     * This is the same instance passed to newInstance. saveTimer mutates it in place, so edits
     * appear here only after saveTimer.
     */
    public DepartureTimer getCurrentEditedTimer() {
        return mClimateTimer;
    }

}
