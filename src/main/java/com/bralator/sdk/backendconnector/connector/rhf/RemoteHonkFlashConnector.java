/*
 * Sends remote honk-and-flash commands for a vehicle, polls their status, and records the result
 * on the vehicle's action history. Each public method asks the injected service for an observable
 * and hands errors to a handler whose retry repeats the identical call. It then maps the response
 * onto the vehicle's RemoteHonkFlashAction, moves work onto the io scheduler and persists the
 * vehicle once the stream completes. The status poll reads the action id that the activation
 * mapper stored, so an activation must have succeeded before a status request can be sent.
 */
package com.bralator.sdk.backendconnector.connector.rhf;

import com.bralator.sdk.backendconnector.config.BackendManager;
import com.bralator.sdk.backendconnector.connector.AbstractSingleServiceConnector;
import com.bralator.sdk.backendconnector.request.rhf.RemoteHonkFlashActivateRequest;
import com.bralator.sdk.backendconnector.response.rhf.RemoteHonkFlashActionStatusResponse;
import com.bralator.sdk.backendconnector.response.rhf.RemoteHonkFlashActivateRequestResponse;
import com.bralator.sdk.backendconnector.service.rhf.RemoteHonkFlashService;
import com.bralator.sdk.backendconnector.transform.PersistVehicle;
import com.bralator.sdk.backendconnector.transform.VoidMapper;
import com.bralator.sdk.backendconnector.transform.retry.AbstractRetryIfTokenExpired;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.rhf.RemoteHonkFlashAction;
import com.bralator.sdk.backendconnector.vehicle.rhf.RemoteHonkFlashSetting;
import com.bralator.sdk.geoutility.AALLocation;

import javax.inject.Inject;

import rx.Observable;
import rx.schedulers.Schedulers;

public class RemoteHonkFlashConnector extends AbstractSingleServiceConnector<RemoteHonkFlashService> {

    @Inject
    public RemoteHonkFlashConnector(final BackendManager pBackendManager) {
        super(pBackendManager);
    }

    @Override
    protected String getServiceId() {
        // Value this connector returns for the base class's getServiceId hook.
        return "remotHonkFlashService";
    }

    public Observable<Void> activateHonkFlash(final Vehicle pVehicle,
                                              final RemoteHonkFlashSetting pHonkFlashSetting,
                                              final AALLocation pUserLocation) {

        String vin = pVehicle.getVehicleIdentificationNumber().getIdentifier();
        RemoteHonkFlashActivateRequest request = new RemoteHonkFlashActivateRequest(pHonkFlashSetting, pUserLocation);

        // The retry handler captures the same VIN and request, so a retried call is identical.
        // Persisting runs in doOnCompleted, after the mapper has stored the new action on the
        // vehicle.
        return getService()
                .activateHonkFlash(vin, request)
                .onErrorResumeNext(new RetryActivateHonkFlashIfTokenExpired(vin, request))
                .map(new SetRemoteHonkFlashActionMapper(pVehicle))
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .doOnCompleted(new PersistVehicle(pVehicle));
    }

    public Observable<Void> updateHonkFlashActionStatus(final Vehicle pVehicle) {
        String vin = pVehicle.getVehicleIdentificationNumber().getIdentifier();
        final RemoteHonkFlashAction honkFlashAction = pVehicle.getActionHistory().getHonkFlashAction();

        // Raw type, so both the mapped service stream and the plain fallback below can be assigned
        // to it.
        Observable toReturn;

        if (honkFlashAction != null) {
            String actionId = honkFlashAction.getId();

            // Status is fetched by the action id stored during activation. The mapper then
            // overwrites that action's status code and reason before the vehicle is persisted.
            toReturn = getService()
                    .getHonkFlashActionStatus(vin, actionId)
                    .onErrorResumeNext(new RetryGetHonkFlashActionStatusIfTokenExpired(vin, actionId))
                    .map(new UpdateRemoteHonkFlashActionStatusMapper(pVehicle))
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .doOnCompleted(new PersistVehicle(pVehicle));

        } else {
            // With no earlier activation there is no id to query, so this emits a single null and
            // completes without a service call or a persist.
            toReturn = Observable.just(null);
        }

        return toReturn;
    }


