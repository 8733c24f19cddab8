package com.bralator.sdk.backendconnector.connector.nar;

import com.bralator.sdk.backendconnector.config.BackendManager;
import com.bralator.sdk.backendconnector.connector.AbstractSingleServiceConnector;
import com.bralator.sdk.backendconnector.request.nar.GeofenceDefinitionListRequest;
import com.bralator.sdk.backendconnector.response.nar.AbstractNarDefinitionListResponse;
import com.bralator.sdk.backendconnector.response.nar.NarAlertDeletionResponse;
import com.bralator.sdk.backendconnector.response.nar.RequestStatusResponse;
import com.bralator.sdk.backendconnector.response.nar.geofence.GeofenceAlertResponse;
import com.bralator.sdk.backendconnector.response.nar.geofence.GeofenceDefinitionListResponse;
import com.bralator.sdk.backendconnector.service.nar.GeofenceService;
import com.bralator.sdk.backendconnector.transform.PersistVehicle;
import com.bralator.sdk.backendconnector.transform.VehicleVoidMapper;
import com.bralator.sdk.backendconnector.transform.nar.NarAlertDeleteStatusCodeMapper;
import com.bralator.sdk.backendconnector.transform.retry.AbstractRetryIfTokenExpired;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.nar.AbstractNarAlert;
import com.bralator.sdk.backendconnector.vehicle.nar.AbstractNarDefinition;
import com.bralator.sdk.backendconnector.vehicle.nar.AbstractNarDefinitionList;
import com.bralator.sdk.backendconnector.vehicle.nar.CircleAreaWithRotation;
import com.bralator.sdk.backendconnector.vehicle.nar.geofence.GeofenceAlert;
import com.bralator.sdk.backendconnector.vehicle.nar.geofence.GeofenceDefinition;
import com.bralator.sdk.backendconnector.vehicle.nar.geofence.GeofenceDefinitionList;
import com.bralator.sdk.geoutility.AALGeocoder;
import com.bralator.sdk.geoutility.AALLocation;
import com.bralator.sdk.geoutility.model.ResolvedAddress;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.Timestamp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit.client.Response;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The GeoFenceConnector that is used for communication with the geo-fencing backend service.
 */
public class GeofenceConnector extends AbstractSingleServiceConnector<GeofenceService> {

    /**
     * Null means no entry count is given; the value is passed to the service unchanged.
     */
    private static final Integer DEFAULT_ALERT_ENTRY_COUNT = null;
    /**
     * Upper bound on the number of addresses asked from the geocoder for each definition's centre
     * point.
     */
    public static final int FIVE_VALUES = 5;

    /**
     * Used for parsing the Address from the Geofence coordinates.
     */
    @Inject
    AALGeocoder mAALGeocoder;

    /**
     * Only the constructor takes BackendManager; mAALGeocoder is set by field injection
     * afterwards, so it is still null while this constructor runs.
     */
    @Inject
    public GeofenceConnector(BackendManager pBackendManager) {
        super(pBackendManager);
    }

    @Override
    @BackendManager.Service
    protected String getServiceId() {
        return "geofencingService";
    }

    /**
     * The service method to obtain the current list of definitions for one or more geo-fences.
     * <p>
     * Requests the definition list with the acknowledged status.
     *
     * @param pVehicle The vehicle of Geofence definition list.
     */
    public Observable<Void> getDefinitionList(Vehicle pVehicle) {
        return getDefinitionList(pVehicle, "ACKNOWLEDGED");
    }

