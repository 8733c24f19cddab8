/*
 * Shows a vehicle's speed alert profiles, lets the user change them and sends them back to the
 * vehicle. On creation, each definition from the vehicle is placed into mModifiedProfiles, the
 * working list that the adapter built in getAndInitProfileAdapter and the add-profile screen both
 * receive. sendProfiles wraps that list in a definition list and passes it to the connector. After
 * an update succeeds, handleSuccessOnUpdate refills the list from the vehicle and redraws the
 * adapter. Data update events are passed to the inherited handleOnEvent. Whether profiles may be
 * saved is read from the vehicle's operation list each time it is needed.
 */
package de.evrirel.mmiapp.grauedienste.speedalert.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;

import com.bralator.sdk.backendconnector.connector.nar.SpeedAlertConnector;
import com.bralator.sdk.backendconnector.coordinator.AbstractDataCoordinator;
import com.bralator.sdk.backendconnector.coordinator.SpeedAlertDataCoordinator;
import com.bralator.sdk.backendconnector.event.SpeedAlertDataUpdatedEvent;
import com.bralator.sdk.backendconnector.vehicle.nar.speedalert.SpeedAlertDefinition;
import com.bralator.sdk.backendconnector.vehicle.nar.speedalert.SpeedAlertDefinitionList;
import com.bralator.sdk.ui.evo.fragment.FragmentHelper;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.reactive.MainThreadSubscriber;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.grauedienste.nar.adapter.NarProfilesListAdapter;
import de.evrirel.mmiapp.grauedienste.nar.events.AddNewProfileEvent;
import de.evrirel.mmiapp.grauedienste.nar.events.ModifyProfileEvent;
import de.evrirel.mmiapp.grauedienste.nar.fragment.AbstractNarProfileListFragment;
import de.evrirel.mmiapp.grauedienste.speedalert.adapters.SpeedAlertProfilesListAdapter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * This fragment shows and manages the list of speed alert profiles.
 */
