/*
 * Refreshes the selected vehicle's car-finder data. onForceRefresh, reached through the base
 * class's forceRefresh, checks for a selected account, the carfinder_v1 service and the FIND_CAR
 * operation. It then marks the coordinator as requesting, subscribes to CarFinderConnector.findCar
 * and posts an UpdateCarFinderEvent when the stream ends. The request status and last-refresh time
 * live in AbstractDataCoordinator and are shared with its refreshIfNecessary.
 */
package com.bralator.sdk.backendconnector.coordinator;

import com.bralator.sdk.backendconnector.account.Account;
import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.connector.CarFinderConnector;
import com.bralator.sdk.backendconnector.event.UpdateCarFinderEvent;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.operation.OperationId;
import com.bralator.sdk.backendconnector.vehicle.operation.ServiceId;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.reactive.MainThreadSubscriber;
import com.bralator.sdk.backendconnector.util.SilentSubscriber;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;

/**
 * This class is responsible for loading data from backend for a given service, update/refresh data and notify the UI about errors.
 */
@Singleton
public class CarFinderDataCoordinator extends AbstractDataCoordinator {

    // Dependencies
    @Inject
    CarFinderConnector carFinderConnector;

    @Inject
    public CarFinderDataCoordinator(final AccountManager pAccountManager) {
        super(pAccountManager);
    }

    @Override
    public void onForceRefresh(UpdateCallback callback) {

        Account selectedAccount = getSelectedAccount();

        // Only call the service if an account is selected and the car finder operation is available
        if (selectedAccount != null) {
            // Both the enabled service and the allowed operation are required. When either check
            // fails, the call is skipped without a log line.
            if (hasSelectedVehicleCarFinderGrey() && isOperationAllowed("carfinder_v1", "FIND_CAR")) {

                // Marked before subscribing, so isRequesting reports true for the whole call.
                setRequesting();

                // Get the currently selected vehicle and trigger the call
                Observable<Vehicle> vehicleObservable = carFinderConnector.findCar(selectedAccount.getSelectedVehicle());
                if (vehicleObservable != null) {
                    vehicleObservable.subscribe(new MainThreadSubscriber<>(new SilentSubscriber<Vehicle>() {
                        @Override
                        public void onCompleted() {
                            setRequestComplete();
                            postEvent(new UpdateCarFinderEvent());
                        }

                        @Override
                        public void onError(Throwable pThrowable) {
                            // setRequestComplete with no throwable stamps the last refresh time
                            // even here. A failed call, including one with no internet, therefore
                            // still holds off refreshIfNecessary for five minutes.
                            setRequestComplete();
                            postEvent(new UpdateCarFinderEvent(pThrowable));
                        }
                    }));
                } else {
                    L.w("Ignoring findCar call. Vehicle may be null.");
                }
            }
        } else {
            L.w("Ignoring findCar call. No selected account and/or vehicle or refresh operation is not allowed!");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @ServiceId
    protected String getServiceId() {
        // The car-finder service and operation are checked inside onForceRefresh with literal ids
        // rather than through these hooks.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @OperationId
    protected String getRefreshOperationId() {
        return null;
    }

    public boolean hasSelectedVehicleCarFinderGrey() {
        Vehicle selectedVehicle = getVehicleIfSelected();
        // Checks only that the service exists and is enabled; whether FIND_CAR may run is checked
        // separately by isOperationAllowed.
        return selectedVehicle != null && selectedVehicle.getOperationList().hasServiceAndIsEnabled("carfinder_v1");
    }

    @Override
    protected void clearStatus() {
        Vehicle vehicle = getVehicleIfSelected();
        if (vehicle != null) {
            // Does nothing when no vehicle is selected.
            vehicle.setLocation(null);
        }
    }
}
