/*
 * Talks to the backend service registered as "poiNavigationService" to list, add and delete a
 * vehicle's points of interest, keying each call by the vehicle's identification number. Each
 * public method fetches the service from the superclass and returns an empty Observable when there
 * is none. Otherwise it attaches a retry handler through onErrorResumeNext and moves the work onto
 * the io scheduler. Listing also converts the raw response into PointOfInterest objects through
 * PointOfInterestsMapper, tagging each one with the caller's authority. The retry types are inner
 * classes, so they can reach getService() or reuse a service captured earlier when the retry runs.
 */
package com.bralator.sdk.backendconnector.connector;

import com.bralator.sdk.backendconnector.config.BackendManager;
import com.bralator.sdk.backendconnector.request.AddPointOfInterestRequest;
import com.bralator.sdk.backendconnector.response.AudiPointOfInterestsResponse;
import com.bralator.sdk.backendconnector.response.PoiIdResponse;
import com.bralator.sdk.backendconnector.service.OnlineDestinationsService;
import com.bralator.sdk.backendconnector.transform.retry.AbstractRetryIfTokenExpired;
import com.bralator.sdk.utility.destinations.PointOfInterest;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.vehicle.IVehicle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class OnlineDestinationsConnector extends AbstractSingleServiceConnector<OnlineDestinationsService> {

    @Inject
    public OnlineDestinationsConnector(final BackendManager pBackendManager) {
        super(pBackendManager);
    }

    @Override
    @BackendManager.Service
    protected String getServiceId() {
        return "poiNavigationService";
    }

    /**
     * Because map comes after onErrorResumeNext, both the first response and a retried one pass
     * through the mapper. Mapping failures on single entries are handled inside the mapper and
     * never reach the retry handler.
     */
    public Observable<List<PointOfInterest>> getPointOfInterests(final IVehicle pVehicle, final String pAuthority) {

        final OnlineDestinationsService service = getService();

        // The retry handler gets a service instance fetched here, while the add and delete retries
        // fetch the service again at the moment they run.
        return service != null
                ? service.getPointOfInterests(pVehicle.getVehicleIdentificationNumber().getIdentifier())
                        .onErrorResumeNext(new RetryGetOnlineDestinationListIfTokenExpired(getService(), pVehicle))
                        .map(new PointOfInterestsMapper(pAuthority)).observeOn(Schedulers.io())
                        .subscribeOn(Schedulers.io()) : Observable.<List<PointOfInterest>> empty();
    }

    public Observable<PoiIdResponse> addPointOfInterest(final IVehicle pVehicle, final PointOfInterest pPointOfInterest) {

        // The request body is built once, and the same object is sent again if the call is
        // retried.
        final AddPointOfInterestRequest addPointOfInterestRequest = AddPointOfInterestRequest.create(pPointOfInterest);

        final String vehicleIdentification = pVehicle.getVehicleIdentificationNumber().getIdentifier();

        final OnlineDestinationsService service = getService();

        // A null service gives an Observable that completes without emitting, so subscribers see
        // neither a PoiIdResponse nor an error.
        return service != null
                ? service.addPointOfInterest(vehicleIdentification, addPointOfInterestRequest)
                        .onErrorResumeNext(new RetryAddPoiIfTokenExpired(vehicleIdentification, addPointOfInterestRequest))
                        .observeOn(Schedulers.io()).subscribeOn(Schedulers.io()) : Observable.<PoiIdResponse> empty();
    }

    public Observable<Void> deletePointOfInterest(final IVehicle pVehicle, final PointOfInterest pPointOfInterest) {
        final String vehicleIdentification = pVehicle.getVehicleIdentificationNumber().getIdentifier();
        // Deletion is keyed by the point of interest's own id, and the resulting Observable
        // carries no values, only completion or an error.
        final String poiIdToBeRemoved = pPointOfInterest.getId();

        final OnlineDestinationsService service = getService();

        return service != null
                ? service.deletePointOfInterest(vehicleIdentification, poiIdToBeRemoved)
                        .onErrorResumeNext(new RetryRemovePoiIfTokenExpired(vehicleIdentification, poiIdToBeRemoved))
                        .observeOn(Schedulers.io()).subscribeOn(Schedulers.io()) : Observable.<Void> empty();
    }

    /**
     * Converts the response into an unmodifiable list, reading only the first element of each
     * entry's navigation, address and person arrays.
     */
    private class PointOfInterestsMapper implements Func1<AudiPointOfInterestsResponse, List<PointOfInterest>> {

        private final String mAuthority;

        PointOfInterestsMapper(final String pAuthority) {
            mAuthority = pAuthority;
        }

        @Override
        public List<PointOfInterest> call(final AudiPointOfInterestsResponse pAudiPointOfInterestsResponse) {
            final List<PointOfInterest> pois = new ArrayList<>();

            for (final AudiPointOfInterestsResponse.Poi poiResponse : pAudiPointOfInterestsResponse.response.pois) {
                // An entry whose arrays are null or empty, or whose build() throws
                // IllegalArgumentException, is logged and skipped. For example, three entries
                // where the second has an empty mAddrData array produce a list of two.
                try {
                    pois.add(new PointOfInterest.Builder().id(poiResponse.mId).latitude(poiResponse.mNavData[0].mGeoPosLAT)
                            .longitude(poiResponse.mNavData[0].mGeoPosLON).geoType(poiResponse.mNavData[0].mType)
                            .street(poiResponse.mAddrData[0].mStreet).postal(poiResponse.mAddrData[0].mPostal)
                            .locality(poiResponse.mAddrData[0].mLocality).country(poiResponse.mAddrData[0].mCountry)
                            .addressType(poiResponse.mAddrData[0].mType).firstName(poiResponse.mPersData[0].mFirstName)
                            .name(poiResponse.mPersData[0].mLastName).provider(poiResponse.mProvider).authority(mAuthority).build());
                } catch (NullPointerException | IndexOutOfBoundsException | IllegalArgumentException e) {
                    L.w("Couldn't map poi response to PointOfInterest object", e);
                }
            }

            return Collections.unmodifiableList(pois);
        }
    }

    /**
     * Repeats the delete with the same VIN and POI id, looking up the service again at retry time
     * and completing empty if none is available.
     */
    private class RetryRemovePoiIfTokenExpired extends AbstractRetryIfTokenExpired<Void> {
        private final String mVin;
        private final String mPoiId;

        RetryRemovePoiIfTokenExpired(final String pVin, final String pPoiId) {
            mVin = pVin;
            mPoiId = pPoiId;
        }

        @Override
        public Observable<Void> retry() {
            final OnlineDestinationsService service = getService();

            return service != null ? service.deletePointOfInterest(mVin, mPoiId) : Observable.<Void> empty();
        }
    }

    /**
     * Requests the list again from the service captured at construction and returns the raw
     * response, because the caller's map already turns it into PointOfInterest objects.
     */
    private class RetryGetOnlineDestinationListIfTokenExpired extends AbstractRetryIfTokenExpired<AudiPointOfInterestsResponse> {

        private final OnlineDestinationsService mService;
        private final IVehicle mVehicle;

        RetryGetOnlineDestinationListIfTokenExpired(final OnlineDestinationsService pService, final IVehicle pVehicle) {
            mService = pService;
            mVehicle = pVehicle;
        }

        @Override
        public Observable<AudiPointOfInterestsResponse> retry() {
            return mService.getPointOfInterests(mVehicle.getVehicleIdentificationNumber().getIdentifier());
        }
    }

    /**
     * Sends the identical request object again under the same VIN, completing empty when no
     * service is available at retry time.
     */
    private class RetryAddPoiIfTokenExpired extends AbstractRetryIfTokenExpired<PoiIdResponse> {

        private final String mVin;
        private final AddPointOfInterestRequest mAddPointOfInterestRequest;

        public RetryAddPoiIfTokenExpired(final String pVin, final AddPointOfInterestRequest pAddPointOfInterestRequest) {
            mVin = pVin;
            mAddPointOfInterestRequest = pAddPointOfInterestRequest;
        }

        @Override
        public Observable<PoiIdResponse> retry() {
            final OnlineDestinationsService service = getService();

            return service != null ? service.addPointOfInterest(mVin, mAddPointOfInterestRequest) : Observable.<PoiIdResponse> empty();
        }
    }
}
