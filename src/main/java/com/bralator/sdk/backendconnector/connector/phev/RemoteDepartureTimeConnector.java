package com.bralator.sdk.backendconnector.connector.phev;

import com.bralator.sdk.backendconnector.auth.SecurityToken;
import com.bralator.sdk.backendconnector.config.BackendManager;
import com.bralator.sdk.backendconnector.connector.AbstractSingleServiceConnector;
import com.bralator.sdk.backendconnector.request.TimerActionRequest;
import com.bralator.sdk.backendconnector.request.TimerBackendSettingsRequest;
import com.bralator.sdk.backendconnector.response.timer.Timer;
import com.bralator.sdk.backendconnector.response.timer.TimerAction;
import com.bralator.sdk.backendconnector.response.timer.TimerActionResponse;
import com.bralator.sdk.backendconnector.response.timer.TimerActionsListResponse;
import com.bralator.sdk.backendconnector.response.timer.TimerBackendSettingsResponse;
import com.bralator.sdk.backendconnector.response.timer.TimerStatusResponse;
import com.bralator.sdk.backendconnector.response.timer.TimersAndProfiles;
import com.bralator.sdk.backendconnector.response.timer.TimersAndProfilesResponse;
import com.bralator.sdk.backendconnector.service.phev.RemoteDepartureTimeService;
import com.bralator.sdk.backendconnector.transform.retry.AbstractRetryIfTokenExpired;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.climate.DepartureTimer;
import com.bralator.sdk.backendconnector.vehicle.climate.HeaterSource;
import com.bralator.sdk.backendconnector.vehicle.climate.TimerBackendSettings;
import com.bralator.sdk.backendconnector.vehicle.climate.TimerBasicSetting;
import com.bralator.sdk.backendconnector.vehicle.climate.TimerProfile;
import com.bralator.sdk.backendconnector.vehicle.climate.TimerStatus;
import com.bralator.sdk.backendconnector.vehicle.climate.TimersAndProfilesStatus;
import com.bralator.sdk.backendconnector.vehicle.request.RequestAction;
import com.bralator.sdk.utility.util.DateUtils;
import com.bralator.sdk.utility.util.StringUtil;
import com.bralator.sdk.utility.util.Timestamp;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Provides access to the departure timers and charging profiles of a PHEV vehicle.
 * <p/>
 * Rx async observable wrapper around {@link RemoteDepartureTimeService}.
 */
public class RemoteDepartureTimeConnector extends AbstractSingleServiceConnector<RemoteDepartureTimeService> {

    /**
     * @param pBackendManager The {@link BackendManager} which is the holding all the required services and resources.
     */
    @Inject
    public RemoteDepartureTimeConnector(final BackendManager pBackendManager) {
        // The base connector receives the manager here. Every request in this class goes through
        // getService(), which the base class provides.
        super(pBackendManager);
    }

    @Override
    @BackendManager.Service
    protected String getServiceId() {
        // This id is the value marked with @BackendManager.Service and names the service this
        // connector binds to. Changing it changes which service every call below uses.
        return "remoteDepartureTimeService";
    }

    /**
     * GET the current status of all timers and profiles.
     *
     * @param pVehicle The vehicle to get the current timers for.
     * @param pTimestamp The timestamp when something with the vehicle data has changes (e.g.: the heater source or charge minimum charge limit change).
     *                   If null, no timestamp is passed to the service.
     *
     * @return The current status of all timers - never null.
     */
    public Observable<TimersAndProfilesStatus> getTimersAndProfiles(final Vehicle pVehicle,
                                                                    final Timestamp pTimestamp) {
        // Every public call takes the VIN from the vehicle. A vehicle without an identification
        // number fails here, before any request is built.
        final String vin = pVehicle.getVehicleIdentificationNumber().getIdentifier();
        // This endpoint takes getFormattedTimestamp, while getTimerStatus takes the Zulu form. The
        // same string goes to the retry, so a repeated request carries the same timestamp as the
        // first one.
        final String timestamp = (pTimestamp != null) ? pTimestamp.getFormattedTimestamp() : null;
        // The retry sits before map, so a response that arrives after a token refresh passes
        // through the same mapper. Both the work and the emissions run on the io scheduler, so
        // subscribers that touch UI must switch threads themselves.
        return getService().getTimersAndProfiles(vin, timestamp)
                           .onErrorResumeNext(new RetryGetTimersAndProfilesIfTokenExpired(getService(), vin, timestamp))
                           .map(new GetTimersAndProfilesStatusMapper())
                           .observeOn(Schedulers.io())
                           .subscribeOn(Schedulers.io());
    }

