/*
 * Shows the violations recorded for the selected vehicle's valet alert on top of the generic
 * NarAlertListFragment. It supplies the base class with the alert list, the adapter, the data
 * coordinator, the tracking view id and the delete permission. Update events go to handleOnEvent.
 * Deletions go to the backend through the connector, and the result reaches a
 * DeleteAlertSubscriber on the main thread.
 */
package de.evrirel.mmiapp.grauedienste.valetalert.fragment;

import com.bralator.sdk.backendconnector.connector.nar.ValetAlertConnector;
import com.bralator.sdk.backendconnector.coordinator.AbstractDataCoordinator;
import com.bralator.sdk.backendconnector.coordinator.ValetAlertDataCoordinator;
import com.bralator.sdk.backendconnector.event.ValetAlertDataUpdatedEvent;
import com.bralator.sdk.backendconnector.util.AccountUtils;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.nar.AbstractNarAlert;
import com.bralator.sdk.backendconnector.vehicle.nar.valetalert.ValetAlertAlert;
import com.bralator.sdk.utility.reactive.MainThreadSubscriber;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.grauedienste.nar.adapter.NarViolationsListAdapter;
import de.evrirel.mmiapp.grauedienste.nar.fragment.NarAlertListFragment;
import de.evrirel.mmiapp.grauedienste.valetalert.adapter.ValetAlertViolationsListAdapter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ValetAlertViolationsListFragment extends NarAlertListFragment
{
    @Inject
    protected ValetAlertDataCoordinator mValetAlertDataCoordinator;

    @Inject
    protected ValetAlertConnector mValetAlertConnector;

    @Override
    protected int getTrackingViewId()
    {
        return R.string.tracking_view_valet_violations_list_view;
    }

    @Override
    protected List<ValetAlertAlert> getViolationsList()
    {
        // This returns the vehicle's own list object when one exists. Without a selected vehicle,
        // or when its alert list is null, it returns a new empty list, so callers never get null.
        final Vehicle firstVehicle = AccountUtils.getVehicleIfSelected(accountManager);

        final List<ValetAlertAlert> firstValetAlertList;
        if (firstVehicle != null && firstVehicle.getValetAlertAlerts() != null)
        {
            firstValetAlertList = firstVehicle.getValetAlertAlerts();
        }
        else
        {
            firstValetAlertList = new ArrayList<>();
        }

        return firstValetAlertList;
    }

    @Override
    protected NarViolationsListAdapter getAndInitializeAdapter()
    {
        // Each call builds a new adapter. The delete permission is read once here, so a later
        // change to it takes effect only with a new adapter.
        return new ValetAlertViolationsListAdapter(getActivity(), getViolationsList(), this, isDeleteViolationAllowed());
    }

    @Override
    protected AbstractDataCoordinator getDataCoordinator()
    {
        return mValetAlertDataCoordinator;
    }

    public void onEvent(final ValetAlertDataUpdatedEvent pDataUpdatedEvent)
    {
        // The push receiver posts such an event with an exception when activation or deactivation
        // fails, so the base handler also sees error events.
        handleOnEvent(pDataUpdatedEvent);
    }

    @Override
    protected void deleteAlert(final List<AbstractNarAlert> pNarAlerts)
    {
        final Vehicle selectedVehicle = AccountUtils.getVehicleIfSelected(accountManager);

        // Without a selected vehicle nothing is sent and the subscriber is never called.
        if (selectedVehicle != null)
        {
            final List<String> alertIds = getAlertIdsFromAlert(pNarAlerts);
            // The subscriber gets the original alert objects, not only their ids.
            mValetAlertConnector.deleteAlerts(selectedVehicle, alertIds).subscribe(new MainThreadSubscriber<>(new DeleteAlertSubscriber(pNarAlerts)));
        }
    }

    @Override
    protected boolean isDeleteViolationAllowed()
    {
        final Vehicle selectedVehicle = AccountUtils.getVehicleIfSelected(accountManager);
        // Deletion is allowed only when a vehicle is selected and its operation list permits the
        // D_ALERT operation of the valetalert_v1 service.
        return selectedVehicle != null && selectedVehicle.getOperationList().hasOperationAndIsAllowed("valetalert_v1",
                "D_ALERT");
    }
}
