package de.evrirel.mmiapp.grauedienste.speedalert.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.bralator.sdk.backendconnector.vehicle.nar.speedalert.SpeedAlertDefinition;
import com.bralator.sdk.ui.evo.events.ScrollToBottomEvent;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.grauedienste.nar.fragment.AbstractBaseNarTimerConfigProfileFragment;
import de.evrirel.mmiapp.grauedienste.nar.util.SpeedSeekbarController;

import java.util.ArrayList;

public class SpeedAlertAddOrEditProfileFragment extends AbstractBaseNarTimerConfigProfileFragment<SpeedAlertDefinition> {

    public static final String TAG = SpeedAlertAddOrEditProfileFragment.class.getSimpleName();

    private SwitchCompat mCurfewSwitch;

    private View mCurfewActiveContainer;

    private View mSeekBarContainer;

    private SpeedSeekbarController mSpeedSeekbarController;

    /**
     * use this fragment with this method
     *
     * @param pSubscribedNarDefinitions List of all subscribed alerts or reduced
     *                           list with just the selected item, depending on the requirements of
     *                           your fragment.
     * @param pSelectedPosition index of the selected item in the pSubscribedNarDefinitions list
     * @param isEditProfileAllowed whether editing the profile is allowed
     * @return instance of the fragment
     */
    public static SpeedAlertAddOrEditProfileFragment newInstance(ArrayList<SpeedAlertDefinition> pSubscribedNarDefinitions,
                                                                 int pSelectedPosition, boolean isEditProfileAllowed) {
        SpeedAlertAddOrEditProfileFragment personalizeProfileFragment = new SpeedAlertAddOrEditProfileFragment();
        Bundle arguments = new Bundle();

        arguments.putSerializable("narDefinitionList", pSubscribedNarDefinitions);

        // Any out-of-range position, including -1, opens a new profile instead of throwing.
        if ((pSelectedPosition >= 0) && (pSelectedPosition < pSubscribedNarDefinitions.size())) {
            // if there is a valid selected position, add selected alert profile
            // to arguments
            SpeedAlertDefinition narDefinition = pSubscribedNarDefinitions.get(pSelectedPosition);
            arguments.putSerializable("narDefinition", narDefinition);
        } else {
            // if there is no selected position, add empty alert profile to
            // arguments
            SpeedAlertDefinition emptyNarDefinition = new SpeedAlertDefinition(null, null, false, null, null, 48);
            arguments.putSerializable("narDefinition", emptyNarDefinition);
            // and this arg to let this fragment know it is for creating a new
            // profile
            arguments.putBoolean("narCreateNewProfile", true);
        }
        // set the flag whether editing the profile is allowed
        arguments.putBoolean("extra_edit_profile_allowed", isEditProfileAllowed);

        personalizeProfileFragment.setArguments(arguments);

        return personalizeProfileFragment;
    }

    @Override
    public void onAttach(Activity pActivity) {
        super.onAttach(pActivity);

        // Created on attach so that it exists before initCustomViews sets up the seekbar.
        mSpeedSeekbarController = new SpeedSeekbarController(pActivity);
    }

    @Override
    protected void initCustomViews(LayoutInflater pInflater, FrameLayout pContainer) {
        super.initCustomViews(pInflater, pContainer);
        pInflater.inflate(R.layout.sa_add_profile_fragment, pContainer);

        mCurfewSwitch = (SwitchCompat) pContainer.findViewById(R.id.sa_add_profile_curfew_switch);
        mCurfewActiveContainer = pContainer.findViewById(R.id.sa_add_profile_curfew_active_container);
        View curfewContainer = pContainer.findViewById(R.id.sa_add_profile_curfew_container);
        mSeekBarContainer = pContainer.findViewById(R.id.nar_seekbar_container);

        // set up the seekbar with the current speed limit
        mSpeedSeekbarController.setUpSeekBar(new SeekbarOnChangeListener(modifiedNarProfile), mSeekBarContainer, 5, 145, modifiedNarProfile
                .getSpeedLimitInKmh());

        // if edit profile allowed, set up the listeners, else, deactivate the controls
        if (isEditProfileAllowed) {
            mCurfewSwitch.setOnCheckedChangeListener(new CurfewEnabledCheckedChangedListener());
            curfewContainer.setOnClickListener(new CurfewOnClickListener(mCurfewSwitch));
        } else {
            mCurfewSwitch.setEnabled(false);
            mSpeedSeekbarController.setSeekbarActive(false);
        }

    }