    /**
     * GET the current status of a timer.
     *
     * @param pVehicle The vehicle to get the current timer for.
     * @param pTimestamp The timestamp when something with the vehicle data has changes (e.g.: the heater source or charge minimum charge limit change).
     *                   If null, no timestamp is passed to the service.
     *
     * @return The current status of the timer - never null.
     */
    public Observable<TimerStatus> getTimerStatus(final Vehicle pVehicle,
                                                  final Timestamp pTimestamp) {
        final String vin = pVehicle.getVehicleIdentificationNumber().getIdentifier();
        // This uses the Zulu form, unlike getTimersAndProfiles. Keep each format with its own
        // endpoint.
        final String timestamp = (pTimestamp != null) ? pTimestamp.getZuluFormattedTimestamp() : null;
        return getService().getTimerStatus(vin, timestamp)
                           .onErrorResumeNext(new RetryGetTimerStatusIfTokenExpired(getService(), vin, timestamp))
                           .map(new GetTimerStatusMapper())
                           .observeOn(Schedulers.io())
                           .subscribeOn(Schedulers.io());
    }

    /**
     * POST an action to set all timers and profiles.
     *
     * @param pVehicle The vehicle to post the action for.
     * @param pTimersAndProfilesStatus The timers and profiles data to set to the vehicle.
     *
     * @return The request action response which holds the status of the action and its request id.
     */
    public Observable<RequestAction> setTimersAndProfiles(final Vehicle pVehicle,
                                                          final TimersAndProfilesStatus pTimersAndProfilesStatus) {
        final String vin = pVehicle.getVehicleIdentificationNumber().getIdentifier();
        final TimerActionRequest request;
        // The request is built once and shared with the retry, so a retry posts exactly the same
        // body.
        request = TimerActionRequest.createSetTimersAndProfilesRequest(pTimersAndProfilesStatus);
        return getService().postTimerAction(vin, request)
                           .onErrorResumeNext(new RetryPostTimerActionIfTokenExpired(getService(), vin, request))
                           .map(new SetTimersAndProfilesMapper())
                           .observeOn(Schedulers.io())
                           .subscribeOn(Schedulers.io());
    }

    /**
     * POST an action to set all timers and profiles with a given security token for additional protection.
     *
     * @param pVehicle The vehicle to post the action for.
     * @param pTimersAndProfilesStatus The timers and profiles data to set to the vehicle.
     * @param pSecurityToken A security token representing the security level for the service.
     *
     * @return The request action response which holds the status of the action and its request id.
     */
    public Observable<RequestAction> setTimersAndProfiles(final Vehicle pVehicle,
                                                          final TimersAndProfilesStatus pTimersAndProfilesStatus,
                                                          final SecurityToken pSecurityToken) {
        final String vin = pVehicle.getVehicleIdentificationNumber().getIdentifier();
        // The mapper is the same one the overload without a token uses; only the service call
        // differs.
        final TimerActionRequest request = TimerActionRequest.createSetTimersAndProfilesRequest(pTimersAndProfilesStatus);

        // pSecurityToken must not be null. The retry keeps the token object and reads getValue
        // again when it repeats the post.
        return getService().postTimerActionWithSecurityToken(vin, request, pSecurityToken.getValue())
                           .onErrorResumeNext(
                                   new RetryPostTimerWithSecTokenActionIfTokenExpired(getService(), vin, request, pSecurityToken))
                           .map(new SetTimersAndProfilesMapper())
                           .observeOn(Schedulers.io())
                           .subscribeOn(Schedulers.io());
    }

