/*
 * Refreshes the last theft alarm alert for the selected vehicle and tells listeners through an
 * event when the refresh ends. onForceRefresh starts one connector request at a time, guarded by
 * the base class requesting flag. The inner subscriber clears that flag and posts
 * DiebstahlWarnAnlageUpdatedEvent on every outcome. A not-found error is handled as an empty
 * result: the stored push history entry is cleared, stamped with the current time and the vehicle
 * persisted. clearStatus only clears an entry that already exists on the selected vehicle.
 */
package com.bralator.sdk.backendconnector.coordinator;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.connector.DiebstahlWarnAnlageConnector;
import com.bralator.sdk.backendconnector.error.exception.DataNotFoundForCurrentVehicleException;
import com.bralator.sdk.backendconnector.event.DiebstahlWarnAnlageUpdatedEvent;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.dwa.DiebstahlWarnAnlagePushHistory;
import com.bralator.sdk.backendconnector.vehicle.operation.OperationId;
import com.bralator.sdk.backendconnector.vehicle.operation.ServiceId;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.reactive.MainThreadSubscriber;
import com.bralator.sdk.backendconnector.util.SilentSubscriber;
import com.bralator.sdk.utility.util.Timestamp;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DiebstahlWarnAnlageDataCoordinator extends AbstractDataCoordinator {

    /**
     * Filled by the inject adapter after the constructor returns, so neither the constructor nor
     * base class construction can use it.
     */
    @Inject
    DiebstahlWarnAnlageConnector mDiebstahlWarnAnlageConnector;

    @Inject
    public DiebstahlWarnAnlageDataCoordinator(AccountManager pAccountManager) {
        super(pAccountManager);
    }

    @Override
    @ServiceId
    protected String getServiceId() {
        return "dwap";
    }

    @Override
    @OperationId
    protected String getRefreshOperationId() {
        return "G_NHIST";
    }

    @Override
    protected void onForceRefresh(UpdateCallback pCallback) {
        Vehicle vehicle = getVehicleIfSelected();
        // With no vehicle, or with a request already in flight, the call only logs a warning and
        // no event is posted.
        if (vehicle != null && !isRequesting()) {
            // Set before subscribing so that a second refresh during this request is ignored; only
            // the subscriber's setRequestComplete clears it.
            setRequesting();
            mDiebstahlWarnAnlageConnector.getLastAlert(vehicle)
                    .subscribe(new MainThreadSubscriber<Void>(new GetLastAlertSubscriber(vehicle)));

        } else {
            L.w("Ignoring onForceRefresh call. No selected account and/or vehicle or currently requesting!");
        }
    }

    @Override
    protected void clearStatus() {
        Vehicle vehicle = getVehicleIfSelected();
        if (vehicle != null) {
            DiebstahlWarnAnlagePushHistory  diebstahlWarnAnlagePushHistory =  vehicle.getDiebstahlWarnAnlagePushHistory();
            if (diebstahlWarnAnlagePushHistory != null){
                // A missing history is left missing here; only an existing one loses its entry.
                diebstahlWarnAnlagePushHistory.setEntry(null);
            }
        }
    }

    private class GetLastAlertSubscriber extends SilentSubscriber<Void> {

        private final Vehicle mVehicle;

        public GetLastAlertSubscriber(Vehicle pVehicle) {
            mVehicle = pVehicle;
        }

        @Override
        public void onCompleted() {
            L.v("getLastAlert(): onCompleted()");
            // The flag is cleared before the event is posted, so a listener reacting to the event
            // can start a new refresh.
            setRequestComplete();
            postEvent(new DiebstahlWarnAnlageUpdatedEvent());
        }

        @Override
        public void onError(Throwable pThrowable) {
            // Not-found is handled as "no alert for this vehicle" and ends like a success, with an
            // event that carries no error.
            if (pThrowable instanceof DataNotFoundForCurrentVehicleException) {
                L.v("getLastAlert(): onCompleted()");

                // This uses the vehicle kept from the request, not the one selected when the
                // response arrives.
                Vehicle vehicle = mVehicle;
                if (vehicle != null) {
                    DiebstahlWarnAnlagePushHistory diebstahlWarnAnlagePushHistory = vehicle.getDiebstahlWarnAnlagePushHistory();
                    // A vehicle without history gets a new one so that the update time can still
                    // be recorded and persisted.
                    if (diebstahlWarnAnlagePushHistory == null) {
                        diebstahlWarnAnlagePushHistory = new DiebstahlWarnAnlagePushHistory();
                        vehicle.setDiebstahlWarnAnlagePushHistory(diebstahlWarnAnlagePushHistory);
                    }
                    diebstahlWarnAnlagePushHistory.setEntry(null);
                    diebstahlWarnAnlagePushHistory.setLastUpdateTimestamp(Timestamp.createFromNow());
                    vehicle.persist();
                }

                setRequestComplete();
                postEvent(new DiebstahlWarnAnlageUpdatedEvent());
            } else {
                L.e(pThrowable, "getLastAlert(): onError()");
                setRequestComplete();
                // Other failures put the throwable in the event so that listeners can tell them
                // apart from a successful update.
                postEvent(new DiebstahlWarnAnlageUpdatedEvent(pThrowable));
            }
        }
    }

}