public class SpeedAlertProfileListOverviewFragment extends AbstractNarProfileListFragment
        implements SwipeRefreshLayout.OnRefreshListener,
        NarProfilesListAdapter.TrackingInterface {

    public static final String TAG =
            SpeedAlertProfileListOverviewFragment.class.getSimpleName();

    /**
     * The maximum number of speed alert profiles that can be active at the same time.
     */
    private static final int MAXIMUM_ACTIVE_PROFILES_COUNT = 2;

    /**
     * The generated inject adapter sets this field and mSpeedAlertConnector before it injects the
     * superclass members, so both are null until injection has run.
     */
    @Inject
    protected SpeedAlertDataCoordinator mSpeedAlertDataCoordinator;

    @Inject
    protected SpeedAlertConnector mSpeedAlertConnector;

    /**
     * Local copy which is modified by the user. This list is used to trigger the update.
     */
    private final ArrayList<SpeedAlertDefinition> mModifiedProfiles = new ArrayList<>();
    /**
     * Assigned only in getAndInitProfileAdapter; handleSuccessOnUpdate and the modify-profile
     * handler dereference it, so they rely on that method having run first.
     */
    private SpeedAlertProfilesListAdapter mSpeedAlertProfilesListAdapter;

    /**
     * @return A new instance of fragment SpeedAlertProfileListOverviewFragment.
     */
    public static SpeedAlertProfileListOverviewFragment newInstance() {
        return new SpeedAlertProfileListOverviewFragment();
    }

    @Override
    public void onCreate(Bundle pSavedInstanceState) {
        // mVehicle is read right after the superclass setup, so it has to be non-null by this
        // point or the next line throws.
        super.onCreate(pSavedInstanceState);
        L.d("onCreate called…");
        // Without a definition list there is nothing to edit, so the activity is finished instead
        // of filling the working list.
        if (mVehicle.getSpeedAlertDefinitionList() == null) {
            L.e("SpeedAlert Definitions List == null");
            finishActivity();
        } else {
            // Each entry becomes a new SpeedAlertDefinition object, so the working list never
            // holds the vehicle's own instances while the user edits.
            updateListWithCurrentDataFromVehicle(mVehicle.getSpeedAlertDefinitionList().getSpeedAlertDefinitions());
        }
    }

    @Override
    public int getTrackingViewId() {
        return R.string.tracking_view_speed_alert_profiles_list_view;
    }

    @Override
    public int getSetStatusTrackingEventId() {
        return R.string.tracking_event_speed_alert_set_status;
    }

    @Override
    protected int getRemoveProfileTrackingEventId() {
        return R.string.tracking_event_speed_alert_remove_profile;
    }

    @Override
    protected NarProfilesListAdapter getAndInitProfileAdapter() {
        // This fragment fills three argument positions, and it implements both OnRefreshListener
        // and TrackingInterface. The adapter also receives the limit of 2 active profiles, the
        // working list object itself and the save permission as it stands when the adapter is
        // built.
        mSpeedAlertProfilesListAdapter =
                new SpeedAlertProfilesListAdapter(
                        getActivity(),
                        MAXIMUM_ACTIVE_PROFILES_COUNT,
                        this,
                        this,
                        this,
                        mModifiedProfiles,
                        isProfileListSavePermissionGranted());
        return mSpeedAlertProfilesListAdapter;
    }

    @Override
    protected String getActionbarTitle() {
        return getResources().getString(R.string.sa_title);
    }

    @Override
    protected void sendProfiles() {
        // With a list from the vehicle, a new list is built from it and only its definitions are
        // replaced by the working list. Without one, the four other constructor arguments are
        // null.
        SpeedAlertDefinitionList remoteDefinitionList = mVehicle.getSpeedAlertDefinitionList();
        final SpeedAlertDefinitionList localDefinitionList;
        if (remoteDefinitionList != null) {
            localDefinitionList = new SpeedAlertDefinitionList(remoteDefinitionList);
            localDefinitionList.setSpeedAlertDefinitions(mModifiedProfiles);
        } else {
            localDefinitionList = new SpeedAlertDefinitionList(null, null, null,
                    null, mModifiedProfiles);
        }

        // The result is delivered through MainThreadSubscriber to SendDefinitionListSubscriber,
        // which gets its context from mSwipeRefreshLayout, so that view must already exist when
        // profiles are sent.
        mSpeedAlertConnector.sendDefinitionList(mVehicle, localDefinitionList)
                .subscribe(new MainThreadSubscriber<>(new SendDefinitionListSubscriber(
                        mSwipeRefreshLayout.getContext())));
    }

    @Override
    protected AbstractDataCoordinator getDataCoordinator() {
        return mSpeedAlertDataCoordinator;
    }

    @Override
    protected int getOptionsMenuItemTextId() {
        return R.string.sa_timer_send;
    }

    public void onEvent(SpeedAlertDataUpdatedEvent pSpeedAlertDataUpdatedEvent) {
        handleOnEvent(pSpeedAlertDataUpdatedEvent);
    }

    @Override
    public boolean needEventSubscription() {
        return true;
    }

    @Override
    protected boolean isProfileListSavePermissionGranted() {
        // Saving is permitted only when the vehicle's operation list contains "speedalert_v1" with
        // "P_DLIST" allowed; the value is read afresh on every call.
        return mVehicle.getOperationList().hasOperationAndIsAllowed("speedalert_v1",
                "P_DLIST");
    }

    /**
     * Handle the successful completion of an update. Ensure that the values are copied from the vehicle to
     * the local data.
     */
    @Override
    public void handleSuccessOnUpdate() {
        // The working list is cleared and refilled in place rather than replaced, because the
        // field is final and the same object was given to the adapter. Any unsent user changes are
        // overwritten by the vehicle's data.
        if (mVehicle.getSpeedAlertDefinitionList() != null) {
            updateListWithCurrentDataFromVehicle(mVehicle.getSpeedAlertDefinitionList()
                    .getSpeedAlertDefinitions());
            mSpeedAlertProfilesListAdapter.notifyDataSetChanged();
        } else {
            L.e("Update just succeeded but still speed alert definitions " +
                    "are null…");
        }
    }

    /**
     * Handle user input the "Add new profile" action item. Transitions to SpeedAlertAddOrEditProfileFragment
     * to add a new profile.
     *
     * @param pEvent the add profile event
     */
    public void onEvent(AddNewProfileEvent pEvent) {
        // Passes -1 where the modify handler passes the tapped position, and hands over the
        // working list object itself rather than a copy.
        FragmentHelper.switchToFragmentSlidingLeftRight(getActivity(),
                SpeedAlertAddOrEditProfileFragment.newInstance(mModifiedProfiles, -1, isProfileListSavePermissionGranted()),
                SpeedAlertAddOrEditProfileFragment.TAG,
                R.id.layFragmentContainer);
    }

    /**
     * Handle user input to modify a profile. Transitions to SpeedAlertAddOrEditProfileFragment
     * with the current profile list.
     *
     * @param pEvent Info about the position to modify
     */
    public void onEvent(ModifyProfileEvent pEvent) {
        FragmentActivity activity = getActivity();
        // getActivity can return null once the fragment is detached, so the screen switch happens
        // only while the fragment is attached to an activity.
        if (activity != null && isAdded()) {
            // The edit screen gets a new ArrayList of the adapter's current items plus the event's
            // position. Adding or removing entries there leaves this fragment's list unchanged,
            // although the entries themselves are shared.
            FragmentHelper.switchToFragmentSlidingLeftRight(activity,
                    SpeedAlertAddOrEditProfileFragment.newInstance(
                            new ArrayList<>(
                                mSpeedAlertProfilesListAdapter.getItems()),
                            pEvent.getPosition(),
                            isProfileListSavePermissionGranted()),
                    SpeedAlertAddOrEditProfileFragment.TAG,
                    R.id.layFragmentContainer);
        }
    }

    /**
     * Refresh local list with current definitions list from vehicle. Only use before triggering an update as
     * otherwise user changes will not be propagated anymore.
     *
     * @param pUnmodifiedListFromVehicle Definition list directly from vehicle
     */
    private void updateListWithCurrentDataFromVehicle(List<SpeedAlertDefinition> pUnmodifiedListFromVehicle) {
        // Clearing first keeps repeated calls from piling up entries: three vehicle definitions
        // always give three entries. An empty vehicle list leaves the working list empty, and a
        // null list throws in the loop.
        mModifiedProfiles.clear();
        for (SpeedAlertDefinition definition : pUnmodifiedListFromVehicle) {
            mModifiedProfiles.add(new SpeedAlertDefinition(definition));
        }
    }
}