    /**
     * POST an action to set the charge minimum limit of the vehicle.
     *
     * @param pVehicle The vehicle to post the action for.
     * @param pChargeMinLimit The new minimal limit to set.
     *
     * @return The request action response which holds the status of the action and its request id.
     */
    public Observable<RequestAction> setChargeMinLimit(final Vehicle pVehicle,
                                                       final int pChargeMinLimit) {
        final String vin = pVehicle.getVehicleIdentificationNumber().getIdentifier();
        // The result goes through TimerActionsResponseMapper, not SetTimersAndProfilesMapper,
        // although both map a single TimerAction the same way.
        final TimerActionRequest request = TimerActionRequest.createSetChargeMinLimitRequest(pChargeMinLimit);
        return getService().postTimerAction(vin, request)
                           .onErrorResumeNext(new RetryPostTimerActionIfTokenExpired(getService(), vin, request))
                           .map(new TimerActionsResponseMapper())
                           .observeOn(Schedulers.io())
                           .subscribeOn(Schedulers.io());
    }

    /**
     * POST an action to reset the timer settings on the vehicle.
     *
     * @param pVehicle The vehicle to post the action for.
     *
     * @return The request action response which holds the status of the action and its request id.
     */
    public Observable<RequestAction> resetSettings(final Vehicle pVehicle) {
        final String vin = pVehicle.getVehicleIdentificationNumber().getIdentifier();
        final TimerActionRequest request = TimerActionRequest.createResetSettingsRequest();
        return getService().postTimerAction(vin, request)
                           .onErrorResumeNext(new RetryPostTimerActionIfTokenExpired(getService(), vin, request))
                           .map(new TimerActionsResponseMapper())
                           .observeOn(Schedulers.io())
                           .subscribeOn(Schedulers.io());
    }

    /**
     * POST an action to request the timers and their current conditions on the vehicle.
     *
     * @param pVehicle The vehicle to post the request for.
     *
     * @return The request action response which holds the status of the action and its request id.
     */
    public Observable<RequestAction> requestCurrent(final Vehicle pVehicle) {
        final String vin = pVehicle.getVehicleIdentificationNumber().getIdentifier();
        final TimerActionRequest request = TimerActionRequest.createRequestCurrentRequest();
        return getService().postTimerAction(vin, request)
                           .onErrorResumeNext(new RetryPostTimerActionIfTokenExpired(getService(), vin, request))
                           .map(new TimerActionsResponseMapper())
                           .observeOn(Schedulers.io())
                           .subscribeOn(Schedulers.io());
    }

    /**
     * GET the status of an action using its id.
     *
     * @param pVehicle The vehicle to get the action for.
     * @param pActionId The action id to check the status of.
     *
     * @return The request action response which holds the status of the action and its request id.
     */
    public Observable<RequestAction> getActionById(final Vehicle pVehicle,
                                                   final String pActionId) {
        final String vin = pVehicle.getVehicleIdentificationNumber().getIdentifier();
        // pActionId is passed through unchanged, and the retry uses the same id.
        return getService().getActionByID(vin, pActionId)
                           .onErrorResumeNext(new RetryGetActionByIdIfTokenExpired(getService(), vin, pActionId))
                           .map(new TimerActionsResponseMapper())
                           .observeOn(Schedulers.io())
                           .subscribeOn(Schedulers.io());
    }

    /**
     * GET the list of all active actions.
     *
     * @param pVehicle The vehicle to get the actions for.
     *
     * @return A list of the current active actions and their current status.
     */
    public Observable<List<RequestAction>> getActiveActions(final Vehicle pVehicle) {
        final String vin = pVehicle.getVehicleIdentificationNumber().getIdentifier();
        return getService().getActiveActions(vin)
                           .onErrorResumeNext(new RetryGetActiveActionsIfTokenExpired(getService(), vin))
                           .map(new TimerActionsListResponseMapper())
                           .observeOn(Schedulers.io())
                           .subscribeOn(Schedulers.io());
    }

