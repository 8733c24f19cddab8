/*
 * Wraps the picture navigation backend service into RxJava streams keyed by a vehicle's
 * identification number: listing picture ids, downloading, deleting and uploading pictures. Each
 * public method builds a service call, attaches an error handler from one of the nested
 * AbstractRetryIfTokenExpired subclasses, then sets both subscription and delivery to the io
 * scheduler. Each handler keeps the arguments of the original call so its retry() can build the
 * same request again.
 */
package com.bralator.sdk.backendconnector.connector;

import com.bralator.sdk.backendconnector.config.BackendManager;
import com.bralator.sdk.backendconnector.response.AudiPictureNavInfoResponse;
import com.bralator.sdk.backendconnector.response.PictureIdResponse;
import com.bralator.sdk.backendconnector.service.PictureNavigationService;
import com.bralator.sdk.backendconnector.transform.retry.AbstractRetryIfTokenExpired;
import com.bralator.sdk.utility.destinations.PointOfInterest;
import com.bralator.sdk.utility.vehicle.IVehicle;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

import retrofit.client.Response;
import retrofit.mime.TypedFile;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PictureNavigationConnector extends AbstractSingleServiceConnector<PictureNavigationService> {

    @Inject
    public PictureNavigationConnector(BackendManager pBackendManager) {
        super(pBackendManager);
    }

    @Override
    protected
    @BackendManager.Service
    String getServiceId() {
        return "pictureNavigationService";
    }

    /**
     * Returns the picture ids listed in the vehicle's picture navigation info, or a stream with no
     * items when no service is available.
     */
    public Observable<List<String>> getPictureIds(final IVehicle pVehicle) {
        PictureNavigationService service = getService();
        if (service != null) {
            // The error handler sits before map, so a response obtained through the retry is also
            // reduced to its picture list; observeOn and subscribeOn both use Schedulers.io, so
            // the request and the emissions run on io threads.
            return service
                .getPictureNavigationInfo(pVehicle.getVehicleIdentificationNumber().getIdentifier())
                .onErrorResumeNext(new RetryGetPictureNavigationInfoIfTokenExpired(service, pVehicle))
                .map(new Func1<AudiPictureNavInfoResponse, List<String>>() {
                    @Override
                    public List<String> call(AudiPictureNavInfoResponse audiPictureNavInfoResponse) {
                        return audiPictureNavInfoResponse.getPictures();
                    }
                })
                .observeOn(Schedulers.io())
               .subscribeOn(Schedulers.io());
        } else {
            // Reached when getService() returns null: the caller gets an Observable that completes
            // at once with no items and no request is made.
            return Observable.empty();
        }
    }

    /**
     * Downloads one picture as a raw Retrofit Response for the given vehicle and picture id; the
     * retry handler is given its own getService() result together with the same vehicle and id.
     */
    public Observable<Response> getPicture(final IVehicle pVehicle, final String pPictureId) {
        return getService()
                .getPicture(pVehicle.getVehicleIdentificationNumber().getIdentifier(), pPictureId)
                .onErrorResumeNext(new RetryGetPictureIfTokenExpired(getService(), pVehicle, pPictureId))
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Deletes the picture of the point of interest, identified by pPointOfInterest.getId(); the
     * Observable carries no value, only completion or an error.
     */
    public Observable<Void> deletePicture(
            final IVehicle pVehicle,
            final PointOfInterest pPointOfInterest) {

        return getService()
                .deletePicture(pVehicle.getVehicleIdentificationNumber().getIdentifier(), pPointOfInterest.getId())
                .onErrorResumeNext(new RetryDeletePictureIfTokenExpired(getService(), pVehicle, pPointOfInterest))
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Uploads the file whose path the point of interest holds, by delegating to the path-based
     * overload below.
     */
    public Observable<PictureIdResponse> addPicture(
            final IVehicle pVehicle,
            final PointOfInterest pPointOfInterest) {

        return addPicture(pVehicle, pPointOfInterest.getPictureFilePath());
    }

   public Observable<PictureIdResponse> addPicture(
            final IVehicle pVehicle,
            final String pImagePath) {

        // In Retrofit's TypedFile the first argument is the MIME type sent with the part, and the
        // File wraps the given path.
        TypedFile file = new TypedFile("image_data", new File(pImagePath));
        // Emits the backend's PictureIdResponse for the upload; the retry handler receives the
        // path rather than this TypedFile and builds its own.
        return getService()
                .addPicture(pVehicle.getVehicleIdentificationNumber().getIdentifier(), file)
                .onErrorResumeNext(new RetryAddPictureIfTokenExpired(getService(), pVehicle, pImagePath))
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Supplies, through retry(), the same picture navigation info request for the vehicle and
     * service captured at construction.
     */
    private class RetryGetPictureNavigationInfoIfTokenExpired extends
        AbstractRetryIfTokenExpired<AudiPictureNavInfoResponse> {

        private final PictureNavigationService mPictureNavigationService;
        private final IVehicle mVehicle;

        RetryGetPictureNavigationInfoIfTokenExpired(
            PictureNavigationService pPictureNavigationService,
            IVehicle pVehicle) {
            mPictureNavigationService = pPictureNavigationService;
            mVehicle = pVehicle;
        }

        @Override
        public Observable<AudiPictureNavInfoResponse> retry() {
            return mPictureNavigationService
                .getPictureNavigationInfo(mVehicle.getVehicleIdentificationNumber().getIdentifier());
        }
    }

    /**
     * Retry counterpart of getPicture: keeps the service, vehicle and picture id so retry()
     * rebuilds the identical download request.
     */
    public class RetryGetPictureIfTokenExpired extends AbstractRetryIfTokenExpired<Response> {

        private final PictureNavigationService mPictureNavigationService;
        private final IVehicle mVehicle;
        private final String mPictureId;

        RetryGetPictureIfTokenExpired(PictureNavigationService pPictureNavigationService, IVehicle pVehicle, String pPictureId) {
            mPictureNavigationService = pPictureNavigationService;
            mVehicle = pVehicle;
            mPictureId = pPictureId;
        }

        @Override
        public Observable<Response> retry() {
            return mPictureNavigationService.getPicture(mVehicle.getVehicleIdentificationNumber().getIdentifier(), mPictureId);
        }
    }

    /**
     * Retry counterpart of deletePicture; the point of interest is kept and its id is read again
     * each time retry() runs.
     */
    private class RetryDeletePictureIfTokenExpired extends AbstractRetryIfTokenExpired<Void> {

        private final PictureNavigationService mPictureNavigationService;
        private final IVehicle mVehicle;
        private final PointOfInterest mPointOfInterest;

        RetryDeletePictureIfTokenExpired(PictureNavigationService pPictureNavigationService, IVehicle pVehicle, PointOfInterest pPointOfInterest) {
            mPictureNavigationService = pPictureNavigationService;
            mVehicle = pVehicle;
            mPointOfInterest = pPointOfInterest;
        }

        @Override
        public Observable<Void> retry() {
            return mPictureNavigationService.deletePicture(mVehicle.getVehicleIdentificationNumber().getIdentifier(), mPointOfInterest.getId());
        }
    }

    private class RetryAddPictureIfTokenExpired extends AbstractRetryIfTokenExpired<PictureIdResponse> {

        private final PictureNavigationService mPictureNavigationService;
        private final IVehicle mVehicle;
        private final String mImagePath;

        RetryAddPictureIfTokenExpired(PictureNavigationService pService, IVehicle pVehicle, String pImagePath) {
            mPictureNavigationService = pService;
            mVehicle = pVehicle;
            mImagePath = pImagePath;
        }

        @Override
        public Observable<PictureIdResponse> retry() {
            // A new TypedFile is built from the stored path on each retry() call, in the same way
            // addPicture builds the original upload.
            TypedFile file = new TypedFile("image_data", new File(mImagePath));
            return mPictureNavigationService.addPicture(mVehicle.getVehicleIdentificationNumber().getIdentifier(), file);
        }
    }
}
