/*
 * Sends climate commands for a vehicle and reads its climate state back, writing the results into
 * the Vehicle passed in. Each public method builds a request and calls the service. It maps the
 * response to a ClimateStatus or RequestAction and adds a retry handler that repeats the same
 * call. It then switches to the io scheduler, stores the result on the vehicle and persists it on
 * completion. Commands record the returned request as the vehicle's climate action; updateStatus
 * later polls that action by its id, and getClimateStatus clears it. Failed commands record a
 * FAILED action through OnErrorCallback.
 */
package com.bralator.sdk.backendconnector.connector;

import com.bralator.sdk.backendconnector.auth.SecurityToken;
import com.bralator.sdk.backendconnector.config.BackendManager;
import com.bralator.sdk.backendconnector.error.exception.OutboundDispatcherRejectedJobException;
import com.bralator.sdk.backendconnector.request.ClimateActionRequest;
import com.bralator.sdk.backendconnector.request.QuickStartClimateActionRequest;
import com.bralator.sdk.backendconnector.request.QuickStopClimateActionRequest;
import com.bralator.sdk.backendconnector.request.SetClimateTimerActionRequest;
import com.bralator.sdk.backendconnector.response.ClimateActionResponse;
import com.bralator.sdk.backendconnector.response.ClimateStatusResponse;
import com.bralator.sdk.backendconnector.service.ClimateService;
import com.bralator.sdk.backendconnector.transform.BaseVehicleFunc1;
import com.bralator.sdk.backendconnector.transform.NotifyWearableUpdatedAction;
import com.bralator.sdk.backendconnector.transform.PersistVehicle;
import com.bralator.sdk.backendconnector.transform.ReturnVehicle;
import com.bralator.sdk.backendconnector.transform.UpdateRequestAction;
import com.bralator.sdk.backendconnector.transform.retry.AbstractRetryIfTokenExpired;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.climate.ClimateStatus;
import com.bralator.sdk.backendconnector.vehicle.climate.ClimatisationReport;
import com.bralator.sdk.backendconnector.vehicle.climate.ClimatisationState;
import com.bralator.sdk.backendconnector.vehicle.climate.DepartureTimer;
import com.bralator.sdk.backendconnector.vehicle.climate.HeaterMode;
import com.bralator.sdk.backendconnector.vehicle.request.RequestAction;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.Timestamp;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ClimateConnector extends AbstractSingleServiceConnector<ClimateService> {

    /**
     * Placeholder used as both the id and the error code of the RequestAction recorded when a
     * command fails.
     */
    private static final String INVALID = "-1";


    @Inject
    public ClimateConnector(BackendManager pBackendManager) {
        super(pBackendManager);
    }

    @Override
    @BackendManager.Service
    protected String getServiceId() {
        return "climateService";
    }


    /**
     * pVehicle must be non-null; there is no empty-stream fallback here. On success the vehicle's
     * climate is replaced and its pending climate action is cleared.
     */
    public Observable<Vehicle> getClimateStatus(Vehicle pVehicle) {
        String vin = pVehicle.getVehicleIdentificationNumber().getIdentifier();
        Observable<Vehicle> climateObservable = getService().getStatus(vin)
                .map(new ClimateStatusMapper())
                .onErrorResumeNext(new RetryClimateIfTokenExpired(getService(), vin))

                .observeOn(Schedulers.io())
				.subscribeOn(Schedulers.io())

                .map(new AppendClimate(pVehicle))
                .map(new SaveTimeStamp(pVehicle))
                .doOnCompleted(new PersistVehicle(pVehicle));
        return climateObservable;
    }


    /**
     * duration goes unchanged to the request factory. securityToken may be null, in which case
     * performAction sends the request without a token. The retry handler reuses the same request
     * object and token. After persisting, the wearable notification runs.
     */
    public Observable<Vehicle> quickStart(Vehicle vehicle, final SecurityToken securityToken, final int duration) {
        final QuickStartClimateActionRequest request = QuickStartClimateActionRequest.create(duration);
        final String vin = vehicle.getVehicleIdentificationNumber().getIdentifier();
        Observable<Vehicle> vehicleObservable = performAction(vin, request, securityToken)
                .map(new ClimateRequestActionMapper())
                .onErrorResumeNext(new RetryPerformActionIfTokenExpired(vin, request, securityToken))

                .observeOn(Schedulers.io())
				.subscribeOn(Schedulers.io())

                .map(new AppendClimateAction(vehicle))

                .doOnCompleted(new PersistVehicle(vehicle))
                .doOnCompleted(new NotifyWearableUpdatedAction())
                .doOnError(new OnErrorCallback(vehicle));
        return vehicleObservable;
    }

    /**
     * Always sent without a security token, by calling the service directly instead of going
     * through performAction. The later steps match quickStart.
     */
    public Observable<Vehicle> quickStop(Vehicle vehicle) {
        String vin = vehicle.getVehicleIdentificationNumber().getIdentifier();
        final QuickStopClimateActionRequest request = QuickStopClimateActionRequest.create();
        Observable<Vehicle> vehicleObservable = getService().performAction(vin, request)
                .map(new ClimateRequestActionMapper())
                .onErrorResumeNext(new RetryQuickStopIfTokenExpired(getService(), vin, request))

                .observeOn(Schedulers.io())
				.subscribeOn(Schedulers.io())

                .map(new AppendClimateAction(vehicle))

                .doOnCompleted(new PersistVehicle(vehicle))
                .doOnCompleted(new NotifyWearableUpdatedAction())
                .doOnError(new OnErrorCallback(vehicle));
        return vehicleObservable;
    }

    /**
     * The timer and heater arguments go to the request factory as given. Unlike quickStart and
     * quickStop, this chain sends no wearable notification on completion.
     */
    public Observable<Vehicle> setTimer(Vehicle vehicle,
                                        SecurityToken securityToken,
                                        int timer1ID,
                                        boolean timer1ProgrammedStatus,
                                        String departureTimeTimer1,
                                        int timer2ID,
                                        boolean timer2ProgrammedStatus,
                                        String departureTimeTimer2,
                                        String heaterMode) {
        String vin = vehicle.getVehicleIdentificationNumber().getIdentifier();
        SetClimateTimerActionRequest request;
        request = SetClimateTimerActionRequest.create(
                timer1ID,
                timer1ProgrammedStatus,
                departureTimeTimer1,
                timer2ID,
                timer2ProgrammedStatus,
                departureTimeTimer2,
                heaterMode);
        Observable<Vehicle> vehicleObservable;
        vehicleObservable = performAction(vin, request, securityToken)
                .map(new ClimateRequestActionMapper())
                .onErrorResumeNext(
                        new RetryPerformActionIfTokenExpired(vin, request, securityToken))

                .observeOn(Schedulers.io())
				.subscribeOn(Schedulers.io())

                .map(new AppendClimateAction(vehicle))

                .doOnCompleted(new PersistVehicle(vehicle))
                .doOnError(new OnErrorCallback(vehicle));

        return vehicleObservable;
    }

    /**
     * Polls the status of the climate action stored earlier by quickStart, quickStop or setTimer.
     * The vehicle must hold such an action, because its id is read here while the chain is built,
     * before anything subscribes. UpdateRequestAction updates that same RequestAction from the
     * response, and ReturnVehicle turns the stream back into the vehicle so it can be persisted.
     */
    public Observable<Vehicle> updateStatus(Vehicle vehicle) {
        String vin = vehicle.getVehicleIdentificationNumber().getIdentifier();
        final RequestAction climateAction = vehicle.getActionHistory().getClimateAction();
        Observable<Vehicle> vehicleObservable = getService().getRequestStatus(vin, climateAction.getRequestOrActionId())
                .map(new UpdateRequestAction(climateAction))
                .onErrorResumeNext(new RetryUpdateClimateActionIfTokenExpired(getService(), vin, climateAction))

                .observeOn(Schedulers.io())
				.subscribeOn(Schedulers.io())

                .map(new ReturnVehicle<RequestAction>(vehicle))

                .doOnCompleted(new PersistVehicle(vehicle));
        return vehicleObservable;
    }

    private Observable<ClimateActionResponse> performAction(String vin,
                                                            ClimateActionRequest pClimateActionRequest,
                                                            SecurityToken pSecurityToken) {
        Observable<ClimateActionResponse> climateActionResponseObservable;
        // The endpoint depends on whether a token is present; if it is, the token's string value
        // goes with the request.
        if (pSecurityToken != null) {
            climateActionResponseObservable = getService().performActionWithSecurityToken(vin, pClimateActionRequest, pSecurityToken.getValue());
        } else {
            climateActionResponseObservable = getService().performAction(vin, pClimateActionRequest);
        }
        return climateActionResponseObservable;
    }


    private class ClimateStatusMapper implements Func1<ClimateStatusResponse, ClimateStatus> {
        @Override
        public ClimateStatus call(ClimateStatusResponse climateStatusResponse) {
            ClimateStatus status = new ClimateStatus();
            // A null response gives a ClimateStatus as its constructor built it, with none of the
            // three mapping steps applied.
            if (climateStatusResponse != null) {
                mapStatus(status, climateStatusResponse);
                mapReport(status.getClimatisationReport(), climateStatusResponse);
                mapTimers(status.getDepartureTimer1(), status.getDepartureTimer2(), climateStatusResponse);
            }
            return status;
        }

        private void mapStatus(ClimateStatus pStatus, ClimateStatusResponse pClimateStatusResponse) {
            // Heater mode is set only when the departure timers block is present; otherwise the
            // status keeps its default.
            if (pClimateStatusResponse.statusResponse.departureTimersReport != null && pClimateStatusResponse.statusResponse.departureTimersReport.departureTimers != null) {
                pStatus.setHeaterMode(HeaterMode.fromValue(pClimateStatusResponse.statusResponse.departureTimersReport.departureTimers.heaterMode));
            }

            pStatus.setInstrumentClusterTime(new Timestamp(pClimateStatusResponse.statusResponse.instrumentClusterTime));
            pStatus.setVehicleParkingClock(new Timestamp(pClimateStatusResponse.statusResponse.vehicleParkingClock));
            pStatus.getClimatisationReport();
        }

        private void mapReport(ClimatisationReport pReport, ClimateStatusResponse pClimateStatusResponse) {
            pReport.setState(ClimatisationState.fromValue(pClimateStatusResponse.statusResponse.climatisationStateReport.climatisationState));
            // The update time comes from the local clock at mapping time, not from the response.
            pReport.setTimeOfUpdate(System.currentTimeMillis());

            // Duration is optional and left unchanged when absent. Remaining time and status code
            // are always parsed, so a value that is not a number throws NumberFormatException into
            // the stream.
            if (pClimateStatusResponse.statusResponse.climatisationStateReport.climatisationDuration != null) {
                pReport.setDuration(Integer.parseInt(pClimateStatusResponse.statusResponse.climatisationStateReport.climatisationDuration));
            }
            pReport.setRemainingTime(Integer.parseInt(pClimateStatusResponse.statusResponse.climatisationStateReport.remainingClimateTime));
            pReport.setClimateStatusCode(Integer.parseInt(pClimateStatusResponse.statusResponse.climatisationStateReport.climateStatusCode));
        }

        private void mapTimers(DepartureTimer pTimer1, DepartureTimer pTimer2, ClimateStatusResponse pClimateStatusResponse) {
            if (pClimateStatusResponse.statusResponse.departureTimersReport != null && pClimateStatusResponse.statusResponse.departureTimersReport.departureTimers != null) {
                // Entries are routed by their timerID string: "1" fills the first timer and "2"
                // the second. Anything else, such as "3", is logged and skipped. If an id appears
                // twice, the later entry overwrites the earlier one.
                for (ClimateStatusResponse.DepartureTimer timerResponse : pClimateStatusResponse.statusResponse.departureTimersReport.departureTimers.departureTimer) {
                    String timerId = timerResponse.timerID;
                    if ("1".equals(timerId)) {
                        mapTimer(pTimer1, timerResponse);
                    } else if ("2".equals(timerId)) {
                        mapTimer(pTimer2, timerResponse);
                    } else {
                        L.w("Unknown timer id: %s", timerResponse.timerID);
                    }
                }
            }
        }

        private void mapTimer(DepartureTimer pDepartureTimer, ClimateStatusResponse.DepartureTimer pTimerResponse) {
            pDepartureTimer.setDepartureTime(new Timestamp(pTimerResponse.departureTime));
            pDepartureTimer.setProgrammedStatus(pTimerResponse.timerProgrammedStatus);
            // The id is parsed from the same string that chose this timer, so it is 1 or 2 here.
            pDepartureTimer.setTimerId(Integer.valueOf(pTimerResponse.timerID));
        }
    }


    private class RetryClimateIfTokenExpired extends AbstractRetryIfTokenExpired<ClimateStatus> {

        private final ClimateService mClimateService;
        private final String mVin;

        RetryClimateIfTokenExpired(ClimateService pClimateService, String pVin) {
            mClimateService = pClimateService;
            mVin = pVin;
        }

        @Override
        public Observable<ClimateStatus> retry() {
            // Repeats the status request for the captured VIN and maps it through a new
            // ClimateStatusMapper.
            return mClimateService.getStatus(mVin).map(new ClimateStatusMapper());
        }
    }

    private class RetryPerformActionIfTokenExpired extends AbstractRetryIfTokenExpired<RequestAction> {

        private String vin;
        private SecurityToken token;
        private ClimateActionRequest request;


        RetryPerformActionIfTokenExpired(String vin, ClimateActionRequest request, SecurityToken securityToken) {
            this.vin = vin;
            this.token = securityToken;
            this.request = request;
        }

        @Override
        public Observable<RequestAction> retry() {
            // Calls the outer performAction, so the retry uses the same endpoint as the first
            // attempt, with or without a token.
            return ClimateConnector.this.performAction(vin, request, token).map(new ClimateRequestActionMapper());
        }

    }

    private class RetryQuickStopIfTokenExpired extends AbstractRetryIfTokenExpired<RequestAction> {

        private final ClimateService mService;
        private final String mVin;
        private final QuickStopClimateActionRequest mRequest;


        RetryQuickStopIfTokenExpired(ClimateService pClimateService, String pVin, QuickStopClimateActionRequest pRequest) {
            mService = pClimateService;
            mVin = pVin;
            mRequest = pRequest;
        }

        @Override
        public Observable<RequestAction> retry() {
            // Resends the same quick-stop request object, again without a token.
            return mService.performAction(mVin, mRequest).map(new ClimateRequestActionMapper());
        }

    }


    private class RetryUpdateClimateActionIfTokenExpired extends AbstractRetryIfTokenExpired<RequestAction> {

        private final ClimateService mClimateService;
        private final String mVin;
        private final RequestAction mClimateAction;

        RetryUpdateClimateActionIfTokenExpired(ClimateService pClimateService, String pVin, RequestAction pClimateAction) {
            mClimateService = pClimateService;
            mVin = pVin;
            mClimateAction = pClimateAction;
        }


        @Override
        public Observable<RequestAction> retry() {
            // Asks again for the status of the same action id and updates the same RequestAction
            // instance.
            return mClimateService.getRequestStatus(mVin, mClimateAction.getRequestOrActionId()).map(new UpdateRequestAction(mClimateAction));
        }

    }

    private class ClimateRequestActionMapper implements Func1<ClimateActionResponse, RequestAction> {

        @Override
        public RequestAction call(ClimateActionResponse pClimateActionResponse) {
            // Only the request id from the response is kept; the other fields come from the
            // one-argument RequestAction constructor.
            return new RequestAction(pClimateActionResponse.performActionResponse.requestId);
        }

    }

    private class AppendClimate extends BaseVehicleFunc1<ClimateStatus> {

        AppendClimate(Vehicle pVehicle) {
            super(pVehicle);
        }

        @Override
        protected void subCall(ClimateStatus climateStatus) {
            // Replaces the whole climate object with the newly mapped one. Because the action is
            // cleared below, a later updateStatus needs a new command first.
            mVehicle.setClimate(climateStatus);
            // reset any climate actions
            mVehicle.getActionHistory().setClimateAction(null);
        }
    }

    private class SaveTimeStamp extends BaseVehicleFunc1<Vehicle> {

        SaveTimeStamp(Vehicle vehicle) {
            super(vehicle);
        }

        @Override
        protected void subCall(Vehicle vehicle) {
            // Must run after AppendClimate, which sets the climate object this timestamp is
            // written to.
            mVehicle.getClimate().setLastSyncedTimestamp(new Timestamp(System.currentTimeMillis()));
        }

    }

    private class AppendClimateAction extends BaseVehicleFunc1<RequestAction> {

        AppendClimateAction(Vehicle vehicle) {
            super(vehicle);
        }


        @Override
        protected void subCall(RequestAction requestAction) {
            // Stores the new request as the vehicle's current climate action, replacing any
            // earlier one; updateStatus reads it back by its id.
            mVehicle.getActionHistory().setClimateAction(requestAction);
        }
    }

    /**
     * Static, so it holds only the vehicle it was built with. It sees errors that the retry
     * handler passes on and errors raised later in the chain.
     */
    private static class OnErrorCallback implements Action1<Throwable> {
        private final Vehicle vehicle;

        /**
         * Constructor
         *
         * @param pVehicle the vehicle
         */
        OnErrorCallback(Vehicle pVehicle) {
            vehicle = pVehicle;
        }

        @Override
        public void call(Throwable pThrowable) {
            // Marks the climate action as failed unless the outbound dispatcher rejected the job
            if (!(pThrowable instanceof OutboundDispatcherRejectedJobException)) {
                // A FAILED action with INVALID as both id and error code replaces whatever climate
                // action the vehicle held.
                RequestAction requestAction = new RequestAction(INVALID, RequestAction.Status.FAILED);
                requestAction.setErrorCode(INVALID);
                vehicle.getActionHistory().setClimateAction(requestAction);
            }
        }
    }

}