    /**
     * GET the list of all stored actions.
     *
     * @param pVehicle The vehicle to get the actions for.
     *
     * @return A list of the stored actions and their current status.
     */
    public Observable<List<RequestAction>> getStoredActions(final Vehicle pVehicle) {
        final String vin = pVehicle.getVehicleIdentificationNumber().getIdentifier();
        return getService().getStoredActions(vin)
                           .onErrorResumeNext(new RetryGetStoredActionsIfTokenExpired(getService(), vin))
                           .map(new TimerActionsListResponseMapper())
                           .observeOn(Schedulers.io())
                           .subscribeOn(Schedulers.io());
    }

    /**
     * GET the backend settings of the timer service.
     *
     * @param pVehicle The vehicle to get the service settings from.
     *
     * @return The service settings of the active timer service.
     */
    public Observable<TimerBackendSettings> getTimerBackendSettings(final Vehicle pVehicle) {
        final String vin = pVehicle.getVehicleIdentificationNumber().getIdentifier();
        return getService().getTimerBackendSettings(vin)
                           .onErrorResumeNext(new RetryGetTimerBackendSettingsIfTokenExpired(getService(), vin))
                           .map(new GetTimerBackendSettingsMapper())
                           .observeOn(Schedulers.io())
                           .subscribeOn(Schedulers.io());
    }

    /**
     * POST an update to the backend settings of the timer service.
     *
     * @param pVehicle The vehicle to post the update for.
     * @param pConnectPlugTimerNotify The connect-plug timer notification setting.
     * @param pDepartReminderTimerNotify The departure reminder timer notification setting.
     *
     * @return No response data - completely void.
     */
    public Observable<Void> setTimerBackendSettings(final Vehicle pVehicle,
                                                    final int pConnectPlugTimerNotify,
                                                    final int pDepartReminderTimerNotify) {
        final String vin = pVehicle.getVehicleIdentificationNumber().getIdentifier();
        final TimerBackendSettingsRequest request;
        request = new TimerBackendSettingsRequest(pConnectPlugTimerNotify, pDepartReminderTimerNotify);
        // There is no map step. The Void observable from the service, or from its retry, is
        // returned as it is.
        return getService().setTimerBackendSettings(vin, request)
                           .onErrorResumeNext(new RetrySetTimerBackendSettingsIfTokenExpired(getService(), vin, request))
                           .observeOn(Schedulers.io())
                           .subscribeOn(Schedulers.io());
    }

    /**
     * Performs the required requests to determine an action's status given its id.
     *
     * @param pVehicle The Vehicle which corresponds to the action.
     * @param pAction The action to compare and update.
     *
     * @return The action object with the updated status.
     */
    public Observable<RequestAction> checkActionStatus(final Vehicle pVehicle,
                                                       final RequestAction pAction) {
        // The action passed in is updated in place and returned itself, not a new object. Callers
        // holding pAction see the new status.
        return getActionById(pVehicle, pAction.getRequestOrActionId()).map(new CheckActionStatusMapper(pAction));
    }

    /**
     * Copies the polled status onto the original action.
     */
    private class CheckActionStatusMapper implements Func1<RequestAction, RequestAction> {

        /**
         * Each instance is bound to one caller-supplied action. Every emission overwrites that
         * action's status.
         */
        private RequestAction mRequestAction;

        CheckActionStatusMapper(RequestAction pRequestAction) {
            mRequestAction = pRequestAction;
        }

        @Override
        public RequestAction call(RequestAction pRequestAction) {
            // Only the status is copied. The id and type of the original action stay as they were.
            mRequestAction.setStatus(pRequestAction.getStatus());
            return mRequestAction;
        }
    }

    /**
     * Re-fires the service call after acquiring a fresh authentication.
     */
    private abstract class BaseRetryRemoteDepartureTimeRequestIfTokenExpired<T> extends AbstractRetryIfTokenExpired<T> {

