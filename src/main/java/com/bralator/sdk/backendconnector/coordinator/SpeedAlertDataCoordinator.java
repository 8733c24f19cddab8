/*
 * Refreshes the speed alert data of the selected vehicle in a chain of two backend calls: first
 * the definition list, then the alerts if the vehicle allows that operation. Each ending of the
 * chain marks the request complete and then posts a SpeedAlertDataUpdatedEvent, which carries the
 * throwable only when a step failed. The requesting flag of AbstractDataCoordinator keeps
 * refreshes from overlapping. A missing definition list is not treated as a failure: it is
 * replaced by an empty, deactivated placeholder. The subscribers are inner classes, so they can
 * call the coordinator's setRequestComplete and postEvent.
 */
package com.bralator.sdk.backendconnector.coordinator;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.connector.nar.SpeedAlertConnector;
import com.bralator.sdk.backendconnector.error.exception.DataNotFoundForCurrentVehicleException;
import com.bralator.sdk.backendconnector.event.SpeedAlertDataUpdatedEvent;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.nar.speedalert.SpeedAlertDefinition;
import com.bralator.sdk.backendconnector.vehicle.nar.speedalert.SpeedAlertDefinitionList;
import com.bralator.sdk.backendconnector.vehicle.operation.OperationId;
import com.bralator.sdk.backendconnector.vehicle.operation.ServiceId;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.reactive.MainThreadSubscriber;
import com.bralator.sdk.backendconnector.util.SilentSubscriber;
import com.bralator.sdk.utility.util.Timestamp;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Data Coordinator for the SpeedAlert service
 */
@Singleton
public class SpeedAlertDataCoordinator extends AbstractDataCoordinator {

    /**
     * Filled in by field injection after the constructor has run, so it is still null inside the
     * constructor.
     */
    @Inject
    SpeedAlertConnector mSpeedAlertConnector;

    @Inject
    public SpeedAlertDataCoordinator(AccountManager pAccountManager) {
        super(pAccountManager);
    }

    /**
     * Starts the chain for the vehicle selected at this moment. Once setRequesting has run,
     * further calls are logged and dropped until the chain clears the flag. That happens on a
     * definition failure other than not-found, when alerts are not allowed, or when the alerts
     * call ends either way.
     */
    @Override
    protected void onForceRefresh(UpdateCallback pCallback) {
        final Vehicle selectedVehicle = getVehicleIfSelected();

        if (selectedVehicle != null && !isRequesting()) {
            setRequesting();
            mSpeedAlertConnector.getDefinitionList(selectedVehicle)
                    .subscribe(new MainThreadSubscriber<Void>(new GetDefinitionListSubscriber(selectedVehicle)));
        } else {
            L.w("Ignoring onForceRefresh call. No selected account and/or vehicle or currently requesting!");
        }
    }

    @Override
    protected @ServiceId String getServiceId() {
        return "speedalert_v1";
    }

    @Override
    protected @OperationId String getRefreshOperationId() {
        return "G_DLIST";
    }

    /**
     * Wipes the definition list and the alerts, but only on the currently selected vehicle; with
     * no vehicle selected it does nothing.
     */
    @Override
    protected void clearStatus() {
        final Vehicle selectedVehicle = getVehicleIfSelected();
        if (selectedVehicle != null) {
            selectedVehicle.setSpeedAlertDefinitionList(null);
            selectedVehicle.setOrUpdateSpeedAlertAlerts(null);
        }
    }

    /**
     * Keeps the vehicle captured when the refresh started, so the results land on that vehicle
     * even if the selection changes before the response arrives.
     */
    private class GetDefinitionListSubscriber extends SilentSubscriber<Void> {

        private final Vehicle mVehicle;

        GetDefinitionListSubscriber(Vehicle pVehicle) {
            mVehicle = pVehicle;
        }

        @Override
        public void onCompleted() {
            L.v("getDefinitionList(): onCompleted()");
            fetchAlerts();
        }

        @Override
        public void onError(Throwable pThrowable) {
            // Not-found goes on to the alerts step as if the call had succeeded; any other
            // throwable ends the chain with an error event.
            if (pThrowable instanceof DataNotFoundForCurrentVehicleException) {
                L.v("getDefinitionList(): onCompleted()");

                // No definition list exists for this vehicle: store an empty, deactivated one
                // with the last sync notification ID set to "ACKNOWLEDGED".
                SpeedAlertDefinitionList speedAlertDefinitionList = new SpeedAlertDefinitionList(
                        null,
                        "DEACTIVATE",
                        "ACKNOWLEDGED",
                        null,
                        new ArrayList<SpeedAlertDefinition>());

                // Additionally we add the timestamp manually
                speedAlertDefinitionList.setLastSyncedTimestamp(Timestamp.createFromNow());

                // Stored before fetchAlerts, so listeners of the final event already find the
                // placeholder on the vehicle.
                mVehicle.setSpeedAlertDefinitionList(speedAlertDefinitionList);
                fetchAlerts();
            } else {
                L.v(pThrowable, "getDefinitionList(): onError()");
                setRequestComplete();
                postEvent(new SpeedAlertDataUpdatedEvent(pThrowable));
            }
        }

        private void fetchAlerts() {
            L.d("fetchAlerts()");
            // The service ID literal matches the one getServiceId returns. If alerts are not
            // allowed, the chain ends with a success event that has no fresh alerts.
            if (mVehicle.getOperationList().hasOperationAndIsAllowed("speedalert_v1", "G_ALERTS")) {
                mSpeedAlertConnector.getAlerts(mVehicle).subscribe(new MainThreadSubscriber<Void>(new GetAlertsSubscriber()));
            } else {
                L.d("fetchAlerts(): Service getAlerts not allowed");
                setRequestComplete();
                postEvent(new SpeedAlertDataUpdatedEvent());
            }
        }
    }

    /**
     * Last step of the chain: whatever the outcome, it clears the requesting flag first and then
     * posts exactly one event.
     */
    private class GetAlertsSubscriber extends SilentSubscriber<Void> {
        @Override
        public void onCompleted() {
            L.v("getAlerts(): onCompleted()");
            setRequestComplete();
            postEvent(new SpeedAlertDataUpdatedEvent());
        }

        @Override
        public void onError(Throwable pThrowable) {
            L.v(pThrowable, "getAlerts(): onError()");
            setRequestComplete();
            postEvent(new SpeedAlertDataUpdatedEvent(pThrowable));
        }
    }
}
