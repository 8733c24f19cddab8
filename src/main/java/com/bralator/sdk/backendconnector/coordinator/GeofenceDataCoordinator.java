/*
 * Refreshes a vehicle's geofence data in two chained requests: first the definition list, then the
 * alerts if the backend permits that operation. onForceRefresh starts the chain when a vehicle is
 * selected and no request is running. The requesting flag stays set through both steps and is
 * cleared only where the chain ends, right before a GeofenceDataUpdatedEvent is posted. A
 * not-found answer for the definitions is replaced by a locally built list and the chain
 * continues. Any other definition error ends the chain with an error event and no alerts request.
 * clearStatus drops both definitions and alerts from the selected vehicle.
 */
package com.bralator.sdk.backendconnector.coordinator;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.connector.nar.GeofenceConnector;
import com.bralator.sdk.backendconnector.error.exception.DataNotFoundForCurrentVehicleException;
import com.bralator.sdk.backendconnector.event.GeofenceDataUpdatedEvent;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.nar.geofence.GeofenceDefinition;
import com.bralator.sdk.backendconnector.vehicle.nar.geofence.GeofenceDefinitionList;
import com.bralator.sdk.backendconnector.vehicle.operation.OperationId;
import com.bralator.sdk.backendconnector.vehicle.operation.ServiceId;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.reactive.MainThreadSubscriber;
import com.bralator.sdk.backendconnector.util.SilentSubscriber;
import com.bralator.sdk.utility.util.Timestamp;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class GeofenceDataCoordinator extends AbstractDataCoordinator {

    /**
     * Set by the inject adapter after construction, not by the constructor.
     */
    @Inject
    GeofenceConnector mGeofenceConnector;

    @Inject
    public GeofenceDataCoordinator(AccountManager pAccountManager) {
        super(pAccountManager);
    }

    @Override
    @ServiceId
    protected String getServiceId() {
        return "geofence_v1";
    }

    @Override
    @OperationId
    protected String getRefreshOperationId() {
        return "G_DLIST";
    }

    @Override
    protected void onForceRefresh(UpdateCallback pCallback) {
        Vehicle vehicle = getVehicleIfSelected();
        // With no vehicle, or while a chain is in flight, only a warning is logged and no event
        // follows.
        if (vehicle != null && !isRequesting()) {
            setRequesting();
            mGeofenceConnector.getDefinitionList(vehicle)
                    .subscribe(new MainThreadSubscriber<Void>(new GetDefinitionListSubscriber(vehicle)));
        } else {
            L.w("Ignoring onForceRefresh call. No selected account and/or vehicle or currently requesting!");
        }
    }

    @Override
    protected void clearStatus() {
        Vehicle vehicle = getVehicleIfSelected();
        if (vehicle != null) {
            vehicle.setGeofenceDefinitionList(null);
            vehicle.setOrUpdateGeofenceAlerts(null);
        }
    }

    /**
     * Handles the definition list request. If the backend has no definition for the vehicle, an empty,
     * deactivated definition list is stored. Afterwards the alerts are fetched if that is allowed.
     */
    private class GetDefinitionListSubscriber extends SilentSubscriber<Void> {
        private final Vehicle mVehicle;

        GetDefinitionListSubscriber(Vehicle pVehicle) {
            mVehicle = pVehicle;
        }

        @Override
        public void onCompleted() {
            L.v("getDefinitionList(): onCompleted()");
            // The request flag stays set here; fetchAlerts or the alerts subscriber finishes the
            // request.
            fetchAlerts();
        }

        @Override
        public void onError(Throwable pThrowable) {
            if (pThrowable instanceof DataNotFoundForCurrentVehicleException) {
                L.v("getDefinition(): onCompleted()");
                GeofenceDefinitionList geofenceDefinitionList = new GeofenceDefinitionList(null,
                        "DEACTIVATE",
                        "ACKNOWLEDGED",
                        null,
                        new ArrayList<GeofenceDefinition>());
                // The sync time is set to now, so the locally built list records when the backend
                // reported no definitions.
                geofenceDefinitionList.setLastSyncedTimestamp(Timestamp.createFromNow());
                mVehicle.setGeofenceDefinitionList(geofenceDefinitionList);

                fetchAlerts();

            } else {
                L.v(pThrowable, "getDefinitionList(): onError()");
                setRequestComplete();
                // The alerts request is skipped and the chain ends here, with the error carried in
                // the event.
                postEvent(new GeofenceDataUpdatedEvent(pThrowable));
            }
        }

        private void fetchAlerts() {
            L.d("fetchAlerts()");
            // Uses the same service id as getServiceId; when the operation is refused, the
            // definitions alone complete the refresh with an event carrying no error.
            if (isOperationAllowed("geofence_v1", "G_ALERTS")) {
                // Alerts are fetched for the vehicle the definitions were requested for, not for
                // whichever vehicle is selected now.
                mGeofenceConnector.getAlerts(mVehicle)
                        .subscribe(new MainThreadSubscriber<Void>(new GetAlertsSubscriber()));
            } else {
                L.d("fetchAlerts(): Not allowed to fecht alerts. -> Set request complete.");
                setRequestComplete();
                postEvent(new GeofenceDataUpdatedEvent());
            }
        }

    }

    /**
     * Last step of the chain: both outcomes clear the requesting flag and post the event, and a
     * failure includes its throwable.
     */
    private class GetAlertsSubscriber extends SilentSubscriber<Void> {

        public GetAlertsSubscriber() {
        }

        @Override
        public void onCompleted() {
            L.v("getAlerts(): onCompleted()");
            setRequestComplete();
            postEvent(new GeofenceDataUpdatedEvent());
        }

        @Override
        public void onError(Throwable pThrowable) {
            L.v(pThrowable, "getAlerts(): onError()");
            setRequestComplete();
            postEvent(new GeofenceDataUpdatedEvent(pThrowable));
        }
    }

}