        private final RemoteDepartureTimeService mService;

        private final String mVin;

        /**
         * Service and VIN are captured when the request is first made, so retry() repeats the call
         * for the same vehicle.
         */
        BaseRetryRemoteDepartureTimeRequestIfTokenExpired(final RemoteDepartureTimeService pService,
                                                          final String pVin) {
            mService = pService;
            mVin = pVin;
        }

        /**
         * Subclasses must use this captured service in retry(). The outer getService() is hidden
         * here by this method.
         */
        protected final RemoteDepartureTimeService getService() {
            return mService;
        }

        protected final String getVin() {
            return mVin;
        }

    }

    private class GetTimerBackendSettingsMapper
            implements Func1<TimerBackendSettingsResponse, TimerBackendSettings> {

        @Override
        public TimerBackendSettings call(TimerBackendSettingsResponse pResponse) {
            // If the response has no settings, this stays null and the observable emits null
            // rather than failing.
            TimerBackendSettings result = null;

            if (pResponse.getTimerBackendSettings() != null) {
                result = new TimerBackendSettings(pResponse.getTimerBackendSettings().getConnectPlugTimerNotify(),
                                                  pResponse.getTimerBackendSettings().getDepartReminderTimerNotify());
            }

            return result;
        }
    }

    private class SetTimersAndProfilesMapper implements Func1<TimerActionResponse, RequestAction> {

        @Override
        public RequestAction call(final TimerActionResponse pResponse) {
            // Observable.just is synchronous, so toBlocking().single() returns at once on the
            // calling thread with the one mapped action.
            return Observable.just(pResponse.getAction())
                             .map(new BaseActionMapper())
                             .toBlocking()
                             .single();
        }
    }

    private class GetTimerStatusMapper implements Func1<TimerStatusResponse, TimerStatus> {

        @Override
        public TimerStatus call(final TimerStatusResponse pResponse) {
            // getTimers() must not be null. An empty list gives a TimerStatus with no timers.
            return new TimerStatus(Observable.from(pResponse.getTimers())
                                             .map(new TimerStatusResponseMapper())
                                             .toList()
                                             .toBlocking()
                                             .single());
        }

    }

    private class GetTimersAndProfilesStatusMapper
            implements Func1<TimersAndProfilesResponse, TimersAndProfilesStatus> {

        @Override
        public TimersAndProfilesStatus call(final TimersAndProfilesResponse pResponse) {
            // This wraps one object so that TimersAndProfilesResponseMapper can be reused.
            // single() returns its one result synchronously.
            return Observable.just(pResponse.getTimersAndProfiles())
                             .map(new TimersAndProfilesResponseMapper())
                             .toBlocking()
                             .single();
        }

    }

    private class TimerActionsResponseMapper implements Func1<TimerActionResponse, RequestAction> {

        @Override
        public RequestAction call(final TimerActionResponse pResponse) {
            // This is the same conversion as SetTimersAndProfilesMapper: a single action becomes
            // one RequestAction, or null.
            return Observable.just(pResponse.getAction())
                             .map(new BaseActionMapper())
                             .toBlocking()
                             .single();
        }
    }

    private class TimerActionsListResponseMapper
            implements Func1<TimerActionsListResponse, List<RequestAction>> {

        @Override
        public List<RequestAction> call(final TimerActionsListResponse pResponse) {
            // getActions() must not be null. Entries that BaseActionMapper rejects stay in the
            // list as null elements.
            return Observable.from(pResponse.getActions())
                             .map(new BaseActionMapper())
                             .toList()
                             .toBlocking()
                             .single();
        }

    }

    private class BaseActionMapper implements Func1<TimerAction, RequestAction> {