    /**
     * The service method to obtain the current list of definitions for one or more geo-fences
     * with the given status.
     *
     * @param pVehicle          The vehicle of Geofence definition list.
     * @param pDefinitionStatus the status of the geofence (queued, active and so on)
     */
    public Observable<Void> getDefinitionList(final Vehicle pVehicle, @AbstractNarDefinitionList.DefinitionListStatus final String pDefinitionStatus) {

        final String vin = pVehicle.getVehicleIdentificationNumber().getIdentifier();
        // The retry sits before map, so the mapper also handles a response obtained after a token
        // refresh. PersistVehicle runs only on completion, so the vehicle is not persisted if the
        // call still fails.
        return getService().getDefinitionList(vin, pDefinitionStatus).
                onErrorResumeNext(new RetryGetDefinitionListIfTokenExpired(getService(), vin, pDefinitionStatus)).
                map(new SetGeofenceDefinitionListMapper(pVehicle)).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).
                doOnCompleted(new PersistVehicle(pVehicle));
    }

    /**
     * The service method to obtain definition list request id status.
     *
     * @param pVehicle          The vehicle of Geofence definition list.
     * @param pDefinitionListId definition list request id to check for status (for active and so on).
     */
    public Observable<Void> getRequestStatus(final Vehicle pVehicle, final String pDefinitionListId) {

        final String vin = pVehicle.getVehicleIdentificationNumber().getIdentifier();
        // pDefinitionListId is used in the mapper's equals call, so it must not be null.
        return getService().getRequestStatus(vin, pDefinitionListId)
                .onErrorResumeNext(new RetryGetRequestStatusIfTokenExpired(getService(), vin, pDefinitionListId)).
                        map(new SetGeofenceDefinitionListStatusMapper(pVehicle, pDefinitionListId)).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).
                        doOnCompleted(new PersistVehicle(pVehicle));
    }

    /**
     * This is the service method to send a list of geofences definitions to the server.
     *
     * @param pVehicle        The vehicle of Geofence definition to be send to the server.
     * @param pDefinitionList the geofence definition list to send.
     */
    public Observable<Void> sendDefinitionList(final Vehicle pVehicle, final GeofenceDefinitionList pDefinitionList) {

        final String vin = pVehicle.getVehicleIdentificationNumber().getIdentifier();
        final GeofenceDefinitionListRequest geofenceDefinitionListRequest = new GeofenceDefinitionListRequest(pDefinitionList);

        // The same request object is reused if the call is retried after the token expires.
        return getService().setDefinitionList(vin, geofenceDefinitionListRequest).onErrorResumeNext(new RetrySetDefinitionListIfTokenExpired(getService(), vin, geofenceDefinitionListRequest)).
                map(new SetGeofenceDefinitionListMapper(pVehicle)).
                subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).
                doOnCompleted(new PersistVehicle(pVehicle));
    }

    /**
     * Service method to obtain the list of entries declared for the received event.
     *
     * @param pVehicle The vehicle that was used to get the Geofence alerts.
     */
    public Observable<Void> getAlerts(final Vehicle pVehicle) {
        return getAlerts(pVehicle, DEFAULT_ALERT_ENTRY_COUNT);
    }

    /**
     * The service method to obtain the list of entries declared for the received event.
     *
     * @param pVehicle    The vehicle that was used to get the Geofence alerts.
     * @param pEntryCount The total amount of entries which should be returned, may be null.
     */
    public Observable<Void> getAlerts(final Vehicle pVehicle, final Integer pEntryCount) {
        final String vin = pVehicle.getVehicleIdentificationNumber().getIdentifier();
        return getService().getAlerts(vin, pEntryCount).
                onErrorResumeNext(new RetryGetAlertsIfTokenExpired(getService(), vin, pEntryCount)).
                map(new SetGeofenceAlertsMapper(pVehicle)).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).
                doOnCompleted(new PersistVehicle(pVehicle));
    }

    /**
     * This service method deletes/removes an alert of the geo-fence service.
     * <p>
     * If token expired it tries to get new one and retry again
     *
     * @param pVehicle The vehicle of the definition to be deleted.
     * @param pId      The geofence alert id to get deleted.
     */
    public Observable<NarAlertDeletionResponse> deleteAlert(final Vehicle pVehicle, final String pId) {

        final String vin = pVehicle.getVehicleIdentificationNumber().getIdentifier();
        // No PersistVehicle step here, because the mapper only builds a NarAlertDeletionResponse
        // and does not change the vehicle.
        return getService().deleteAlert(vin, pId).onErrorResumeNext(new RetryDeleteAlertIfTokenExpired(getService(), vin, pId)).
                map(new NarAlertDeleteStatusCodeMapper(pId)).
                subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
    }

    /**
     * This service method deletes/removes all the given alert IDs of the geo-fence service.
     *
     * @param pVehicle The vehicle of the definition.
     * @param pIds     The geofence alert ids to get deleted.
     */
    public Observable<NarAlertDeletionResponse> deleteAlerts(final Vehicle pVehicle, final List<String> pIds) {

        // The ids are deleted one after another in list order. An empty list completes without
        // emitting anything.
        Observable<String> observableId = Observable.from(pIds);

        // Each map step blocks until its deletion finishes, so n ids give n sequential requests
        // and n results in the same order.
        return observableId.map(new DeleteEachAlert(pVehicle)).
                subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
    }

    /**
     * Sets the status from the request status response to the vehicle's
     * {@link GeofenceDefinitionList} if its id matches the given definition list id.
     */
    private class SetGeofenceDefinitionListStatusMapper extends VehicleVoidMapper<RequestStatusResponse> {

        private final String mDefinitionListId;

        SetGeofenceDefinitionListStatusMapper(Vehicle pVehicle, String pDefinitionListId) {
            super(pVehicle);
            this.mDefinitionListId = pDefinitionListId;
        }

        @Override
        public Void call(RequestStatusResponse requestStatusResponse) {
            String definitionListId = mDefinitionListId;
            GeofenceDefinitionList geofenceList = mVehicle.getGeofenceDefinitionList();

            // A status only updates the vehicle's stored list when the ids match; a status for a
            // list that has since been replaced is dropped.
            if (geofenceList != null && definitionListId.equals(geofenceList.getId())) {
                geofenceList.setStatus(requestStatusResponse.getStatus());
            }
            return super.call(requestStatusResponse);
        }
    }

    /**
     * This is a helper class which will try to repeat the
     * {@link GeofenceService#getRequestStatus(String, String)} with a new token.
     */
    private class RetryGetRequestStatusIfTokenExpired extends AbstractGeofenceRetryIfTokenExpired<RequestStatusResponse> {

        private final String mDefinitionListId;

        RetryGetRequestStatusIfTokenExpired(GeofenceService pGeofenceService, String pVin, String pDefinitionListId) {
            super(pGeofenceService, pVin);
            mDefinitionListId = pDefinitionListId;
        }

        @Override
        public Observable<RequestStatusResponse> retry() {
            return mGeofenceService.getRequestStatus(mVin, mDefinitionListId);
        }
    }


    /**
     * Transforms the definition list response into a {@link GeofenceDefinitionList}
     * and sets it to the {@link Vehicle}.
     */
    private class SetGeofenceDefinitionListMapper extends VehicleVoidMapper<GeofenceDefinitionListResponse> {

        SetGeofenceDefinitionListMapper(Vehicle pVehicle) {
            super(pVehicle);
        }

        /**
         * This call will set the correct {@link GeofenceDefinitionList} to the {@link Vehicle}.
         */
        @Override
        public Void call(GeofenceDefinitionListResponse pGeofenceDefinitionListResponse) {

            GeofenceDefinitionListResponse.GeofenceDefinitionList definitionListResponse = pGeofenceDefinitionListResponse.getGeofenceDefinitionList();

            // A response without a definition list clears the vehicle's list instead of keeping
            // the old one.
            if (definitionListResponse == null) {
                mVehicle.setGeofenceDefinitionList(null);
            } else {
                ArrayList<GeofenceDefinition> geofenceDefinitions = new ArrayList<>();
                // A missing definitions container gives an empty list, not null.
                if (definitionListResponse.getGeofenceDefinitions() != null) {
                    for (GeofenceDefinitionListResponse.GeofenceDefinitionList.GeofenceDefinitions.GeofenceDefinition definitionResponse :
                            definitionListResponse.getGeofenceDefinitions().getGeofenceDefinition()) {
                        geofenceDefinitions.add(createGeofenceDefinition(definitionResponse));
                    }
                }
                // The update and sync timestamps each come from a separate now() call, so they can
                // differ slightly.
                Timestamp lastUpdateTimestamp = Timestamp.createFromNow();
                GeofenceDefinitionList geofenceDefList = new GeofenceDefinitionList(definitionListResponse.getId(),
                        definitionListResponse.getType(),
                        definitionListResponse.getStatus(),
                        lastUpdateTimestamp,
                        geofenceDefinitions);

                geofenceDefList.setLastSyncedTimestamp(Timestamp.createFromNow());
                mVehicle.setGeofenceDefinitionList(geofenceDefList);
            }
            return super.call(pGeofenceDefinitionListResponse);
        }

        private GeofenceDefinition createGeofenceDefinition(GeofenceDefinitionListResponse.GeofenceDefinitionList.GeofenceDefinitions.GeofenceDefinition pGeofenceDefinition) {
            AbstractNarDefinition.SimpleSchedule schedule;
            AbstractNarDefinitionListResponse.AbstractNarDefinitionList.AbstractNarDefinition.SimpleSchedule simpleScheduleResponse = pGeofenceDefinition.getSimpleSchedule();
            AbstractNarDefinition.PeriodicSchedule periodicSchedule;
            AbstractNarDefinitionListResponse.AbstractNarDefinitionList.AbstractNarDefinition.PeriodicSchedule periodicScheduleResponse = pGeofenceDefinition.getPeriodicSchedule();

            GeofenceDefinition.Area area;
            CircleAreaWithRotation circleArea;
            GeofenceDefinitionListResponse.GeofenceDefinitionList.GeofenceDefinitions.GeofenceDefinition.Area areaResponse = pGeofenceDefinition.getArea();
            // The area and its ellipse are read without null checks, so every definition must
            // carry both.
            GeofenceDefinitionListResponse.GeofenceDefinitionList.GeofenceDefinitions.GeofenceDefinition.Area.EllipseArea ellipseAreaResonse = areaResponse.getEllipseArea();
            // A true ellipse is only logged. The first radius is always used as the circle radius;
            // for example, radii 100 and 200 give a 100 m circle.
            if (ellipseAreaResonse.getFirstRadiusInMeters() != ellipseAreaResonse.getSecondRadiusInMeters()) {
                L.e("The server responded an ellipse, not a circle (first radius is different than the second radius)! Still taking the value of first radius for the circle.");
            }
            circleArea = new CircleAreaWithRotation(
                    new AALLocation(ellipseAreaResonse.getLatitudeE6(), ellipseAreaResonse.getLongitudeE6()),
                    ellipseAreaResonse.getRotationAngleInDegrees(),
                    ellipseAreaResonse.getFirstRadiusInMeters());

            area = new GeofenceDefinition.Area(areaResponse.getZoneType(), circleArea);
            schedule = AbstractNarDefinition.SimpleSchedule.createFromSimpleScheduleResponse(simpleScheduleResponse);
            periodicSchedule = AbstractNarDefinition.PeriodicSchedule.createFromPeriodicScheduleResponse(periodicScheduleResponse);

            GeofenceDefinition geofenceDefinition = new GeofenceDefinition(pGeofenceDefinition.getId(), pGeofenceDefinition.getDefinitionName(), pGeofenceDefinition.isActive(),
                    schedule, periodicSchedule, area);

            // A fresh location is built from the centre point and passed to the geocoder.
            AALLocation location = new AALLocation(geofenceDefinition.getArea().getCircleAreaWithRotation().getCenterPointLocation().getLatitude(),
                    geofenceDefinition.getArea().getCircleAreaWithRotation().getCenterPointLocation().getLongitude());
            try {
                // Blocking geocoder call made once per definition while mapping, so a list of n
                // definitions makes n sequential lookups on the mapping thread.
                List<ResolvedAddress> address = mAALGeocoder.addressForLocationBlocking(location, FIVE_VALUES);
                if (!address.isEmpty()) {
                    // take the first address with a valid location
                    for (ResolvedAddress resolvedAddress : address) {
                        // Addresses are taken in geocoder order; results with a missing or invalid
                        // location are skipped. If none qualify, the parsed location stays unset.
                        if (resolvedAddress.getLocation() != null && resolvedAddress.getLocation().isValid()) {
                            geofenceDefinition.setParsedLocation(resolvedAddress.getAddressLinesWithoutCountry());
                            break;
                        }
                    }
                }
            } catch (IOException e) {
                // A geocoder failure is only logged; the definition is still returned without a
                // parsed location.
                L.d("failed to parse the location, will try to do it on show the list again");
            }

            return geofenceDefinition;
        }
    }

    /**
     * This is a helper class which will try to repeat the
     * {@link GeofenceService#getDefinitionList(String, String)} with a new token.
     */
    private class RetryGetDefinitionListIfTokenExpired extends AbstractGeofenceRetryIfTokenExpired<GeofenceDefinitionListResponse> {

        @AbstractNarDefinitionList.DefinitionListStatus
        private final String mStatus;

        RetryGetDefinitionListIfTokenExpired(GeofenceService pGeofenceService, String pVin,
                                             @AbstractNarDefinitionList.DefinitionListStatus String pStatus) {
            super(pGeofenceService, pVin);
            this.mStatus = pStatus;
        }

        @Override
        public Observable<GeofenceDefinitionListResponse> retry() {
            return mGeofenceService.getDefinitionList(mVin, mStatus);
        }
    }

    /**
     * This is a helper class which will try to repeat the
     * {@link GeofenceService#setDefinitionList(String, GeofenceDefinitionListRequest)} with a new token.
     */
    private class RetrySetDefinitionListIfTokenExpired extends AbstractGeofenceRetryIfTokenExpired<GeofenceDefinitionListResponse> {

        private final GeofenceDefinitionListRequest mGeofenceDefinitionListRequest;

        RetrySetDefinitionListIfTokenExpired(GeofenceService pGeofenceService, String pVin, GeofenceDefinitionListRequest pGeofenceDefinitionListRequest) {
            super(pGeofenceService, pVin);
            this.mGeofenceDefinitionListRequest = pGeofenceDefinitionListRequest;
        }

        @Override
        public Observable<GeofenceDefinitionListResponse> retry() {
            return mGeofenceService.setDefinitionList(mVin, mGeofenceDefinitionListRequest);
        }
    }

    /**
     * This class will make the retry logic when the Token is invalid/expired for Geofencing service.
     *
     * @param <T> the return type.
     */
    private abstract class AbstractGeofenceRetryIfTokenExpired<T> extends AbstractRetryIfTokenExpired<T> {

        protected final GeofenceService mGeofenceService;
        protected final String mVin;

        AbstractGeofenceRetryIfTokenExpired(GeofenceService pGeofenceService, String pVin) {
            this.mGeofenceService = pGeofenceService;
            this.mVin = pVin;
        }
    }

    /**
     * Transforms the alert response into {@link GeofenceAlert} objects and sets them to the {@link Vehicle}.
     */
    private class SetGeofenceAlertsMapper extends VehicleVoidMapper<GeofenceAlertResponse> {

        SetGeofenceAlertsMapper(Vehicle pVehicle) {
            super(pVehicle);
        }

        /**
         * This call will set the correct {@link GeofenceAlert} list to the {@link Vehicle}.
         */
        @Override
        public Void call(GeofenceAlertResponse pGeofenceAlertResponse) {

            GeofenceAlertResponse.GeofenceAlerts geofenceAlertsResponse = pGeofenceAlertResponse.getGeofenceAlerts();

            if (geofenceAlertsResponse == null) {
                // A response without alerts passes null to the vehicle.
                mVehicle.setOrUpdateGeofenceAlerts(null);
            } else {
                // The alert array is used without a null check, so an alerts object must always
                // carry an array, possibly empty.
                GeofenceAlertResponse.GeofenceAlerts.GeofenceAlert[] geofenceAlertResponses = geofenceAlertsResponse.getGeofenceAlerts();

                // Alerts keep the order of the response array.
                ArrayList<GeofenceAlert> geofenceAlerts = new ArrayList<>(geofenceAlertResponses.length);

                for (GeofenceAlertResponse.GeofenceAlerts.GeofenceAlert geofenceAlertResponse : geofenceAlertResponses) {
                    GeofenceAlert geofenceAlert = new GeofenceAlert(geofenceAlertResponse.getId(),
                            geofenceAlertResponse.getDefinitionName(),
                            new Timestamp(geofenceAlertResponse.getOccurrenceDateTimeInUtc()),
                            AbstractNarAlert.LocationOfAlert.createFromLocationOfArtResponse(geofenceAlertResponse.getLocationOfAlert()),
                            geofenceAlertResponse.getAlertType());

                    geofenceAlerts.add(geofenceAlert);
                }
                mVehicle.setOrUpdateGeofenceAlerts(geofenceAlerts);
            }
            return super.call(pGeofenceAlertResponse);
        }
    }

    /**
     * This is a helper class which will try to repeat the
     * {@link GeofenceService#getAlerts(String, java.lang.Integer)} with a new token.
     */
    private class RetryGetAlertsIfTokenExpired extends AbstractGeofenceRetryIfTokenExpired<GeofenceAlertResponse> {

        private final Integer mEntryCount;

        RetryGetAlertsIfTokenExpired(GeofenceService pGeofenceService, String pVin, Integer pEntryCount) {
            super(pGeofenceService, pVin);
            this.mEntryCount = pEntryCount;
        }

        @Override
        public Observable<GeofenceAlertResponse> retry() {

            return mGeofenceService.getAlerts(mVin, mEntryCount);
        }
    }

    /**
     * Turns one alert id into one deletion result by running deleteAlert synchronously.
     */
    private class DeleteEachAlert implements Func1<String, NarAlertDeletionResponse> {

        private final Vehicle mVehicle;

        private DeleteEachAlert(Vehicle pVehicle) {
            mVehicle = pVehicle;
        }

        @Override
        public NarAlertDeletionResponse call(String pId) {
            // onErrorReturn turns a failed deletion into a response that carries the error, so one
            // failing id does not stop the remaining ids in deleteAlerts.
            return deleteAlert(mVehicle, pId).onErrorReturn(new NarAlertDeleteErrorResume(pId)).toBlocking().first();
        }
    }

    /**
     * This is a helper class which will try to repeat the
     * {@link GeofenceService#deleteAlert(String, String)} with a new token.
     */
    private class RetryDeleteAlertIfTokenExpired extends AbstractGeofenceRetryIfTokenExpired<Response> {

        private final String mId;

        RetryDeleteAlertIfTokenExpired(GeofenceService pGeofenceService, String pVin, String pId) {
            super(pGeofenceService, pVin);
            this.mId = pId;
        }

        @Override
        public Observable<Response> retry() {

            return mGeofenceService.deleteAlert(mVin, mId);
        }
    }

    /**
     * This class will try to convert error to the normal {@link NarAlertDeletionResponse} object.
     */
    private class NarAlertDeleteErrorResume implements Func1<Throwable, NarAlertDeletionResponse> {

        private final String mId;

        private NarAlertDeleteErrorResume(String pId) {
            this.mId = pId;
        }

        @Override
        public NarAlertDeletionResponse call(Throwable pThrowable) {
            // Keeps the id with the error, so callers can tell which alert failed.
            return new NarAlertDeletionResponse(mId, pThrowable);
        }
    }
}
