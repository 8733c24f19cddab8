/*
 * Exposes the user management service's vehicle and pairing calls as RxJava streams keyed by a
 * vehicle identification number. addPairing maps the backend's pairing info into a PairingStatus
 * for the caller, while fetchPairingStatus writes the status onto the Vehicle and persists that
 * vehicle once the stream completes. fetchPairingStatus is the only call here with an error
 * handler: it answers a missing-data error for the vehicle by creating a pairing and hands other
 * errors to the AbstractRetryIfTokenExpired base.
 */
package com.bralator.sdk.backendconnector.connector;

import com.bralator.sdk.backendconnector.config.BackendManager;
import com.bralator.sdk.backendconnector.error.exception.DataNotFoundForCurrentVehicleException;
import com.bralator.sdk.backendconnector.response.PairingStatusResponse;
import com.bralator.sdk.backendconnector.service.UserManagementService;
import com.bralator.sdk.backendconnector.transform.PersistVehicle;
import com.bralator.sdk.backendconnector.transform.retry.AbstractRetryIfTokenExpired;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.VehicleIdentificationNumber;
import com.bralator.sdk.backendconnector.vehicle.metadata.PairingStatus;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UserManagementConnector extends AbstractSingleServiceConnector<UserManagementService> {

    @Inject
    public UserManagementConnector(final BackendManager pBackendManager) {
        super(pBackendManager);
    }

    @Override
    protected
    @BackendManager.Service
    String getServiceId() {
        return "userManagementService";
    }

    public Observable<Void> addVehicle(final VehicleIdentificationNumber vehicleIdentificationNumber) {
        return getService().addVehicle(vehicleIdentificationNumber.getIdentifier(), "");
    }

    public Observable<Void> removeVehicle(final VehicleIdentificationNumber vehicleIdentificationNumber) {
        return getService().removeVehicle(vehicleIdentificationNumber.getIdentifier());
    }

    public Observable<PairingStatus> addPairing(VehicleIdentificationNumber pVehicleIdentificationNumber) {
        return getService()
                .addPairing(pVehicleIdentificationNumber.getIdentifier(), "")
                .map(new PairingStatusMapper());
    }

    public Observable<Void> removePairing(VehicleIdentificationNumber vehicleIdentificationNumber) {
        return getService().removePairing(vehicleIdentificationNumber.getIdentifier());
    }

    /**
     * Emits no value; its effect is the vehicle's updated pairing status. The error handler comes
     * before map, so a response obtained by retry or by addPairing is stored the same way, and
     * doOnCompleted runs PersistVehicle only after map has set the status.
     */
    public Observable<Void> fetchPairingStatus(Vehicle pVehicle) {
        return getService()
                .getPairingStatus(pVehicle.getVehicleIdentificationNumber().getIdentifier())
                .onErrorResumeNext(new RetryGetPairingStatusIfTokenExpired(pVehicle))
                .map(new SetPairingStatusMapper(pVehicle))
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .doOnCompleted(new PersistVehicle(pVehicle));
    }

    private class RetryGetPairingStatusIfTokenExpired extends AbstractRetryIfTokenExpired<PairingStatusResponse> {

        private final Vehicle mVehicle;

        private RetryGetPairingStatusIfTokenExpired(Vehicle pVehicle) {
            this.mVehicle = pVehicle;
        }

        /**
         * DataNotFoundForCurrentVehicleException triggers addPairing for the vehicle, whose
         * PairingStatusResponse then stands in for the requested status; any other throwable goes
         * to the base implementation.
         */
        @Override
        public Observable<PairingStatusResponse> call(Throwable pThrowable) {
            if (pThrowable instanceof DataNotFoundForCurrentVehicleException) {
                return UserManagementConnector.this.getService().addPairing(mVehicle.getVehicleIdentificationNumber().getIdentifier(), "");
             } else {
                return super.call(pThrowable);
            }
        }

        @Override
        public Observable<PairingStatusResponse> retry() {
            // Asks UserManagementConnector.this for the service when retry() runs rather than
            // holding one captured earlier.
            return UserManagementConnector.this.getService().getPairingStatus(mVehicle.getVehicleIdentificationNumber().getIdentifier());
        }
    }

    /**
     * Stores the pairing status and code on the vehicle and emits null, which is why
     * fetchPairingStatus is typed Observable<Void>.
     */
    private class SetPairingStatusMapper implements Func1<PairingStatusResponse, Void> {

        private final Vehicle mVehicle;

        private SetPairingStatusMapper(Vehicle pVehicle) {
            this.mVehicle = pVehicle;
        }

        @Override
        public Void call(PairingStatusResponse pResponse) {
            PairingStatus pairingStatus = new PairingStatus(pResponse.pairingInfo.pairingStatus, pResponse.pairingInfo.pairingCode);
            mVehicle.setPairingStatus(pairingStatus);
            return null;
        }
    }

    /**
     * Builds the same PairingStatus as SetPairingStatusMapper but returns it to the caller of
     * addPairing without touching any vehicle.
     */
    private class PairingStatusMapper implements Func1<PairingStatusResponse, PairingStatus> {

        @Override
        public PairingStatus call(PairingStatusResponse pResponse) {
            return new PairingStatus(pResponse.pairingInfo.pairingStatus, pResponse.pairingInfo.pairingCode);
        }
    }
}