        @Override
        public RequestAction call(final TimerAction pTimerAction) {
            final RequestAction action;
            // All three fields are required. If any is missing, the result is null and is not
            // treated as an error.
            if (pTimerAction.getType() != null
                && pTimerAction.getActionId() != null
                && pTimerAction.getActionState() != null) {

                // The status comes from the raw action state through
                // RequestAction.Status.fromValue. The type string from the response is checked but
                // never copied.
                action = new RequestAction(pTimerAction.getActionId(),
                                           RequestAction.Status.fromValue(pTimerAction.getActionState()));
                // Every action from this connector is tagged "RDT", whatever type the backend
                // reported.
                action.setType("RDT");
            }
            else {
                action = null;
            }
            return action;
        }

    }

    private class TimersAndProfilesResponseMapper
            implements Func1<TimersAndProfiles, TimersAndProfilesStatus> {

        @Override
        public TimersAndProfilesStatus call(final TimersAndProfiles pResponse) {
            // Both lists are always set and must be non-null in the response. The basic setting is
            // optional and stays unset when absent.
            final TimersAndProfilesStatus result = new TimersAndProfilesStatus();

            result.setTimerProfiles(Observable.from(pResponse.getTimerProfiles())
                                              .map(new TimerProfileResponseMapper())
                                              .toList()
                                              .toBlocking()
                                              .single());
            result.setTimers(Observable.from(pResponse.getTimers())
                                       .map(new TimerResponseMapper())
                                       .toList()
                                       .toBlocking()
                                       .single());

            if (pResponse.getTimerBasicSetting() != null) {
                // The timestamp, heater source and minimum charge limit come from the same
                // basic-setting object. The HeaterSource value is converted with fromValue.
                result.setTimerBasicSetting(new TimerBasicSetting(new Timestamp(pResponse.getTimerBasicSetting()
                                                                                         .getTimestamp()),
                                                                  HeaterSource.fromValue(pResponse.getTimerBasicSetting()
                                                                                                  .getHeaterSource()),
                                                                  pResponse.getTimerBasicSetting()
                                                                           .getChargeMinLimit()));
            }

            return result;
        }

    }

    private class TimerStatusResponseMapper implements Func1<Timer, DepartureTimer> {

        @Override
        public DepartureTimer call(final Timer pTimer) {
            final DepartureTimer climateTimer = new DepartureTimer();
            climateTimer.setTimerId(pTimer.getTimerID());
            // valueOf needs the backend string to equal an enum constant name exactly, including
            // case. An unknown value throws IllegalArgumentException and a null throws
            // NullPointerException.
            climateTimer.setTimerChargeScheduleStatus(
                    DepartureTimer.TimerChargeScheduleStatus.valueOf(pTimer.getTimerChargeScheduleStatus()));
            climateTimer.setTimerClimateScheduleStatus(
                    DepartureTimer.TimerClimateScheduleStatus.valueOf(pTimer.getTimerClimateScheduleStatus()));
            // Unlike TimerResponseMapper, this sets only id, the two schedule statuses and
            // frequency, with no profile or departure time.
            climateTimer.setTimerFrequency(DepartureTimer.TimerFrequency.valueOf(pTimer.getTimerFrequency()));

            return climateTimer;
        }

    }

    private class TimerResponseMapper implements Func1<Timer, DepartureTimer> {

        @Override
        public DepartureTimer call(final Timer pTimer) {
            final DepartureTimer departureTimer = new DepartureTimer();
            departureTimer.setTimerId(pTimer.getTimerID());
            departureTimer.setProfileId(pTimer.getProfileID());
            // Only the exact lowercase string "programmed" counts as programmed. Null or any other
            // value gives false.
            departureTimer.setProgrammedStatus("programmed".equals(pTimer.getTimerProgrammedStatus()));
            departureTimer.setDepartureTime(new Timestamp(pTimer.getDepartureDateTime(), true));
            // Like the schedule statuses, the frequency string must match an enum constant name
            // exactly. A null frequency stays null.
            departureTimer.setTimerFrequency((pTimer.getTimerFrequency() != null)
                    ? DepartureTimer.TimerFrequency.valueOf(pTimer.getTimerFrequency()) : null);

            if (pTimer.getTimerFrequency() != null) {
                // Single timers carry only the departure date-time. Cyclic timers also take a time
                // of day and a weekday mask. Any other frequency leaves those two unset.
                switch (pTimer.getTimerFrequency()) {
                    case "single":
                        //no frequency to read
                        break;
                    case "cyclic":
                        departureTimer.setDepartureTimeOfDay(pTimer.getDepartureTimeOfDay());
                        departureTimer.setDepartureWeekdayMask(pTimer.getDepartureWeekdayMask());
                        break;
                    default:
                        //nothing to set
                }
            }

            return departureTimer;
        }

    }