    public void onEvent(ScrollToBottomEvent pEvent) {
        // Posting defers the scroll until layout has measured the content. Scrolling by the full
        // child height lands at the bottom.
        mScrollView.post(new Runnable() {

            @Override
            public void run() {
                int totalHeight = mScrollView.getChildAt(0).getHeight();
                mScrollView.scrollBy(0, totalHeight);
            }
        });
    }

    @Override
    protected void saveModifiedDefinition(SpeedAlertDefinition pNarDefinition, SpeedAlertDefinition pModifiedNarDefinition) {
        super.saveModifiedDefinition(pNarDefinition, pModifiedNarDefinition);
        // The speed limit is the only field this subclass adds to the copy back.
        pNarDefinition.setSpeedLimitInKmh(pModifiedNarDefinition.getSpeedLimitInKmh());
    }

    @Override
    protected SpeedAlertDefinition createEmptyNarDefinition() {
        return new SpeedAlertDefinition(null, null, false, null, null, SpeedSeekbarController.DEFAULT_SPEED_IN_KMH);
    }


    private void setSpeedText(int pSpeedLimitInKmh) {
        mSpeedSeekbarController.setSpeedText(pSpeedLimitInKmh);
    }

    protected class CurfewEnabledCheckedChangedListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton pButtonView, boolean pIsChecked) {
            if (pIsChecked) {
                // onResume treats a speed limit of 0 as curfew, so the seekbar is hidden while
                // curfew is on.
                modifiedNarProfile.setCurfewAlertActive();
                mSeekBarContainer.setVisibility(View.GONE);
                mCurfewActiveContainer.setVisibility(View.VISIBLE);
            } else {
                // Programmatic setProgress does not pass the listener's fromUser check. So both
                // the text and the seekbar position are set here explicitly.
                modifiedNarProfile.setSpeedLimitInKmh(48);
                mSeekBarContainer.setVisibility(View.VISIBLE);
                mCurfewActiveContainer.setVisibility(View.GONE);
                // but we have to set the speed here to reflect our change
                setSpeedText(48);
                mSpeedSeekbarController.setProgress(SpeedSeekbarController.DEFAULT_SPEED_IN_KMH - SpeedSeekbarController.MIN_SPEED_IN_KMH);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // set the curfew switch depending on the speed limit of our definition
        if (modifiedNarProfile.getSpeedLimitInKmh() == 0) {
            mCurfewSwitch.setChecked(true);
        }
    }

    private class CurfewOnClickListener implements View.OnClickListener {

        private final SwitchCompat mCurfewSwitch;

        public CurfewOnClickListener(SwitchCompat pCurfewSwitch) {
            mCurfewSwitch = pCurfewSwitch;
        }

        @Override
        public void onClick(View pView) {
            // Toggling through setChecked fires the same change listener as tapping the switch
            // itself.
            mCurfewSwitch.setChecked(!mCurfewSwitch.isChecked());
        }
    }

    private class SeekbarOnChangeListener implements SeekBar.OnSeekBarChangeListener {

        private final SpeedAlertDefinition mSpeedAlertDefinition;

        public SeekbarOnChangeListener(SpeedAlertDefinition pSpeedAlertDefinition) {
            mSpeedAlertDefinition = pSpeedAlertDefinition;
        }

        @Override
        public void onProgressChanged(SeekBar pSeekBar, int pProgress, boolean pFromUser) {
            // Ignores programmatic updates such as the curfew switch's setProgress, which already
            // set the speed themselves.
            if (pFromUser) {
                // add the minimum value, so that the speed never becomes 0
                int resultSpeed = pProgress + 5;
                // E.g. progress 0 gives 5 km/h, progress 40 gives 45 km/h.
                setSpeedText(resultSpeed);
                mSpeedAlertDefinition.setSpeedLimitInKmh(resultSpeed);
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar pSeekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar pSeekBar) {

        }
    }

    @Override
    protected SpeedAlertDefinition createModifiedNarDefinition(SpeedAlertDefinition pNarDefinition) {
        // Edits go to this copy, and saveModifiedDefinition writes them back to the original.
        return new SpeedAlertDefinition(pNarDefinition);
    }

    @Override
    protected int getAddProfileTrackingEventId() {
        return R.string.tracking_event_speed_alert_add_profile;
    }

    @Override
    protected int getTrackingViewId() {
        return R.string.tracking_view_speed_alert_profiles_detail_view;
    }

    @Override
    protected int getOptionsMenuItemTextId() {
        return R.string.sa_timer_save;
    }

    @Override
    public boolean needEventSubscription() {
        return true;
    }


}
