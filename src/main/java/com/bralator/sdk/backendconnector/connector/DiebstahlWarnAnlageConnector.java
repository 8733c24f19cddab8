/*
 * Connects a vehicle to the backend service with the id "diebstahlwarnanlageService". getLastAlert
 * fetches the latest alert for the vehicle's VIN, writes it into the vehicle's push history and
 * persists the vehicle when the stream completes. deleteHistory asks the backend to drop that
 * history. On error, both calls hand the failure to an inner retry handler whose retry reissues
 * the same request with the same VIN. Both subscribe and deliver on the io scheduler and emit
 * Void.
 */
package com.bralator.sdk.backendconnector.connector;

import com.bralator.sdk.backendconnector.config.BackendManager;
import com.bralator.sdk.backendconnector.response.DiebstahlWarnAnlageLastAlertResponse;
import com.bralator.sdk.backendconnector.service.DiebstahlWarnAnlageService;
import com.bralator.sdk.backendconnector.transform.PersistVehicle;
import com.bralator.sdk.backendconnector.transform.VehicleVoidMapper;
import com.bralator.sdk.backendconnector.transform.retry.AbstractRetryIfTokenExpired;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.dwa.DiebstahlWarnAnlagePushHistory;
import com.bralator.sdk.backendconnector.vehicle.dwa.DiebstahlWarnAnlagePushHistoryEntry;
import com.bralator.sdk.utility.util.Timestamp;

import javax.inject.Inject;

import rx.Observable;
import rx.schedulers.Schedulers;

public class DiebstahlWarnAnlageConnector extends AbstractSingleServiceConnector<DiebstahlWarnAnlageService> {
    @Inject
    public DiebstahlWarnAnlageConnector(BackendManager backendManager) {
        super(backendManager);
    }

    @Override
    @BackendManager.Service
    protected String getServiceId() {
        return "diebstahlwarnanlageService";
    }

    public Observable<Void> getLastAlert(final Vehicle vehicle) {
        final String vin = vehicle.getVehicleIdentificationNumber().getIdentifier();
        // The error handler wraps only the service call, so a retried response still passes
        // through SetLastAlertMapper. The mapper changes the vehicle before doOnCompleted runs
        // PersistVehicle, so persistence sees the new entry.
        return getService().getLastAlert(vin)
                .onErrorResumeNext(new RetryGetLastAlertIfTokenExpired(vin))
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .map(new SetLastAlertMapper(vehicle))
                .doOnCompleted(new PersistVehicle(vehicle));
    }

    public Observable<Void> deleteHistory(final Vehicle vehicle) {
        final String vin = vehicle.getVehicleIdentificationNumber().getIdentifier();
        // No mapper or persistence step here, so the vehicle's local push history is left as it is
        // after the backend call.
        return getService().deleteHistory(vin)
                .onErrorResumeNext(new RetryDeleteHistoryIfTokenExpired(vin))
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Inner, non-static class, so retry uses the outer connector's getService; it holds only the
     * VIN and repeats the same delete request.
     */
    private class RetryDeleteHistoryIfTokenExpired extends AbstractRetryIfTokenExpired<Void> {

        private final String mVin;

        RetryDeleteHistoryIfTokenExpired(final String pVin) {
            mVin = pVin;
        }

        @Override
        public Observable<Void> retry() {
            return getService().deleteHistory(mVin);
        }
    }

    /**
     * Holds only the VIN and repeats the same getLastAlert request; its response then flows into
     * SetLastAlertMapper like a first-attempt response.
     */
    private class RetryGetLastAlertIfTokenExpired extends AbstractRetryIfTokenExpired<DiebstahlWarnAnlageLastAlertResponse> {

        private final String mVin;

        RetryGetLastAlertIfTokenExpired(final String pVin) {
            mVin = pVin;
        }

        @Override
        public Observable<DiebstahlWarnAnlageLastAlertResponse> retry() {
            return getService().getLastAlert(mVin);
        }
    }

    private class SetLastAlertMapper extends VehicleVoidMapper<DiebstahlWarnAnlageLastAlertResponse> {
        SetLastAlertMapper(final Vehicle pVehicle) {
            super(pVehicle);
        }

        @Override
        public Void call(final DiebstahlWarnAnlageLastAlertResponse pDiebstahlwarnanlageLastAlertResponse) {
            final DiebstahlWarnAnlageLastAlertResponse.PushHistoryEntry entryResponse =
                    pDiebstahlwarnanlageLastAlertResponse.getPushHistoryEntry();
            // Stays null when the response carries no entry, so setEntry below clears any entry
            // stored by an earlier call instead of keeping it.
            DiebstahlWarnAnlagePushHistoryEntry entry = null;
            if (entryResponse != null) {
                entry = new DiebstahlWarnAnlagePushHistoryEntry(entryResponse.getId(),
                        entryResponse.getAlarmReason(),
                        entryResponse.isFnsAcknowledged(),
                        entryResponse.getMileAgeInKm(),
                        entryResponse.getBackendUtcTimestamp(),
                        entryResponse.getVehicleUtcTimestamp(),
                        entryResponse.isHistoryActivated());
            }
            // Creates the history the first time an alert is fetched for this vehicle, so the two
            // setters below always have an object to work on.
            if (mVehicle.getDiebstahlWarnAnlagePushHistory() == null) {
                mVehicle.setDiebstahlWarnAnlagePushHistory(new DiebstahlWarnAnlagePushHistory());
            }
            // The local clock at mapping time is used, and it is set even when the entry is null,
            // so it records the last check rather than the last alert.
            mVehicle.getDiebstahlWarnAnlagePushHistory().setLastUpdateTimestamp(Timestamp.createFromNow());
            mVehicle.getDiebstahlWarnAnlagePushHistory().setEntry(entry);
            return super.call(pDiebstahlwarnanlageLastAlertResponse);
        }
    }
}