    private class TimerProfileResponseMapper
            implements Func1<com.bralator.sdk.backendconnector.response.timer.TimersAndProfiles.TimerProfile, TimerProfile> {

        @Override
        public TimerProfile call(
                final com.bralator.sdk.backendconnector.response.timer.TimersAndProfiles.TimerProfile pTimerProfile) {

            // Both night-rate bounds are converted the same way. Blank input becomes "" rather
            // than null.
            final String formattedNightRateStart = convertNightRateTimeUtcToLocal(pTimerProfile.getNightRateTimeStart());
            final String formattedNightRateEnd = convertNightRateTimeUtcToLocal(pTimerProfile.getNightRateTimeEnd());

            return new TimerProfile(new Timestamp(pTimerProfile.getTimestamp()),
                                    pTimerProfile.getProfileName(),
                                    pTimerProfile.getProfileID(),
                                    pTimerProfile.isOperationClimatisation(),
                                    pTimerProfile.getTargetChargeLevel(),
                                    formattedNightRateStart,
                                    formattedNightRateEnd,
                                    pTimerProfile.getChargeMaxCurrent(),
                                    false,
                                    HeaterSource.fromValue(pTimerProfile.getHeaterSource()));
        }

        private String convertNightRateTimeUtcToLocal(final String pNightRateTimeUtc) {
            String s;
            // Blank covers null as well as empty or whitespace-only input, so the parser never
            // sees it.
            if (StringUtil.isBlank(pNightRateTimeUtc)) {
                s = "";
            }
            else {
                final Calendar someNightRate = DateUtils.parseHourMinuteTime(pNightRateTimeUtc, true);
                // The zone is set before getTimeInMillis, and the millis depend on this order.
                // Reading them first would use the calendar's earlier zone.
                someNightRate.setTimeZone(TimeZone.getTimeZone("UTC"));

                s = new Timestamp(someNightRate.getTimeInMillis()).getShortTime();
            }
            return s;
        }
    }

    private class RetrySetTimerBackendSettingsIfTokenExpired
            extends BaseRetryRemoteDepartureTimeRequestIfTokenExpired<Void> {

        private final TimerBackendSettingsRequest mRequest;

        RetrySetTimerBackendSettingsIfTokenExpired(final RemoteDepartureTimeService pService,
                                                   final String pVin,
                                                   final TimerBackendSettingsRequest pRequest) {
            super(pService, pVin);
            mRequest = pRequest;
        }

        @Override
        public Observable<Void> retry() {
            // The captured request object is re-sent unchanged.
            return getService().setTimerBackendSettings(getVin(), mRequest);
        }

    }

    private class RetryPostTimerWithSecTokenActionIfTokenExpired
            extends BaseRetryRemoteDepartureTimeRequestIfTokenExpired<TimerActionResponse> {

        private final TimerActionRequest mRequest;

        private final SecurityToken mSecurityToken;

        RetryPostTimerWithSecTokenActionIfTokenExpired(final RemoteDepartureTimeService pService,
                                                       final String pVin,
                                                       final TimerActionRequest pRequest,
                                                       SecurityToken pSecurityToken) {
            super(pService, pVin);
            mRequest = pRequest;
            mSecurityToken = pSecurityToken;
        }

        @Override
        public Observable<TimerActionResponse> retry() {
            // The token value is read again here from the same SecurityToken that the first call
            // used.
            return getService().postTimerActionWithSecurityToken(getVin(), mRequest, mSecurityToken.getValue());
        }

    }

