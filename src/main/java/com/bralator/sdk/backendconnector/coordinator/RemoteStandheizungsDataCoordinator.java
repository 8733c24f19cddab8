/*
 * Refreshes the selected vehicle's Standheizung climate status through ClimateConnector and
 * reports the result when the request finishes. The inherited requesting flag is set before the
 * request and cleared on completion or error. The result goes to the callback if one is given and
 * is also posted as a RemoteStandheizungUpdatedEvent.
 */
package com.bralator.sdk.backendconnector.coordinator;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.connector.ClimateConnector;
import com.bralator.sdk.backendconnector.event.RemoteStandheizungUpdatedEvent;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.operation.OperationId;
import com.bralator.sdk.backendconnector.vehicle.operation.ServiceId;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.reactive.MainThreadSubscriber;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Subscriber;

@Singleton
public class RemoteStandheizungsDataCoordinator extends AbstractDataCoordinator {

    @Inject
    ClimateConnector mClimateConnector;

    @Inject
    public RemoteStandheizungsDataCoordinator(AccountManager pAccountManager) {
        super(pAccountManager);
    }

    @Override
    protected void onForceRefresh(final UpdateCallback pCallback) {
        final Vehicle vehicle = getVehicleIfSelected();
        // There is no isRequesting check here, so a refresh starts whenever a vehicle is selected.
        if(vehicle != null){
            setRequesting();
            mClimateConnector.getClimateStatus(vehicle)
                    .subscribe(new MainThreadSubscriber<Vehicle>(new Subscriber<Vehicle>() {
                @Override
                public void onCompleted() {
                    // The flag is cleared before anyone is notified, so a listener can start a new
                    // refresh right away.
                    setRequestComplete();
                    if(pCallback != null) {
                        pCallback.onCompleted();
                    }
                    // The event is posted even when a callback exists, unlike the climatization
                    // and trip statistics coordinators, which post only when the callback is null.
                    postEvent(new RemoteStandheizungUpdatedEvent());
                }

                @Override
                public void onError(Throwable pThrowable) {
                    setRequestComplete();
                    if(pCallback != null) {
                        pCallback.onError(pThrowable);
                    }
                    postEvent(new RemoteStandheizungUpdatedEvent(pThrowable));
                }

                @Override
                public void onNext(Vehicle pVehicle) {
                    // DO NOTHING
                }
            }));
        } else {
            L.w("Ignoring getClimateStatus call. No selected account and/or vehicle");
        }
    }

    @Override
    protected @ServiceId String getServiceId() {
        // Service and refresh operation ids this coordinator reports, used as a pair.
        return "rheating_v1";
    }

    @Override
    protected @OperationId String getRefreshOperationId() {
        return "G_STAT";
    }

    @Override
    protected void clearStatus() {
        final Vehicle vehicle = getVehicleIfSelected();
        if(vehicle != null) {
            // Clearing nulls the vehicle's climate data. With no selected vehicle, nothing
            // happens.
            vehicle.setClimate(null);
        }
    }
}
