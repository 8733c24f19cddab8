/*
 * Shows the geofence violations of the vehicle selected in the account manager and lets the user
 * delete them. NarAlertListFragment runs the screen, and this class supplies the alert list, the
 * adapter, the coordinator and the delete request. It reads the selected vehicle afresh on each
 * call rather than caching it. Deletion sends the alert IDs through the geofence connector and
 * hands the result to a DeleteAlertSubscriber wrapped in a MainThreadSubscriber.
 */
package de.evrirel.mmiapp.grauedienste.geofence.fragment;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.connector.nar.GeofenceConnector;
import com.bralator.sdk.backendconnector.coordinator.AbstractDataCoordinator;
import com.bralator.sdk.backendconnector.coordinator.GeofenceDataCoordinator;
import com.bralator.sdk.backendconnector.event.GeofenceDataUpdatedEvent;
import com.bralator.sdk.backendconnector.util.AccountUtils;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.nar.AbstractNarAlert;
import com.bralator.sdk.backendconnector.vehicle.nar.geofence.GeofenceAlert;
import com.bralator.sdk.utility.reactive.MainThreadSubscriber;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.grauedienste.geofence.adapter.GeofenceViolationsListAdapter;
import de.evrirel.mmiapp.grauedienste.nar.adapter.NarViolationsListAdapter;
import de.evrirel.mmiapp.grauedienste.nar.fragment.NarAlertListFragment;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class GeofenceViolationsListFragment extends NarAlertListFragment {

    @Inject
    protected GeofenceDataCoordinator mGeofencingDataCoordinator;

    @Inject
    protected GeofenceConnector mGeofenceConnector;

    @Inject
    protected AccountManager mAccountManager;

    @Override
    protected int getTrackingViewId() {
        return R.string.tracking_view_geofence_violations_list_view;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * de.evrirel.mmiapp.grauedienste.nar.fragment.NarAlertListFragment#getViolationsList
     * ()
     */
    @Override
    protected List<GeofenceAlert> getViolationsList() {
        final Vehicle selectedVehicle = AccountUtils
                .getVehicleIfSelected(mAccountManager);

        List<GeofenceAlert> geofenceAlerts = new ArrayList<GeofenceAlert>();
        // Both null cases fall back to the empty list, so the adapter never receives null;
        // otherwise the vehicle's own alert list is returned.
        if ((selectedVehicle != null) && (selectedVehicle.getGeofenceAlerts() != null)) {
            geofenceAlerts = selectedVehicle.getGeofenceAlerts();
        }
        return geofenceAlerts;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * de.evrirel.mmiapp.grauedienste.nar.fragment.NarAlertListFragment#
     * getAndInitializeAdapter()
     */
    @Override
    protected NarViolationsListAdapter getAndInitializeAdapter() {
        // The violations and the delete flag are taken from whichever vehicle is selected when the
        // adapter is built.
        return new GeofenceViolationsListAdapter(getActivity(),
                getViolationsList(), this, isDeleteViolationAllowed());
    }

    @Override
    protected AbstractDataCoordinator getDataCoordinator() {
        return mGeofencingDataCoordinator;
    }

    @Override
    protected void deleteAlert(final List<AbstractNarAlert> pAlerts) {
        // With no vehicle selected the request is dropped: nothing is sent and the subscriber is
        // never called.
        final Vehicle vehicle = AccountUtils.getVehicleIfSelected(mAccountManager);
        if (vehicle != null) {
            // The connector needs only the IDs, while the subscriber keeps the full alert objects
            // for handling the outcome.
            final List<String> ids = getAlertIdsFromAlert(pAlerts);
            mGeofenceConnector.deleteAlerts(vehicle, ids)
                    .subscribe(new MainThreadSubscriber<>(new DeleteAlertSubscriber(
                            pAlerts)));
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * de.evrirel.mmiapp.grauedienste.nar.fragment.NarAlertListFragment#isDeleteViolationAllowed
     * ()
     */
    @Override
    protected boolean isDeleteViolationAllowed() {
        final Vehicle vehicle = AccountUtils
                .getVehicleIfSelected(mAccountManager);
        // Needs a selected vehicle and an allowed D_ALERT operation under geofence_v1; with no
        // vehicle it returns false without reading the operation list.
        return (vehicle != null)
                && vehicle.getOperationList().hasOperationAndIsAllowed(
                "geofence_v1",
                "D_ALERT");
    }

    /**
     * EventBus event handler. Will notify the Fragment when new
     * geofence data arrives.
     *
     * @param pGeofencingDataUpdatedEvent
     *            New geofencing data from the Vehicle.
     */
    public void onEvent(final GeofenceDataUpdatedEvent pGeofencingDataUpdatedEvent) {
        // Forwards to handleOnEvent in NarAlertListFragment, which this class leaves unchanged.
        handleOnEvent(pGeofencingDataUpdatedEvent);
    }
}