    private class RetryPostTimerActionIfTokenExpired
            extends BaseRetryRemoteDepartureTimeRequestIfTokenExpired<TimerActionResponse> {

        private final TimerActionRequest mRequest;

        RetryPostTimerActionIfTokenExpired(final RemoteDepartureTimeService pService,
                                           final String pVin,
                                           final TimerActionRequest pRequest) {
            super(pService, pVin);
            mRequest = pRequest;
        }

        @Override
        public Observable<TimerActionResponse> retry() {
            // This retry is shared by setTimersAndProfiles, setChargeMinLimit, resetSettings and
            // requestCurrent, which differ only in the request body.
            return getService().postTimerAction(getVin(), mRequest);
        }

    }

    private class RetryGetTimerStatusIfTokenExpired
            extends BaseRetryRemoteDepartureTimeRequestIfTokenExpired<TimerStatusResponse> {

        private final String mTimestamp;

        RetryGetTimerStatusIfTokenExpired(final RemoteDepartureTimeService pService,
                                          final String pVin,
                                          final String pTimestamp) {
            super(pService, pVin);
            mTimestamp = pTimestamp;
        }

        @Override
        public Observable<TimerStatusResponse> retry() {
            // The timestamp is the already formatted string, so the retry does not reformat it.
            return getService().getTimerStatus(getVin(), mTimestamp);
        }

    }

    private class RetryGetTimerBackendSettingsIfTokenExpired
            extends BaseRetryRemoteDepartureTimeRequestIfTokenExpired<TimerBackendSettingsResponse> {

        RetryGetTimerBackendSettingsIfTokenExpired(final RemoteDepartureTimeService pService,
                                                   final String pVin) {
            super(pService, pVin);
        }

        @Override
        public Observable<TimerBackendSettingsResponse> retry() {
            return getService().getTimerBackendSettings(getVin());
        }

    }

    private class RetryGetTimersAndProfilesIfTokenExpired
            extends BaseRetryRemoteDepartureTimeRequestIfTokenExpired<TimersAndProfilesResponse> {

        private final String mTimestamp;

        RetryGetTimersAndProfilesIfTokenExpired(final RemoteDepartureTimeService pService,
                                                final String pVin,
                                                final String pTimestamp) {
            super(pService, pVin);
            mTimestamp = pTimestamp;
        }

        @Override
        public Observable<TimersAndProfilesResponse> retry() {
            // As in getTimerStatus, the retry reuses the formatted timestamp, which may be null.
            return getService().getTimersAndProfiles(getVin(), mTimestamp);
        }
    }

    private class RetryGetStoredActionsIfTokenExpired
            extends BaseRetryRemoteDepartureTimeRequestIfTokenExpired<TimerActionsListResponse> {

        RetryGetStoredActionsIfTokenExpired(final RemoteDepartureTimeService pService,
                                            final String pVin) {
            super(pService, pVin);
        }

        @Override
        public Observable<TimerActionsListResponse> retry() {
            return getService().getStoredActions(getVin());
        }
    }

    private class RetryGetActiveActionsIfTokenExpired
            extends BaseRetryRemoteDepartureTimeRequestIfTokenExpired<TimerActionsListResponse> {

        RetryGetActiveActionsIfTokenExpired(final RemoteDepartureTimeService pService,
                                            final String pVin) {
            super(pService, pVin);
        }

        @Override
        public Observable<TimerActionsListResponse> retry() {
            return getService().getActiveActions(getVin());
        }

    }

    private class RetryGetActionByIdIfTokenExpired
            extends BaseRetryRemoteDepartureTimeRequestIfTokenExpired<TimerActionResponse> {

        final String mActionId;

        RetryGetActionByIdIfTokenExpired(final RemoteDepartureTimeService pService,
                                         final String pVin,
                                         final String pActionId) {
            super(pService, pVin);
            mActionId = pActionId;
        }

        @Override
        public Observable<TimerActionResponse> retry() {
            return getService().getActionByID(getVin(), mActionId);
        }

    }

}
