/*
 * SpeedAlertConnector reads and writes a vehicle's speed alert definition list, the status of a
 * definition list request, and the vehicle's speed alerts through the injected service, turning
 * each backend response into vehicle model objects. Each public method builds a lazy Observable
 * chain with the same shape: the service call, then onErrorResumeNext with a retry object whose
 * retry() re-issues that same call with the arguments captured at construction, then a mapper that
 * writes the result onto the vehicle. Every chain runs on the io scheduler, and most persist the
 * vehicle on completion. deleteAlerts runs deleteAlert once per id and turns each failure into a
 * deletion response instead of an error.
 */
package com.bralator.sdk.backendconnector.connector.nar;

import com.bralator.sdk.backendconnector.config.BackendManager;
import com.bralator.sdk.backendconnector.connector.AbstractSingleServiceConnector;
import com.bralator.sdk.backendconnector.request.nar.SpeedAlertDefinitionListRequest;
import com.bralator.sdk.backendconnector.response.nar.AbstractNarDefinitionListResponse;
import com.bralator.sdk.backendconnector.response.nar.NarAlertDeletionResponse;
import com.bralator.sdk.backendconnector.response.nar.RequestStatusResponse;
import com.bralator.sdk.backendconnector.response.nar.speedalert.SpeedAlertAlertResponse;
import com.bralator.sdk.backendconnector.response.nar.speedalert.SpeedAlertDefinitionListResponse;
import com.bralator.sdk.backendconnector.service.nar.SpeedAlertService;
import com.bralator.sdk.backendconnector.transform.PersistVehicle;
import com.bralator.sdk.backendconnector.transform.VehicleVoidMapper;
import com.bralator.sdk.backendconnector.transform.nar.NarAlertDeleteStatusCodeMapper;
import com.bralator.sdk.backendconnector.transform.retry.AbstractRetryIfTokenExpired;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.nar.AbstractNarAlert;
import com.bralator.sdk.backendconnector.vehicle.nar.AbstractNarDefinition;
import com.bralator.sdk.backendconnector.vehicle.nar.AbstractNarDefinitionList;
import com.bralator.sdk.backendconnector.vehicle.nar.speedalert.SpeedAlertAlert;
import com.bralator.sdk.backendconnector.vehicle.nar.speedalert.SpeedAlertDefinition;
import com.bralator.sdk.backendconnector.vehicle.nar.speedalert.SpeedAlertDefinitionList;
import com.bralator.sdk.utility.util.Timestamp;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit.client.Response;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SpeedAlertConnector extends AbstractSingleServiceConnector<SpeedAlertService> {
    /**
     * The null is handed unchanged to the service's getAlerts and to the retry object, so this
     * class applies no limit of its own when no count is given.
     */
    private static final Integer DEFAULT_ALERT_ENTRY_COUNT = null;

    /**
     * The generated inject adapter calls this constructor with the BackendManager it resolves,
     * then injects the superclass members.
     */
    @Inject
    public SpeedAlertConnector(BackendManager pBackendManager) {
        super(pBackendManager);
    }

    @Override
    @BackendManager.Service
    protected String getServiceId() {
        return "speedAlertService";
    }

    /**
     * Gets the acknowledged definition list for Speed Alerts and stores it on the vehicle.
     * <br/><br/>
     * @param pVehicle The vehicle
     * @return An Observable that completes once the vehicle has been updated and persisted
     * @see SpeedAlertDefinitionList
     */
    public Observable<Void> getDefinitionList(Vehicle pVehicle) {
        // Uses the fixed status "ACKNOWLEDGED"; the overload below accepts any other
        // DefinitionListStatus value.
        return getDefinitionList(pVehicle, "ACKNOWLEDGED");
    }

    /**
     * Gets the speed alert definition list for the given DefinitionListStatus and stores it on the vehicle.
     * <br/><br/>
     * @param pVehicle          The vehicle
     * @param pDefinitionListStatus The DefinitionListStatus
     * @return An Observable that completes once the vehicle has been updated and persisted
     * @see AbstractNarDefinitionList.DefinitionListStatus
     */
    public Observable<Void> getDefinitionList(Vehicle pVehicle, @AbstractNarDefinitionList.DefinitionListStatus String pDefinitionListStatus) {
        // The VIN is read once and shared by the first call and the retry object, so a retried
        // request always targets the same vehicle.
        String vin = pVehicle.getVehicleIdentificationNumber().getIdentifier();

        // The order matters: the retry sits before map, so the mapper sees either the first or the
        // retried response. doOnCompleted sits after map, so the vehicle is persisted only after
        // it has been updated. An error that the retry does not recover ends the chain without
        // persisting. Nothing is sent until the caller subscribes.
        return getService()
                .getDefinitionList(vin, pDefinitionListStatus)
                .onErrorResumeNext(new RetryGetDefinitionListIfTokenExpired(getService(), vin, pDefinitionListStatus))
                .map(new SetSpeedAlertDefinitionListMapper(pVehicle))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnCompleted(new PersistVehicle(pVehicle));
    }

    /**
     * Gets the status of a definition list request and updates the vehicle's definition list
     * if its id matches <code>pDefinitionListId</code>
     * <br/><br/>
     * @param pVehicle          The vehicle
     * @param pDefinitionListId The SpeedAlertDefinitionList id
     * @return An Observable that completes once the vehicle has been updated and persisted
     */
    public Observable<Void> getRequestStatus(Vehicle pVehicle, String pDefinitionListId) {
        // The mapper changes only the status of the definition list already stored on the vehicle,
        // and only when its id matches pDefinitionListId; the rest of the list is left as it was.
        String vin = pVehicle.getVehicleIdentificationNumber().getIdentifier();

        return getService()
                .getRequestStatus(vin, pDefinitionListId)
                .onErrorResumeNext(new RetryGetRequestStatusIfTokenExpired(getService(), vin, pDefinitionListId))
                .map(new SetSpeedAlertDefinitionListStatusMapper(pVehicle, pDefinitionListId))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnCompleted(new PersistVehicle(pVehicle));
    }

    /**
     * Sends a SpeedAlertDefinitionList to the backend
     * @param pVehicle              The vehicle
     * @param pSpeedAlertDefinitionList The SpeedAlertDefinitionList to send
     * @return An Observable that completes once the vehicle has been updated with the response and persisted
     */
    public Observable<Void> sendDefinitionList(Vehicle pVehicle, SpeedAlertDefinitionList pSpeedAlertDefinitionList) {
        String vin = pVehicle.getVehicleIdentificationNumber().getIdentifier();
        // The request is built once and passed to both the first call and the retry object, so a
        // retry sends the exact same payload.
        SpeedAlertDefinitionListRequest speedAlertDefinitionListRequest = new SpeedAlertDefinitionListRequest(pSpeedAlertDefinitionList);

        // The response goes through the same mapper as getDefinitionList, so the vehicle's list
        // becomes whatever the backend returns, not pSpeedAlertDefinitionList itself.
        return getService()
                .setDefinitionList(vin, speedAlertDefinitionListRequest)
                .onErrorResumeNext(new RetrySetDefinitionListIfTokenExpired(getService(), vin, speedAlertDefinitionListRequest))
                .map(new SetSpeedAlertDefinitionListMapper(pVehicle))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnCompleted(new PersistVehicle(pVehicle));
    }

    /**
     * Gets all speed alerts and stores them on the vehicle
     * <br/><br/>
     * @param pVehicle The vehicle
     * @return An Observable that completes once the vehicle has been updated and persisted
     */
    public Observable<Void> getAlerts(Vehicle pVehicle) {
        // Passes the null default count, so no entry limit is given to the service.
        return getAlerts(pVehicle, DEFAULT_ALERT_ENTRY_COUNT);
    }

    /**
     * Gets the speed alerts up to a given limit and stores them on the vehicle
     * <br/><br/>
     * @param pVehicle    The vehicle
     * @param pEntryCount Limit the number of speed alerts returned.
     * @return An Observable that completes once the vehicle has been updated and persisted
     */
    public Observable<Void> getAlerts(Vehicle pVehicle, Integer pEntryCount) {
        String vin = pVehicle.getVehicleIdentificationNumber().getIdentifier();

        // The mapper replaces or updates the vehicle's alerts from the response; the entry count
        // is also captured by the retry object so a retry asks for the same limit.
        return getService()
                .getAlerts(vin, pEntryCount)
                .onErrorResumeNext(new RetryGetAlertsIfTokenExpired(getService(), vin, pEntryCount))
                .map(new SetSpeedAlertAlertsMapper(pVehicle))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnCompleted(new PersistVehicle(pVehicle));
    }

    /**
     * Unlike the other calls, this emits a NarAlertDeletionResponse built from the raw response
     * and the id rather than Void. The vehicle itself supplies only the VIN and is persisted on
     * completion.
     */
    public Observable<NarAlertDeletionResponse> deleteAlert(Vehicle pVehicle, String pId) {
        String vin = pVehicle.getVehicleIdentificationNumber().getIdentifier();

        return getService()
                .deleteAlert(vin, pId)
                .onErrorResumeNext(new RetryDeleteAlertIfTokenExpired(getService(), vin, pId))
                .map(new NarAlertDeleteStatusCodeMapper(pId))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnCompleted(new PersistVehicle(pVehicle));
    }

    /**
     * Deletes each supplied alert ID regardless of whether a previous deletion failed.
     * The deletions only run once the returned Observable is subscribed to.
     * @param pVehicle The applicable vehicle
     * @param pIds     A list of IDs to delete
     */
    public Observable<NarAlertDeletionResponse> deleteAlerts(Vehicle pVehicle, List<String> pIds) {
        // Observable.from emits the ids in list order; an empty list completes at once without any
        // deletion.
        Observable<String> list = Observable.from(pIds);

        // Each id is deleted by a blocking call inside map, so deletions run one after another on
        // the io scheduler. The stream emits one response per id, in the same order as pIds.
        return list
                .map(new DeleteEachAlert(pVehicle))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    /**
     * Holds the service and VIN that every retry subclass needs; each subclass adds only the extra
     * arguments of its own call and rebuilds that call in retry().
     */
    private abstract class AbstractRetrySpeedAlertRequestIfTokenExpired<T> extends AbstractRetryIfTokenExpired<T> {
        protected final SpeedAlertService mSpeedAlertService;
        protected final String            mVin;

        AbstractRetrySpeedAlertRequestIfTokenExpired(SpeedAlertService pService, String pVin) {
            mSpeedAlertService = pService;
            mVin = pVin;
        }
    }

    /**
     * Repeats getDefinitionList with the status that was requested the first time.
     */
    private class RetryGetDefinitionListIfTokenExpired extends AbstractRetrySpeedAlertRequestIfTokenExpired<SpeedAlertDefinitionListResponse> {
        @AbstractNarDefinitionList.DefinitionListStatus
        private final String mStatus;

        RetryGetDefinitionListIfTokenExpired(SpeedAlertService pService, String pVin, @AbstractNarDefinitionList.DefinitionListStatus String pStatus) {
            super(pService, pVin);
            mStatus = pStatus;
        }

        @Override
        public Observable<SpeedAlertDefinitionListResponse> retry() {
            return mSpeedAlertService.getDefinitionList(mVin, mStatus);
        }
    }

    /**
     * Repeats setDefinitionList with the request object already built by sendDefinitionList.
     */
    private class RetrySetDefinitionListIfTokenExpired extends AbstractRetrySpeedAlertRequestIfTokenExpired<SpeedAlertDefinitionListResponse> {
        private final SpeedAlertDefinitionListRequest mSpeedAlertDefinitionListRequest;

        public RetrySetDefinitionListIfTokenExpired(SpeedAlertService pService, String pVin, SpeedAlertDefinitionListRequest pSpeedAlertDefinitionListRequest) {
            super(pService, pVin);
            mSpeedAlertDefinitionListRequest = pSpeedAlertDefinitionListRequest;
        }

        @Override
        public Observable<SpeedAlertDefinitionListResponse> retry() {
            return mSpeedAlertService.setDefinitionList(mVin, mSpeedAlertDefinitionListRequest);
        }
    }

    /**
     * Repeats getRequestStatus for the same definition list id.
     */
    private class RetryGetRequestStatusIfTokenExpired extends AbstractRetrySpeedAlertRequestIfTokenExpired<RequestStatusResponse> {
        private final String mDefinitionListId;

        RetryGetRequestStatusIfTokenExpired(SpeedAlertService pService, String pVin, String pDefinitionListId) {
            super(pService, pVin);
            mDefinitionListId = pDefinitionListId;
        }

        @Override
        public Observable<RequestStatusResponse> retry() {
            return mSpeedAlertService.getRequestStatus(mVin, mDefinitionListId);
        }
    }

    private class RetryGetAlertsIfTokenExpired extends AbstractRetrySpeedAlertRequestIfTokenExpired<SpeedAlertAlertResponse> {
        /**
         * May be null when getAlerts was called without a count; it is passed back to the service
         * as it is.
         */
        private final Integer mEntryCount;

        RetryGetAlertsIfTokenExpired(SpeedAlertService pService, String pVin, Integer pEntryCount) {
            super(pService, pVin);
            mEntryCount = pEntryCount;
        }

        @Override
        public Observable<SpeedAlertAlertResponse> retry() {
            return mSpeedAlertService.getAlerts(mVin, mEntryCount);
        }
    }

    /**
     * Repeats deleteAlert and yields the raw Response, which is then mapped by
     * NarAlertDeleteStatusCodeMapper in deleteAlert.
     */
    private class RetryDeleteAlertIfTokenExpired extends AbstractRetrySpeedAlertRequestIfTokenExpired<Response> {
        private final String mId;

        RetryDeleteAlertIfTokenExpired(SpeedAlertService pService, String pVin, String pId) {
            super(pService, pVin);
            mId = pId;
        }

        @Override
        public Observable<Response> retry() {
            return mSpeedAlertService.deleteAlert(mVin, mId);
        }
    }

    /**
     * Applies a request status response to the vehicle's stored definition list without replacing
     * the list.
     */
    private class SetSpeedAlertDefinitionListStatusMapper extends VehicleVoidMapper<RequestStatusResponse> {
        private final String mDefinitionListId;

        SetSpeedAlertDefinitionListStatusMapper(Vehicle pVehicle, String pDefinitionListId) {
            super(pVehicle);
            mDefinitionListId = pDefinitionListId;
        }

        @Override
        public Void call(RequestStatusResponse pRequestStatusResponse) {
            SpeedAlertDefinitionList speedAlertDefinitionList = mVehicle.getSpeedAlertDefinitionList();

            // If the vehicle has no list, or its list has a different id (for example because
            // another list was stored in the meantime), the status is dropped. The vehicle is
            // still persisted, since the chain completes normally.
            if (speedAlertDefinitionList != null && mDefinitionListId.equals(speedAlertDefinitionList.getId())) {
                speedAlertDefinitionList.setStatus(pRequestStatusResponse.getStatus());
            }

            // The base mapper supplies the Void result that the chain emits.
            return super.call(pRequestStatusResponse);
        }
    }

    /**
     * Rebuilds the vehicle's SpeedAlertDefinitionList from a definition list response; used by
     * both getDefinitionList and sendDefinitionList.
     */
    private class SetSpeedAlertDefinitionListMapper extends VehicleVoidMapper<SpeedAlertDefinitionListResponse> {
        SetSpeedAlertDefinitionListMapper(Vehicle pVehicle) {
            super(pVehicle);
        }

        @Override
        public Void call(SpeedAlertDefinitionListResponse pSpeedAlertDefinitionListResponse) {
            SpeedAlertDefinitionListResponse.SpeedAlertDefinitionList speedAlertDefinitionListResponse = pSpeedAlertDefinitionListResponse
                    .getSpeedAlertDefinitionList();

            // A response without a list clears the vehicle's list instead of keeping the old one.
            if (speedAlertDefinitionListResponse == null) {
                mVehicle.setSpeedAlertDefinitionList(null);
            } else {
                ArrayList<SpeedAlertDefinition> speedAlertDefinitions = new ArrayList<>();

                // A missing definitions container leaves the new list with zero definitions rather
                // than null.
                if (speedAlertDefinitionListResponse.getSpeedAlertDefinitions() != null) {
                    for (SpeedAlertDefinitionListResponse.SpeedAlertDefinitionList.SpeedAlertDefinitions.SpeedAlertDefinition definitionResponse
                            : speedAlertDefinitionListResponse.getSpeedAlertDefinitions().getSpeedAlertDefinitions()) {
                        speedAlertDefinitions.add(createSpeedAlertDefinition(definitionResponse));
                    }
                }

                Timestamp lastUpdateTimestamp = new Timestamp(speedAlertDefinitionListResponse.getLastUpdatedTimestampUtc(), true);
                SpeedAlertDefinitionList speedAlertDefinitionList = new SpeedAlertDefinitionList(speedAlertDefinitionListResponse.getId(),
                                                                                                 speedAlertDefinitionListResponse.getType(),
                                                                                                 speedAlertDefinitionListResponse.getStatus(),
                                                                                                 lastUpdateTimestamp,
                                                                                                 speedAlertDefinitions);

                // The last-synced time is the local clock at mapping time, apart from the
                // backend's own last-updated timestamp set above.
                speedAlertDefinitionList.setLastSyncedTimestamp(new Timestamp(System.currentTimeMillis()));

                mVehicle.setSpeedAlertDefinitionList(speedAlertDefinitionList);
            }

            return super.call(pSpeedAlertDefinitionListResponse);
        }

        /**
         * Converts one response definition into the model type. The two schedule objects are
         * converted by their own factory methods, and the speed limit is copied in km/h as the
         * backend gives it.
         */
        private SpeedAlertDefinition createSpeedAlertDefinition(
                SpeedAlertDefinitionListResponse.SpeedAlertDefinitionList.SpeedAlertDefinitions.SpeedAlertDefinition pSpeedAlertDefinition) {

            AbstractNarDefinitionListResponse.AbstractNarDefinitionList.AbstractNarDefinition.SimpleSchedule simpleScheduleResponse
                    = pSpeedAlertDefinition.getSimpleSchedule();
            AbstractNarDefinitionListResponse.AbstractNarDefinitionList.AbstractNarDefinition.PeriodicSchedule periodicScheduleResponse
                    = pSpeedAlertDefinition.getPeriodicSchedule();

            return new SpeedAlertDefinition(pSpeedAlertDefinition.getId(),
                                            pSpeedAlertDefinition.getDefinitionName(),
                                            pSpeedAlertDefinition.isActive(),
                                            AbstractNarDefinition.SimpleSchedule.createFromSimpleScheduleResponse(simpleScheduleResponse),
                                            AbstractNarDefinition.PeriodicSchedule.createFromPeriodicScheduleResponse(periodicScheduleResponse),
                                            pSpeedAlertDefinition.getSpeedLimitInKmh());
        }
    }

    private class SetSpeedAlertAlertsMapper extends VehicleVoidMapper<SpeedAlertAlertResponse> {
        SetSpeedAlertAlertsMapper(Vehicle pVehicle) {
            super(pVehicle);
        }

        @Override
        public Void call(SpeedAlertAlertResponse pSpeedAlertAlertResponse) {
            // Speed alerts are wrapped in a container object; a missing container is passed to the
            // vehicle as null.
            SpeedAlertAlertResponse.SpeedAlerts speedAlerts = pSpeedAlertAlertResponse.getSpeedAlerts();

            if (speedAlerts == null) {
                mVehicle.setOrUpdateSpeedAlertAlerts(null);
            } else {
                SpeedAlertAlertResponse.SpeedAlerts.SpeedAlert[] speedAlertsResponse = speedAlerts.getSpeedAlerts();

                // The list is sized to the array length and filled in array order, so alerts keep
                // the backend's ordering.
                ArrayList<SpeedAlertAlert> speedAlertAlerts = new ArrayList<>(speedAlertsResponse.length);
                for (SpeedAlertAlertResponse.SpeedAlerts.SpeedAlert speedAlertResponse : speedAlertsResponse) {
                    // The occurrence time becomes a Timestamp, and the location goes through the
                    // model's factory method; the other fields are copied as they are.
                    SpeedAlertAlert speedAlertAlert = new SpeedAlertAlert(speedAlertResponse.getId(),
                                                                          speedAlertResponse.getDefinitionName(),
                                                                          new Timestamp(speedAlertResponse.getOccurrenceDateTimeInUtc()),
                                                                          AbstractNarAlert.LocationOfAlert.createFromLocationOfArtResponse(speedAlertResponse.getLocationOfAlert()),
                                                                          speedAlertResponse.getSpeedLimitInKmh(),
                                                                          speedAlertResponse.getMaximumSpeedInKmh(),
                                                                          speedAlertResponse.getDurationOfExceedingInSeconds(),
                                                                          speedAlertResponse.getAlertType());
                    speedAlertAlerts.add(speedAlertAlert);
                }

                // The vehicle's setOrUpdate method receives the whole list at once.
                mVehicle.setOrUpdateSpeedAlertAlerts(speedAlertAlerts);
            }

            return super.call(pSpeedAlertAlertResponse);
        }
    }


    /**
     * Maps one alert id to its deletion result by running the outer deleteAlert to completion on
     * the calling thread.
     */
    private class DeleteEachAlert implements Func1<String, NarAlertDeletionResponse> {
        private final Vehicle mVehicle;

        private DeleteEachAlert(Vehicle pVehicle) {
            mVehicle = pVehicle;
        }

        @Override
        public NarAlertDeletionResponse call(String pId) {
            // Each id gets its own deleteAlert chain with retry and persistence. onErrorReturn
            // turns a failure into a response that carries the id and the error, so one failed id
            // does not stop the ids after it. toBlocking().first() waits for the single mapped
            // response.
            return SpeedAlertConnector.this
                    .deleteAlert(mVehicle, pId)
                    .onErrorReturn(new NarAlertDeleteErrorResume(pId))
                    .toBlocking()
                    .first();
        }
    }

    /**
     * Builds the deletion response used in place of an error, keeping the id that failed and its
     * Throwable.
     */
    private class NarAlertDeleteErrorResume implements Func1<Throwable, NarAlertDeletionResponse> {
        private final String mId;

        private NarAlertDeleteErrorResume(String pId) {
            mId = pId;
        }

        @Override
        public NarAlertDeletionResponse call(Throwable pThrowable) {
            return new NarAlertDeletionResponse(mId, pThrowable);
        }
    }

}
