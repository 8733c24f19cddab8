/*
 * Refreshes the valet alert data of the selected vehicle by fetching its single definition and
 * then, if the operation list allows it, its alerts. The requesting flag of
 * AbstractDataCoordinator is set when the refresh starts and is cleared on every path that ends
 * the chain. Each ending also posts a ValetAlertDataUpdatedEvent, with the throwable only when a
 * step failed. A not-found answer for the definition is replaced by a deactivated placeholder, and
 * the chain then goes on to the alerts step.
 */
package com.bralator.sdk.backendconnector.coordinator;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.connector.nar.ValetAlertConnector;
import com.bralator.sdk.backendconnector.error.exception.DataNotFoundForCurrentVehicleException;
import com.bralator.sdk.backendconnector.event.ValetAlertDataUpdatedEvent;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.nar.valetalert.ValetAlertDefinition;
import com.bralator.sdk.backendconnector.vehicle.operation.OperationId;
import com.bralator.sdk.backendconnector.vehicle.operation.ServiceId;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.reactive.MainThreadSubscriber;
import com.bralator.sdk.backendconnector.util.SilentSubscriber;
import com.bralator.sdk.utility.util.Timestamp;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Data Coordinator for the ValetAlert service
 */
@Singleton
public class ValetAlertDataCoordinator extends AbstractDataCoordinator {

    /**
     * Filled in by field injection after construction, so it cannot be used inside the
     * constructor.
     */
    @Inject
    ValetAlertConnector mValetAlertConnector;

    @Inject
    public ValetAlertDataCoordinator(AccountManager pAccountManager) {
        super(pAccountManager);
    }

    @Override
    protected @ServiceId String getServiceId() {
        return "valetalert_v1";
    }

    @Override
    protected @OperationId String getRefreshOperationId() {
        return "G_DEF";
    }

    /**
     * Ignores the call when no vehicle is selected or a refresh is already running. Otherwise it
     * sets the flag before subscribing, so a second call made while the request is in flight is
     * dropped.
     */
    @Override
    protected void onForceRefresh(UpdateCallback pCallback) {
        final Vehicle selectedVehicle = getVehicleIfSelected();

        if (selectedVehicle != null && !isRequesting()) {
            setRequesting();
            mValetAlertConnector.getDefinition(selectedVehicle)
                    .subscribe(new MainThreadSubscriber<Void>(new GetDefinitionSubscriber(selectedVehicle)));
        } else {
            L.w("Ignoring onForceRefresh call. No selected account and/or vehicle or currently requesting!");
        }
    }

    /**
     * Resets both the definition and the alerts, and only on the selected vehicle; with none
     * selected it does nothing.
     */
    @Override
    protected void clearStatus() {
        final Vehicle selectedVehicle = getVehicleIfSelected();
        if (selectedVehicle != null) {
            selectedVehicle.setValetAlertDefinition(null);
            selectedVehicle.setOrUpdateValetAlertAlerts(null);
        }
    }

    /**
     * Captures the vehicle at the start of the request, so the results are written to that vehicle
     * even if the selection changes in the meantime.
     */
    private class GetDefinitionSubscriber extends SilentSubscriber<Void> {

        private final Vehicle mVehicle;

        GetDefinitionSubscriber(Vehicle pVehicle) {
            this.mVehicle = pVehicle;
        }

        @Override
        public void onCompleted() {
            L.v("getDefinition(): onCompleted()");
            fetchAlerts();
        }

        @Override
        public void onError(Throwable pThrowable) {
            // Only the not-found case carries on to the alerts step; any other throwable ends the
            // chain with an error event.
            if (pThrowable instanceof DataNotFoundForCurrentVehicleException) {
                L.v("getDefinition(): onCompleted()");

                // No definition exists for this vehicle: store an empty, deactivated one
                // with the last sync notification ID set to "ACKNOWLEDGED".
                ValetAlertDefinition valetAlertDefinition = new ValetAlertDefinition(
                        null,
                        "DEACTIVATE",
                        "ACKNOWLEDGED",
                        null, null, 0);

                // Additionally we add the timestamp manually
                valetAlertDefinition.setLastSyncedTimestamp(Timestamp.createFromNow());

                // Set before fetchAlerts, so the placeholder is already on the vehicle when the
                // final event reaches its listeners.
                mVehicle.setValetAlertDefinition(valetAlertDefinition);
                fetchAlerts();
            } else {
                L.v(pThrowable, "getDefinition(): onError()");
                postEvent(new ValetAlertDataUpdatedEvent(pThrowable));
                setRequestComplete();
            }
        }

        private void fetchAlerts() {
            L.d("fetchAlerts()");
            // The service ID literal matches the one getServiceId returns. Without the G_ALERTS
            // permission the chain ends with a success event and no alerts request.
            if (mVehicle.getOperationList().hasOperationAndIsAllowed("valetalert_v1", "G_ALERTS")) {
                mValetAlertConnector.getAlerts(mVehicle).subscribe(new MainThreadSubscriber<Void>(new GetAlertsSubscriber<Void>()));
            } else {
                L.d("fetchAlerts(): Service getAlerts not allowed");
                setRequestComplete();
                postEvent(new ValetAlertDataUpdatedEvent());
            }
        }
    }

    /**
     * Final step: on both success and error it releases the requesting flag and then posts one
     * event, which carries the throwable only on error.
     */
    private class GetAlertsSubscriber<T> extends SilentSubscriber<Void> {
        @Override
        public void onCompleted() {
            L.v("getAlerts(): onCompleted()");
            setRequestComplete();
            postEvent(new ValetAlertDataUpdatedEvent());
        }

        @Override
        public void onError(Throwable pThrowable) {
            L.v(pThrowable, "getAlerts(): onError()");
            setRequestComplete();
            postEvent(new ValetAlertDataUpdatedEvent(pThrowable));
        }
    }
}