    /**
     * Replaces the vehicle's honk-flash action with a new one built from the response's request
     * id, status code and status reason.
     */
    private class SetRemoteHonkFlashActionMapper extends VoidMapper<RemoteHonkFlashActivateRequestResponse> {

        private final Vehicle mVehicle;

        private SetRemoteHonkFlashActionMapper(final Vehicle pVehicle) {
            mVehicle = pVehicle;
        }

        @Override
        public Void call(final RemoteHonkFlashActivateRequestResponse pRemoteHonkFlashActivateRequestResponse) {
            RemoteHonkFlashActivateRequestResponse.HonkAndFlashRequest honkAndFlashRequest = pRemoteHonkFlashActivateRequestResponse.getHonkAndFlashRequest();

            RemoteHonkFlashAction action = new RemoteHonkFlashAction(honkAndFlashRequest.getId(),
                    honkAndFlashRequest.getStatus().getStatusCode(),
                    honkAndFlashRequest.getStatus().getStatusReason());

            mVehicle.getActionHistory().setHonkFlashAction(action);
            // The value emitted downstream comes from VoidMapper.
            return super.call(pRemoteHonkFlashActivateRequestResponse);
        }

    }

    /**
     * Updates the status of the action already on the vehicle in place, rather than creating a new
     * action.
     */
    private class UpdateRemoteHonkFlashActionStatusMapper extends VoidMapper<RemoteHonkFlashActionStatusResponse> {

        private final Vehicle mVehicle;

        private UpdateRemoteHonkFlashActionStatusMapper(final Vehicle pVehicle) {
            mVehicle = pVehicle;
        }

        @Override
        public Void call(final RemoteHonkFlashActionStatusResponse pRemoteHonkFlashStatusResponse) {
            RemoteHonkFlashAction action = mVehicle.getActionHistory().getHonkFlashAction();

            // The action may have been cleared from the history since the request started. In that
            // case the response is dropped and only the base mapping runs.
            if (action != null) {
                RemoteHonkFlashActionStatusResponse.Status status = pRemoteHonkFlashStatusResponse.getStatus();

                action.setStatusCode(status.getStatusCode());
                action.setStatusReason(status.getStatusReason());
            }

            return super.call(pRemoteHonkFlashStatusResponse);
        }

    }


    /**
     * An inner class, not a static one, so getService in retry resolves against the enclosing
     * connector.
     */
    private class RetryActivateHonkFlashIfTokenExpired extends AbstractRetryIfTokenExpired<RemoteHonkFlashActivateRequestResponse> {

        private final String mVin;
        private final RemoteHonkFlashActivateRequest mRequest;

        private RetryActivateHonkFlashIfTokenExpired(final String pVin, final RemoteHonkFlashActivateRequest pRequest) {
            mVin = pVin;
            mRequest = pRequest;
        }

        @Override
        public Observable<RemoteHonkFlashActivateRequestResponse> retry() {
            // Reissues the activation with the captured VIN and request.
            return getService().activateHonkFlash(mVin, mRequest);
        }

    }


    /**
     * Holds the VIN and action id, so a retry queries the same action.
     */
    private class RetryGetHonkFlashActionStatusIfTokenExpired extends AbstractRetryIfTokenExpired<RemoteHonkFlashActionStatusResponse> {

        private final String mVin;
        private final String mActionId;

        private RetryGetHonkFlashActionStatusIfTokenExpired(final String pVin, final String pActionId) {
            mVin = pVin;
            mActionId = pActionId;
        }

        @Override
        public Observable<RemoteHonkFlashActionStatusResponse> retry() {
            return getService().getHonkFlashActionStatus(mVin, mActionId);
        }

    }


}
