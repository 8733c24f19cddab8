/*
 * Lists the speed alert violations of the currently selected vehicle and deletes chosen ones. The
 * list and the delete permission are each read from the vehicle that
 * AccountUtils.getVehicleIfSelected returns for accountManager at the time of the call. With no
 * vehicle selected, the list is empty and deletion is not allowed. Deletion sends the alerts' ids
 * to the connector and hands the result to DeleteAlertSubscriber on the main thread.
 */
package de.evrirel.mmiapp.grauedienste.speedalert.fragments;

import com.bralator.sdk.backendconnector.connector.nar.SpeedAlertConnector;
import com.bralator.sdk.backendconnector.coordinator.AbstractDataCoordinator;
import com.bralator.sdk.backendconnector.coordinator.SpeedAlertDataCoordinator;
import com.bralator.sdk.backendconnector.event.SpeedAlertDataUpdatedEvent;
import com.bralator.sdk.backendconnector.util.AccountUtils;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.nar.AbstractNarAlert;
import com.bralator.sdk.backendconnector.vehicle.nar.speedalert.SpeedAlertAlert;
import com.bralator.sdk.utility.reactive.MainThreadSubscriber;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.grauedienste.nar.adapter.NarViolationsListAdapter;
import de.evrirel.mmiapp.grauedienste.nar.fragment.NarAlertListFragment;
import de.evrirel.mmiapp.grauedienste.speedalert.adapters.SpeedViolationsListAdapter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * This fragment shows a list of speed limit violations.
 */
public class SpeedViolationsListFragment extends NarAlertListFragment {

    @Inject
    protected SpeedAlertDataCoordinator mSpeedAlertDataCoordinator;

    @Inject
    protected SpeedAlertConnector mSpeedAlertConnector;

    @Override
    protected int getTrackingViewId() {
        return R.string.tracking_view_speed_alert_violations_list_view;
    }

    @Override
    protected List<SpeedAlertAlert> getViolationsList() {
        Vehicle selectedVehicle = AccountUtils.getVehicleIfSelected(accountManager);
        List<SpeedAlertAlert> speedAlertAlerts = null;
        // A missing vehicle or a null alert list gives a new empty list, so callers never receive
        // null. Otherwise the vehicle's own list is returned as it is.
        if (selectedVehicle != null && selectedVehicle.getSpeedAlertAlerts() != null) {
            speedAlertAlerts = selectedVehicle.getSpeedAlertAlerts();
        } else {
            speedAlertAlerts = new ArrayList<>();
        }
        return speedAlertAlerts;
    }

    @Override
    protected NarViolationsListAdapter getAndInitializeAdapter() {
        // The violations and the delete permission are read once, when the adapter is built.
        return new SpeedViolationsListAdapter(getActivity(),
                getViolationsList(),
                this,
                isDeleteViolationAllowed());
    }

    @Override
    protected AbstractDataCoordinator getDataCoordinator() {
        return mSpeedAlertDataCoordinator;
    }

    /**
     * Gets fired when new data arrives.
     *
     * @param pDataUpdatedEvent the speedalert data updated event
     */
    public void onEvent(SpeedAlertDataUpdatedEvent pDataUpdatedEvent) {
        handleOnEvent(pDataUpdatedEvent);
    }

    @Override
    protected void deleteAlert(List<AbstractNarAlert> pNarAlerts) {
        Vehicle selectedVehicle = AccountUtils.getVehicleIfSelected(accountManager);
        // With no vehicle selected, nothing is sent and no subscriber is created, so the request
        // is dropped without notice.
        if (selectedVehicle != null) {
            // Only the ids go to the connector; the alert objects themselves are given to
            // DeleteAlertSubscriber.
            List<String> mAlertIdsFromAlert = getAlertIdsFromAlert(pNarAlerts);
            mSpeedAlertConnector.deleteAlerts(selectedVehicle, mAlertIdsFromAlert)
                    .subscribe(new MainThreadSubscriber<>(
                            new DeleteAlertSubscriber(pNarAlerts)));
        }
    }

    @Override
    protected boolean isDeleteViolationAllowed() {
        Vehicle selectedVehicle = AccountUtils.getVehicleIfSelected(accountManager);
        // True only when a vehicle is selected and its operation list has "speedalert_v1" with
        // "D_ALERT" allowed.
        return selectedVehicle != null && selectedVehicle.getOperationList().hasOperationAndIsAllowed("speedalert_v1", "D_ALERT");
    }
}
