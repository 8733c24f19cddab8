package de.evrirel.mmiapp.grauedienste.geofence.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.bralator.sdk.backendconnector.connector.nar.GeofenceConnector;
import com.bralator.sdk.backendconnector.coordinator.AbstractDataCoordinator;
import com.bralator.sdk.backendconnector.coordinator.GeofenceDataCoordinator;
import com.bralator.sdk.backendconnector.event.GeofenceDataUpdatedEvent;
import com.bralator.sdk.backendconnector.vehicle.nar.geofence.GeofenceDefinition;
import com.bralator.sdk.backendconnector.vehicle.nar.geofence.GeofenceDefinitionList;
import com.bralator.sdk.ui.evo.fragment.FragmentHelper;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.reactive.MainThreadSubscriber;
import com.bralator.sdk.utility.util.ServicesOrAppAvailability;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.grauedienste.geofence.adapter.GeofenceProfilesListAdapter;
import de.evrirel.mmiapp.grauedienste.nar.adapter.NarProfilesListAdapter;
import de.evrirel.mmiapp.grauedienste.nar.events.AddNewProfileEvent;
import de.evrirel.mmiapp.grauedienste.nar.events.ModifyProfileEvent;
import de.evrirel.mmiapp.grauedienste.nar.fragment.AbstractNarProfileListFragment;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Overview of the geofence profiles. The user edits a local copy of the vehicle's definitions, and
 * sendProfiles sends the whole list back. Implements TrackingInterface so the adapter can get its
 * tracking ids from this fragment.
 */
public class GeofenceProfileListOverviewFragment extends AbstractNarProfileListFragment implements NarProfilesListAdapter.TrackingInterface {

    /**
     * Logging tag.
     */
    public static final String TAG = GeofenceProfileListOverviewFragment.class
            .getSimpleName();

    /** Maximum count of active profiles. */
    private static final int MAXIMUM_ACTIVE_PROFILES_COUNT = 4;

    /** This list is a copy of the original list received from the vehicle. It has to be copied,
     * so that we don't change right in the adapter list the view of the list, but instead can know
     * when we actually changed something. */
    private final ArrayList<GeofenceDefinition> mGeofencingDefinitions = new ArrayList<GeofenceDefinition>();

    /** The adapter of the list, here to modify the data in the list directly. */
    private GeofenceProfilesListAdapter mGeofenceProfilesListAdapter;

    /** GeofencingConnector, to send the new geofencing data to the vehicle. */
    @Inject
    protected GeofenceConnector mGeofencingConnector;

    /** GeofencingDataCoordinator, here to keep track of when the data update
     * was initiated. */
    @Inject
    protected GeofenceDataCoordinator mGeofencingDataCoordinator;

    /** Availability of Google Play services. */
    @Inject
    protected ServicesOrAppAvailability mGooglePlayAvailability;

