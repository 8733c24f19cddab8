/*
 * Connects a vehicle to the remote valet alert service: it reads, sets and deletes the vehicle's
 * valet alert definition, polls request status, and fetches or deletes the alerts the service
 * reports. A single-request call takes the VIN from the vehicle, issues one service request and,
 * on error, resumes with a retry object whose retry() re-sends that request with the same
 * arguments. Most calls then map the result into the vehicle's fields and hand the vehicle to
 * PersistVehicle once the stream completes. Every public stream subscribes and delivers on the io
 * scheduler.
 */
package com.bralator.sdk.backendconnector.connector.nar;

import com.bralator.sdk.backendconnector.config.BackendManager;
import com.bralator.sdk.backendconnector.connector.AbstractSingleServiceConnector;
import com.bralator.sdk.backendconnector.request.nar.ValetAlertDefinitionRequest;
import com.bralator.sdk.backendconnector.response.nar.NarAlertDeletionResponse;
import com.bralator.sdk.backendconnector.response.nar.RequestStatusResponse;
import com.bralator.sdk.backendconnector.response.nar.valetalert.ValetAlertAlertResponse;
import com.bralator.sdk.backendconnector.response.nar.valetalert.ValetAlertDefinitionResponse;
import com.bralator.sdk.backendconnector.service.nar.ValetAlertService;
import com.bralator.sdk.backendconnector.transform.PersistVehicle;
import com.bralator.sdk.backendconnector.transform.VehicleVoidMapper;
import com.bralator.sdk.backendconnector.transform.nar.NarAlertDeleteStatusCodeMapper;
import com.bralator.sdk.backendconnector.transform.retry.AbstractRetryIfTokenExpired;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.nar.AbstractNarAlert;
import com.bralator.sdk.backendconnector.vehicle.nar.AbstractNarDefinitionList;
import com.bralator.sdk.backendconnector.vehicle.nar.CircleArea;
import com.bralator.sdk.backendconnector.vehicle.nar.valetalert.ValetAlertAlert;
import com.bralator.sdk.backendconnector.vehicle.nar.valetalert.ValetAlertDefinition;
import com.bralator.sdk.geoutility.AALLocation;
import com.bralator.sdk.utility.util.Timestamp;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit.client.Response;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ValetAlertConnector extends AbstractSingleServiceConnector<ValetAlertService> {

    /**
     * Null entry count that the one-argument getAlerts passes unchanged to the service and to its
     * retry.
     */
    private static final Integer DEFAULT_ALERT_ENTRY_COUNT = null;

    @Inject
    public ValetAlertConnector(BackendManager pBackendManager) {
        super(pBackendManager);
    }

    /**
     * Reads the definition with the status "ACKNOWLEDGED"; the two-argument form asks for another
     * status.
     */
    public Observable<Void> getDefinition(Vehicle pVehicle) {
        return getDefinition(pVehicle, "ACKNOWLEDGED");
    }

    public Observable<Void> getDefinition(Vehicle pVehicle,
            @AbstractNarDefinitionList.DefinitionListStatus String pStatus) {

        String vin = pVehicle.getVehicleIdentificationNumber().getIdentifier();

        // The retry sits before map, so a response obtained on retry is mapped into the vehicle
        // exactly like a first response; doOnCompleted persists only after the mapper has run, and
        // not when the stream ends with an error.
        return getService()
                .getDefinition(vin, pStatus)
                .onErrorResumeNext(new RetryGetDefinitionListIfTokenExpired(getService(), vin, pStatus))
                .map(new GetAndDeleteValetAlertDefinitionMapper(pVehicle))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnCompleted(new PersistVehicle(pVehicle));
    }

    /**
     * Copies the returned status onto the vehicle's stored definition only when that definition
     * has the requested id; otherwise the vehicle is persisted unchanged.
     */
    public Observable<Void> getRequestStatus(Vehicle pVehicle, String pDefinitionId) {

        String vin = pVehicle.getVehicleIdentificationNumber().getIdentifier();

        return getService()
                .getRequestStatus(vin, pDefinitionId)
                .onErrorResumeNext(new RetryGetRequestStatusIfTokenExpired(getService(), vin, pDefinitionId))
                .map(new SetValetAlertDefinitionStatusMapper(pVehicle, pDefinitionId))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnCompleted(new PersistVehicle(pVehicle));
    }

    /**
     * The request is built once and the same instance goes to the retry, so a retried call sends
     * what the first attempt sent. pValetAlertDefinition itself is not stored on the vehicle here;
     * only a definition already on the vehicle receives the returned id and status.
     */
    public Observable<Void> setDefinition(Vehicle pVehicle, ValetAlertDefinition pValetAlertDefinition) {
        String vin = pVehicle.getVehicleIdentificationNumber().getIdentifier();
        final ValetAlertDefinitionRequest valetAlertDefinitionRequest = new ValetAlertDefinitionRequest(pValetAlertDefinition);

        return getService()
                .setDefinition(vin, valetAlertDefinitionRequest)
                .onErrorResumeNext(new RetrySetDefinitionIfTokenExpired(getService(), vin, valetAlertDefinitionRequest))
                .map(new SetValetAlertDefinitionMapper(pVehicle))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnCompleted(new PersistVehicle(pVehicle));
    }

    /**
     * Deletes the Alert with the given ID
     *
     * @return the result of the deletion
     */
    public Observable<NarAlertDeletionResponse> deleteAlert(Vehicle pVehicle, String pId) {

        String vin = pVehicle.getVehicleIdentificationNumber().getIdentifier();

        // The retry yields the raw HTTP response, and NarAlertDeleteStatusCodeMapper, given only
        // pId and not the vehicle, turns either attempt's response into the deletion result.
        return getService()
                .deleteAlert(vin, pId)
                .onErrorResumeNext(new RetryDeleteAlertIfTokenExpired(getService(), vin, pId)).map(new NarAlertDeleteStatusCodeMapper(pId))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnCompleted(new PersistVehicle(pVehicle));
    }

    /**
     * Emits one deletion response per id, in the order of pIds; an empty list completes without
     * emitting. A failed deletion does not end the stream, because its error becomes a response
     * carrying the throwable for that id.
     */
    public Observable<NarAlertDeletionResponse> deleteAlerts(Vehicle pVehicle, List<String> pIds) {

        Observable<String> observable = Observable.from(pIds);

        // map runs DeleteEachAlert synchronously and it blocks on each deletion, so the next
        // delete starts only after the previous one has finished.
        return observable
                .map(new DeleteEachAlert(pVehicle))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    public Observable<Void> getAlerts(Vehicle pVehicle) {
        return getAlerts(pVehicle, DEFAULT_ALERT_ENTRY_COUNT);
    }

    /**
     * The returned alerts are passed to the vehicle's setOrUpdateValetAlertAlerts by the mapper.
     */
    public Observable<Void> getAlerts(Vehicle pVehicle, Integer pEntryCount) {
        String vin = pVehicle.getVehicleIdentificationNumber().getIdentifier();

        return getService()
                .getAlerts(vin, pEntryCount)
                .onErrorResumeNext(new RetryGetAlertsIfTokenExpired(getService(), vin, pEntryCount))
                .map(new SetValetAlertAlertsMapper(pVehicle))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnCompleted(new PersistVehicle(pVehicle));
    }

    /**
     * Deletes NAR valet alert definition for vehicle with given VIN
     */
    public Observable<Void> deleteDefinition(Vehicle pVehicle) {
        final String vin = pVehicle.getVehicleIdentificationNumber().getIdentifier();

        // Uses the same fixed status as its retry and the same mapper as getDefinition, so the
        // vehicle ends up with the definition the reply holds, or none if it holds none.
        return getService()
                .deleteDefinition(vin, "ACKNOWLEDGED")
                .onErrorResumeNext(new RetryDeleteDefinitionIfTokenExpired(getService(), vin))
                .map(new GetAndDeleteValetAlertDefinitionMapper(pVehicle))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnCompleted(new PersistVehicle(pVehicle));

    }

    /**
     * Fetches the request status of the valet alert definition with the given ID.
     */
    public Observable<RequestStatusResponse> fetchRequestStatus(Vehicle pVehicle, String pDefinitionId) {
        String vin = pVehicle.getVehicleIdentificationNumber().getIdentifier();

        // Unlike getRequestStatus, the response goes back to the caller as is: no mapper runs and
        // the vehicle is neither changed nor persisted.
        return getService()
                .getRequestStatus(vin, pDefinitionId)
                .onErrorResumeNext(new RetryGetRequestStatusIfTokenExpired(getService(), vin, pDefinitionId))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    @Override
    @BackendManager.Service
    protected String getServiceId() {
        return "valetAlertService";
    }

    /**
     * Shared by getDefinition and deleteDefinition; it rebuilds the vehicle's definition from the
     * reply instead of patching the stored one.
     */
    private class GetAndDeleteValetAlertDefinitionMapper extends VehicleVoidMapper<ValetAlertDefinitionResponse> {

        GetAndDeleteValetAlertDefinitionMapper(Vehicle pVehicle) {
            super(pVehicle);
        }

        @Override
        public Void call(ValetAlertDefinitionResponse pValetAlertDefinitionResponse) {
            ValetAlertDefinition valetAlertDefinition = null;
            ValetAlertDefinitionResponse.ValetAlertDefinition valetAlertDefinitionResponse =
                    pValetAlertDefinitionResponse.getValetAlertDefinition();

            // A reply without a definition clears the definition stored on the vehicle.
            if (valetAlertDefinitionResponse == null) {
                mVehicle.setValetAlertDefinition(null);
            } else {
                ValetAlertDefinitionResponse.ValetAlertDefinition.Area areaResponse = valetAlertDefinitionResponse.getArea();
                CircleArea circleArea = null;
                // An area in the reply is expected to hold a circle area; its E6 latitude and
                // longitude go into AALLocation unchanged, so latitude 52000000, longitude
                // 13000000 and radius 250 give a 250-meter circle around those E6 coordinates.
                if (areaResponse != null) {
                    ValetAlertDefinitionResponse.ValetAlertDefinition.Area.CircleArea circleAreaResponse = areaResponse.getCircleArea();
                    circleArea = new CircleArea(
                            new AALLocation(circleAreaResponse.getLatitudeE6(), circleAreaResponse.getLongitudeE6()), circleAreaResponse
                            .getRadiusInMeters());
                }
                // The type follows from the area alone: with an area it is "ACTIVATE" and the area
                // is wrapped in ValetAlertDefinition.Area, without one it is "DEACTIVATE" and the
                // area is null. Id, status and speed limit come from the reply.
                valetAlertDefinition = new ValetAlertDefinition(valetAlertDefinitionResponse.getId(),
                        areaResponse == null ? "DEACTIVATE" : "ACTIVATE",
                        valetAlertDefinitionResponse.getStatus(),
                        Timestamp.createFromNow(),
                        areaResponse != null ? new ValetAlertDefinition.Area(circleArea) : null,
                        valetAlertDefinitionResponse.getSpeedLimitInKmh());
                // Type and last-synced time are set again after construction, the type by the same
                // rule and the time with a fresh timestamp.
                valetAlertDefinition.setType(areaResponse == null ? "DEACTIVATE" : "ACTIVATE");
                valetAlertDefinition.setLastSyncedTimestamp(Timestamp.createFromNow());
                mVehicle.setValetAlertDefinition(valetAlertDefinition);
            }

            // The vehicle is already updated here; the base mapper supplies the Void value the
            // stream emits.
            return super.call(pValetAlertDefinitionResponse);
        }
    }

    /**
     * Used by setDefinition; it patches the definition stored on the vehicle instead of building a
     * new one.
     */
    private class SetValetAlertDefinitionMapper extends VehicleVoidMapper<ValetAlertDefinitionResponse> {

        SetValetAlertDefinitionMapper(Vehicle pVehicle) {
            super(pVehicle);
        }

        @Override
        public Void call(ValetAlertDefinitionResponse pValetAlertDefinitionResponse) {
            ValetAlertDefinitionResponse.ValetAlertDefinition valetAlertDefinitionResponse =
                    pValetAlertDefinitionResponse.getValetAlertDefinition();

            if (valetAlertDefinitionResponse == null) {
                mVehicle.setValetAlertDefinition(null);
            } else {
                // With no stored definition the reply's id and status are dropped; otherwise only
                // id and status change, and area, speed limit and type stay as stored.
                ValetAlertDefinition valetAlertDefinition = mVehicle.getValetAlertDefinition();
                if (valetAlertDefinition != null) {
                    valetAlertDefinition.setId(pValetAlertDefinitionResponse.getValetAlertDefinition().getId());
                    valetAlertDefinition.setStatus(pValetAlertDefinitionResponse.getValetAlertDefinition().getStatus());
                }
            }

            return super.call(pValetAlertDefinitionResponse);
        }
    }

    private class SetValetAlertDefinitionStatusMapper extends VehicleVoidMapper<RequestStatusResponse> {

        private final String mDefinitionId;

        SetValetAlertDefinitionStatusMapper(Vehicle pVehicle, String pDefinitionId) {
            super(pVehicle);
            mDefinitionId = pDefinitionId;
        }

        @Override
        public Void call(RequestStatusResponse pRequestStatusResponse) {
            ValetAlertDefinition valetAlertDefinition = mVehicle.getValetAlertDefinition();
            // pDefinitionId must not be null, since equals is called on it. A stored definition
            // with another id, or none, is left untouched, so a status reply for a different
            // definition cannot overwrite the current one.
            if (valetAlertDefinition != null && mDefinitionId.equals(valetAlertDefinition.getId())) {
                valetAlertDefinition.setStatus(pRequestStatusResponse.getStatus());
            }
            return super.call(pRequestStatusResponse);
        }
    }

    private class SetValetAlertAlertsMapper extends VehicleVoidMapper<ValetAlertAlertResponse> {

        SetValetAlertAlertsMapper(Vehicle pVehicle) {
            super(pVehicle);
        }

        @Override
        public Void call(ValetAlertAlertResponse pValetAlertAlertResponse) {
            ValetAlertAlertResponse.ValetAlerts valetAlertsResponse = pValetAlertAlertResponse.getValetAlerts();
            // A reply without an alerts wrapper passes null to the vehicle; a wrapper must hold a
            // non-null array, because its length sizes the list.
            if (valetAlertsResponse == null) {
                mVehicle.setOrUpdateValetAlertAlerts(null);
            } else {
                ValetAlertAlertResponse.ValetAlerts.ValetAlert[] valetAlertsResponses = valetAlertsResponse.getValetAlerts();
                ArrayList<ValetAlertAlert> valetAlertAlerts = new ArrayList<ValetAlertAlert>(valetAlertsResponses.length);
                // Alerts keep the reply's order; the occurrence time becomes a Timestamp, the
                // location is built from the reply's location, and the other values are copied
                // unchanged.
                for (ValetAlertAlertResponse.ValetAlerts.ValetAlert alertResponse : valetAlertsResponses) {
                    ValetAlertAlert valetAlertAlert = new ValetAlertAlert(
                            alertResponse.getId(),
                            new Timestamp(alertResponse.getOccurrenceDateTimeInUtc()),
                            AbstractNarAlert.LocationOfAlert.createFromLocationOfArtResponse(alertResponse.getLocationOfAlert()),
                            alertResponse.getSpeedLimitInKmh(),
                            alertResponse.getMaximumSpeedInKmh(),
                            alertResponse.getDurationOfExceedingInSeconds(),
                            alertResponse.getAlertType()

                    );
                    valetAlertAlerts.add(valetAlertAlert);
                }
                mVehicle.setOrUpdateValetAlertAlerts(valetAlertAlerts);
            }

            return super.call(pValetAlertAlertResponse);
        }
    }

    /**
     * Base of the retry objects: it keeps the service and VIN captured when the public call runs,
     * and each subclass adds its remaining arguments and repeats one service call in retry().
     */
    private abstract class AbstractValetAlertRetryIfTokenExpired<T> extends AbstractRetryIfTokenExpired<T> {

        protected final ValetAlertService mValetAlertService;
        protected final String mVin;

        AbstractValetAlertRetryIfTokenExpired(ValetAlertService pValetAlertService, String pVin) {
            mValetAlertService = pValetAlertService;
            mVin = pVin;
        }
    }

    private class RetryDeleteDefinitionIfTokenExpired extends AbstractValetAlertRetryIfTokenExpired<ValetAlertDefinitionResponse> {

        RetryDeleteDefinitionIfTokenExpired(ValetAlertService pValetAlertService, String pVin) {
            super(pValetAlertService, pVin);
        }

        @Override
        public Observable<ValetAlertDefinitionResponse> retry() {
            // Uses the same fixed status "ACKNOWLEDGED" as deleteDefinition, so both attempts send
            // the same request.
            return mValetAlertService.deleteDefinition(mVin, "ACKNOWLEDGED");
        }
    }

    private class RetrySetDefinitionIfTokenExpired extends AbstractValetAlertRetryIfTokenExpired<ValetAlertDefinitionResponse> {

        private final ValetAlertDefinitionRequest mValetAlertDefinitionRequest;

        public RetrySetDefinitionIfTokenExpired(ValetAlertService pValetAlertService, String pVin,
                ValetAlertDefinitionRequest pValetAlertDefinitionRequest) {
            super(pValetAlertService, pVin);
            mValetAlertDefinitionRequest = pValetAlertDefinitionRequest;
        }

        @Override
        public Observable<ValetAlertDefinitionResponse> retry() {
            return mValetAlertService.setDefinition(mVin, mValetAlertDefinitionRequest);
        }
    }

    /**
     * Keeps the caller's status so the retry asks for the same definition list.
     */
    private class RetryGetDefinitionListIfTokenExpired extends AbstractValetAlertRetryIfTokenExpired<ValetAlertDefinitionResponse> {

        @AbstractNarDefinitionList.DefinitionListStatus
        private final String mStatus;

        RetryGetDefinitionListIfTokenExpired(ValetAlertService pValetAlertService, String pVin,
                @AbstractNarDefinitionList.DefinitionListStatus String pStatus) {
            super(pValetAlertService, pVin);
            mStatus = pStatus;
        }

        @Override
        public Observable<ValetAlertDefinitionResponse> retry() {
            return mValetAlertService.getDefinition(mVin, mStatus);
        }
    }

    /**
     * Keeps the entry count, null included, so the retry asks for the same number of entries.
     */
    private class RetryGetAlertsIfTokenExpired extends AbstractValetAlertRetryIfTokenExpired<ValetAlertAlertResponse> {

        private final Integer mEntryCount;

        RetryGetAlertsIfTokenExpired(ValetAlertService pValetAlertService, String pVin, Integer pEntryCount) {
            super(pValetAlertService, pVin);
            mEntryCount = pEntryCount;
        }

        @Override
        public Observable<ValetAlertAlertResponse> retry() {
            return mValetAlertService.getAlerts(mVin, mEntryCount);
        }
    }

    /**
     * Shared by getRequestStatus and fetchRequestStatus, which issue the same service call.
     */
    private class RetryGetRequestStatusIfTokenExpired extends AbstractValetAlertRetryIfTokenExpired<RequestStatusResponse> {

        private final String mDefinitionId;

        RetryGetRequestStatusIfTokenExpired(ValetAlertService pValetAlertService, String pVin, String pDefinitionId) {
            super(pValetAlertService, pVin);
            mDefinitionId = pDefinitionId;
        }

        @Override
        public Observable<RequestStatusResponse> retry() {
            return mValetAlertService.getRequestStatus(mVin, mDefinitionId);
        }
    }

    /**
     * Yields the raw Response, which deleteAlert maps by status code just like the first attempt's
     * response.
     */
    private class RetryDeleteAlertIfTokenExpired extends AbstractValetAlertRetryIfTokenExpired<Response> {

        private final String mId;

        RetryDeleteAlertIfTokenExpired(ValetAlertService pValetAlertService, String pVin, String pId) {
            super(pValetAlertService, pVin);
            mId = pId;
        }

        @Override
        public Observable<Response> retry() {
            return mValetAlertService.deleteAlert(mVin, mId);
        }
    }

    /**
     * Mapping function for deleteAlerts that turns one alert id into its deletion response by
     * running a full deleteAlert and waiting for it.
     */
    private class DeleteEachAlert implements Func1<String, NarAlertDeletionResponse> {

        private final Vehicle mVehicle;

        private DeleteEachAlert(Vehicle pVehicle) {
            mVehicle = pVehicle;
        }

        @Override
        public NarAlertDeletionResponse call(String pId) {

            // onErrorReturn comes before toBlocking, so a failed deletion becomes a response
            // instead of being thrown out of first(), which would end the whole deleteAlerts
            // stream.
            return ValetAlertConnector.this.deleteAlert(mVehicle, pId)
                    .onErrorReturn(new NarAlertDeleteErrorResume(pId))
                    .toBlocking()
                    .first();
        }
    }

    /**
     * Pairs the alert id with the throwable, so the caller of deleteAlerts can tell which id
     * failed and why.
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