    /**
     * Factory method, must be used to get a instance of the
     * GeofenceProfileListOverviewFragment.
     *
     * @return A new instance of GeofenceProfileListOverviewFragment.
     */
    public static GeofenceProfileListOverviewFragment newInstance() {
        return new GeofenceProfileListOverviewFragment();
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.support.v4.app.Fragment#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(final Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        // Relies on mVehicle being set after super.onCreate. If the vehicle has no definition
        // list, the screen closes instead of showing an empty list.
        if (mVehicle.getGeofenceDefinitionList() == null) {
            L.e("Geofence Definitions List == null");
            finishActivity();
        } else {
            // Fills mGeofencingDefinitions with copies, so edits never touch the vehicle's own
            // definition objects.
            updateListWithCurrentDataFromVehicle(
                    mVehicle.getGeofenceDefinitionList().getGeofenceDefinitionList());
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * de.evrirel.mmiapp.grauedienste.nar.adapter.NarProfilesListAdapter.
     * TrackingInterface#getTrackingViewId()
     */
    @Override
    public int getTrackingViewId() {
        return R.string.tracking_view_geofence_profiles_list_view;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * de.evrirel.mmiapp.grauedienste.nar.adapter.NarProfilesListAdapter.
     * TrackingInterface#getSetStatusTrackingEventId()
     */
    @Override
    public int getSetStatusTrackingEventId() {
        return R.string.tracking_event_geofence_set_status;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getRemoveProfileTrackingEventId() {
        return R.string.tracking_event_geofence_remove_profile;
    }

    /**
     * Checks the Vehicle permissions to see if the User can save new geofence definitions.
     *
     * @return true if user can save a geofence definition list, false otherwise.
     */
    @Override
    protected boolean isProfileListSavePermissionGranted() {
        // Saving needs the "P_DLIST" operation of "geofence_v1" to be present and allowed. The
        // same flag decides whether the adapter and the configure screens allow edits.
        return mVehicle
                .getOperationList()
                .hasOperationAndIsAllowed(
                        "geofence_v1",
                        "P_DLIST");
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * de.evrirel.mmiapp.grauedienste.nar.fragment.AbstractNarProfileListFragment
     * #sendProfiles()
     */
    @Override
    protected void sendProfiles() {
        // get the unmodified geofencingDefinitionList to keep the rest as-is
        final GeofenceDefinitionList originalGeofencingDefinitionList = mVehicle
                .getGeofenceDefinitionList();
        // Starting from a copy of the vehicle's list keeps every field except the definitions.
        // Only the definitions are replaced by the local list.
        GeofenceDefinitionList modifiedGeofencingDefinitionList;
        if (originalGeofencingDefinitionList != null) {
            modifiedGeofencingDefinitionList = new GeofenceDefinitionList(
                    originalGeofencingDefinitionList);
            modifiedGeofencingDefinitionList.setGeofenceDefinitionList(mGeofencingDefinitions);
        } else {
            // Without a list from the vehicle, the four other fields are sent as null and only the
            // local definitions are filled.
            modifiedGeofencingDefinitionList = new GeofenceDefinitionList(null, null, null, null, mGeofencingDefinitions);
        }
        // The result arrives on the main thread. The subscriber takes its context from
        // mSwipeRefreshLayout, so that view must exist before sending.
        mGeofencingConnector.sendDefinitionList(mVehicle, modifiedGeofencingDefinitionList)
                .subscribe(new MainThreadSubscriber<>(new SendDefinitionListSubscriber(mSwipeRefreshLayout
                        .getContext())));
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * de.evrirel.mmiapp.grauedienste.nar.fragment.AbstractNarProfileListFragment
     * #getAndInitProfileAdapter()
     */
    @Override
    protected NarProfilesListAdapter getAndInitProfileAdapter() {
        // The adapter gets mGeofencingDefinitions itself, not a copy. Later changes to that list
        // show after notifyDataSetChanged. At most MAXIMUM_ACTIVE_PROFILES_COUNT (4) profiles can
        // be active, and this fragment serves as the adapter's three callback arguments.
        mGeofenceProfilesListAdapter = new GeofenceProfilesListAdapter(getActivity(),
                MAXIMUM_ACTIVE_PROFILES_COUNT, this, this,
                this, mGeofencingDefinitions, isProfileListSavePermissionGranted());
        return mGeofenceProfilesListAdapter;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * de.evrirel.mmiapp.grauedienste.nar.fragment.AbstractNarProfileListFragment
     * #getActionbarTitle()
     */
    @Override
    protected String getActionbarTitle() {
        return getString(R.string.gf_title);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * de.evrirel.mmiapp.grauedienste.nar.fragment.AbstractNarProfileListFragment
     * #getDataCoordinator()
     */
    @Override
    protected AbstractDataCoordinator getDataCoordinator() {
        return mGeofencingDataCoordinator;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * de.evrirel.mmiapp.grauedienste.nar.fragment.AbstractNarProfileListFragment
     * #getOptionsMenuItemTextId()
     */
    @Override
    protected int getOptionsMenuItemTextId() {
        return R.string.gf_timer_send;
    }

    /**
     * EventBus event handler. Will notify the Fragment when new
     * geofence data arrives.
     *
     * @param pGeofencingDataUpdatedEvent
     *            New geofencingDefinitionList from the Vehicle.
     */
    public void onEvent(final GeofenceDataUpdatedEvent pGeofencingDataUpdatedEvent) {
        handleOnEvent(pGeofencingDataUpdatedEvent);
    }

    /**
     * Switches to the configure profile fragment so that it shows the same
     * profile in which the user clicked the edit button.
     *
     * @param pModifyProfileEvent
     *            The event with the position in the list of the profile which
     *            the user wants to modify.
     */
    public void onEvent(final ModifyProfileEvent pModifyProfileEvent) {
        // Hands the adapter's current items and the clicked position to the configure screen, so
        // it edits that entry of the full list.
        final GeofenceConfigureProfileFragment geofencingConfigureProfileFragment = GeofenceConfigureProfileFragment
                .newInstance(mGeofenceProfilesListAdapter.getItems(), pModifyProfileEvent.getPosition(),
                        isProfileListSavePermissionGranted());

        switchToConfigProfileFragment(geofencingConfigureProfileFragment);
    }

    /**
     * Event for when the add new profile button is clicked. This will switch
     * over to the GeofenceConfigureProfileFragment to add a new profile.
     *
     * @param pAddNewProfileEvent
     *            Event send when the add new profile button is clicked.
     */
    public void onEvent(final AddNewProfileEvent pAddNewProfileEvent) {
        // With no position given, the configure screen adds a new profile to the full list.
        final GeofenceConfigureProfileFragment geofencingConfigureProfileFragment = GeofenceConfigureProfileFragment
                .newInstance(mGeofenceProfilesListAdapter.getItems(), isProfileListSavePermissionGranted());

        switchToConfigProfileFragment(geofencingConfigureProfileFragment);
    }

    /**
     * Updates the list and the view with the current data received from the
     * vehicle.
     */
    @Override
    protected void handleSuccessOnUpdate() {
        // Reloading from the vehicle throws away local edits that were not sent. If the vehicle
        // still has no list, the local list and the view stay as they were.
        if (mVehicle.getGeofenceDefinitionList() != null) {
            updateListWithCurrentDataFromVehicle(mVehicle
                    .getGeofenceDefinitionList().getGeofenceDefinitionList());
            // mGeofenceProfilesListAdapter is only set by getAndInitProfileAdapter, so this needs
            // that call to have run.
            mGeofenceProfilesListAdapter.notifyDataSetChanged();
        } else {
            L.e("Update just succeeded but still nar alert definitions are null…");
        }
    }

    /**
     * Switches to the passed GeofenceConfigureProfileFragment, or shows a feedback
     * dialog if Google Play services are not available.
     *
     * @param pGeofenceConfigureProfileFragment The GeofenceConfigureProfileFragment which should
     *                                      be shown now.
     */
    private void switchToConfigProfileFragment(final GeofenceConfigureProfileFragment pGeofenceConfigureProfileFragment) {
        final Activity activity = getActivity();
        // Does nothing once the fragment is detached from its activity.
        if (activity != null) {
            final ServicesOrAppAvailability.ServiceState googlePlayServiceState = mGooglePlayAvailability.checkAvailability(activity);
            // Any state other than OK shows the Play services feedback dialog instead of opening
            // the configure screen. Tapping outside the dialog closes it.
            if (!googlePlayServiceState.equals(ServicesOrAppAvailability.ServiceState.OK)) {
                final Dialog dialog
                        = mGooglePlayAvailability.getServiceAvailableFeedbackDialog(activity);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            } else if (isAdded()) {
                // isAdded guards the transaction against a fragment that is being removed. The
                // cast needs the host to be a FragmentActivity.
                FragmentHelper.switchToFragmentSlidingLeftRight(((FragmentActivity) activity),
                        pGeofenceConfigureProfileFragment,
                        "geofenceConfigureProfileFragment",
                        R.id.layFragmentContainer);
            }
        }
    }

    /**
     * Updates the local geofencing definition list with the current data from
     * the vehicle.
     *
     * @param pUnmodifiedListFromVehicle
     *            The new list that the vehicle sent.
     */
    private void updateListWithCurrentDataFromVehicle(
            final List<GeofenceDefinition> pUnmodifiedListFromVehicle) {
        // Replaces the whole list rather than merging, and copies each entry. An empty vehicle
        // list leaves the local list empty, and a null list throws.
        mGeofencingDefinitions.clear();
        for (final GeofenceDefinition geofenceDefinition : pUnmodifiedListFromVehicle) {
            mGeofencingDefinitions.add(new GeofenceDefinition(geofenceDefinition));
        }
    }
}
