/*
 * Wraps two backend services in Rx chains that list, register, enrich and unregister a user's
 * vehicles, and uses a user-management connector for the user's own vehicle list and pairing. Most
 * public methods build an Observable that calls a service, maps the response onto a Vehicle, and
 * on error hands off to a small retry class whose retry() reissues the same request. Helper
 * functions such as AppendMetadata change the Vehicle passed in and pass it on, so the emitted
 * object is the caller's own instance. Chains run on the io scheduler, and getVehicleData, the
 * register flow and getAudiConnectInfoAndVehicleData persist the vehicle once the data is
 * attached.
 */
package com.bralator.sdk.backendconnector.connector;

import android.text.TextUtils;

import com.bralator.sdk.backendconnector.config.BackendManager;
import com.bralator.sdk.backendconnector.error.handling.IgnoreVehicleNotFoundException;
import com.bralator.sdk.backendconnector.response.VehicleCarIdResponse;
import com.bralator.sdk.backendconnector.response.VehicleDataResponse;
import com.bralator.sdk.backendconnector.response.VehicleInformationResponse;
import com.bralator.sdk.backendconnector.response.VehiclesResponse;
import com.bralator.sdk.backendconnector.service.CarService;
import com.bralator.sdk.backendconnector.service.VehicleManagementService;
import com.bralator.sdk.backendconnector.transform.BaseVehicleFunc1;
import com.bralator.sdk.backendconnector.transform.PersistVehicle;
import com.bralator.sdk.backendconnector.transform.retry.AbstractRetryIfTokenExpired;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.VehicleIdentificationNumber;
import com.bralator.sdk.backendconnector.vehicle.metadata.AudiConnectInfo;
import com.bralator.sdk.backendconnector.vehicle.metadata.PairingStatus;
import com.bralator.sdk.backendconnector.vehicle.metadata.VehicleMetadata;
import com.bralator.sdk.utility.injection.DaggerHelper;
import com.bralator.sdk.utility.logger.L;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * <h1>Car Connector</h1>
 * This class provides a convenient way to access the audi car api.
 */
public class CarConnector extends AbstractDoubleServiceConnector<CarService, VehicleManagementService> {

    /**
     * Used for the user-side calls: removing a vehicle, adding it to the user and adding pairing.
     * The retry classes call it again with the same VIN.
     */
    private final UserManagementConnector userManagementConnector;

    /**
     * The BackendManager is handed straight to the superclass; only the user-management connector
     * is kept here.
     */
    @Inject
    public CarConnector(BackendManager pBackendManager, UserManagementConnector userManagementConnector) {
        super(pBackendManager);
        this.userManagementConnector = userManagementConnector;
    }

    /**
     * Load the vehicles for the current user from the backend.
     *
     * @return Observable emitting all vehicles that are registered for this user.
     */
    public Observable<Vehicle> getVehicles() {
        // getUserVINs yields a response that VehicleMapper flattens, so the Observable emits one
        // Vehicle per usable entry. Unlike the other calls, no token-expiry retry is attached
        // here.
        return getService()
                .getUserVINs()
                .flatMap(new VehicleMapper());
    }

    /**
     * Fetches metadata by car service id, stores it on the given vehicle and emits that same
     * instance. The retry sits before AppendMetadata, so metadata from a retried call is attached
     * the same way. Persisting is tied to doOnCompleted, so it runs once after the last item and
     * not at all if the chain ends in error.
     */
    public Observable<Vehicle> getVehicleData(final Vehicle vehicle) {
        String csid = vehicle.getCarServiceId();
        return getService()
                .getVehicleData(csid)
                .map(new VehicleMetadataMapper())
                .onErrorResumeNext(new RetryVehicleDataIfTokenExpired(getService(), csid))
                .map(new AppendMetadata(vehicle))
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .doOnCompleted(new PersistVehicle(vehicle));
    }

    /**
     * Register a new vehicle for the current user
     *
     * @param vehicleIdentificationNumber The vin of the vehicle to register.
     * @return Observable containing the new registered vehicle
     */
    public Observable<Vehicle> registerVehicle(VehicleIdentificationNumber vehicleIdentificationNumber) {
        // The order of steps matters: registerVIN yields the csid that every later step needs,
        // then come connect info, metadata, the user link with pairing, and a final persist. The
        // token retry covers only registerVIN and the csid mapping because it comes before the
        // flatMaps; later failures reach the subscriber. getVehicleData inside FetchMetaDataFunc
        // already persists on completion, and PersistVehicleFunc persists again after the pairing
        // status is set.
        return getService()
                .registerVIN(new Object(), vehicleIdentificationNumber.getIdentifier())
                .map(new VehicleCsidMapper(vehicleIdentificationNumber))
                .onErrorResumeNext(new RetryRegisterVehicleIfTokenExpired(getService(), vehicleIdentificationNumber))
                .flatMap(new LoadAudiConnectInfoDataFunc())
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .flatMap(new FetchMetaDataFunc())
                .flatMap(new AddVehicleToUserAndAddPairingCodeFunc())
                .flatMap(new PersistVehicleFunc());
    }

    /**
     * Unregister the vehicle from the backend.
     *
     * @param vehicle The vehicle to unregister.
     * @return Observable void, when successful.
     */
    public Observable<Void> unregisterVehicle(Vehicle vehicle) {
        // Both ids are read up front: the VIN drives the user-side removal and the csid drives the
        // later car service unregister.
        VehicleIdentificationNumber vin = vehicle.getVehicleIdentificationNumber();
        final String csid = vehicle.getCarServiceId();
        // The user-side removal runs first. Its errors go to the token retry, and whatever still
        // fails goes to IgnoreVehicleNotFoundException. UnregisterCsidFunc then runs for each item
        // the removal stream emits, with its own retry.
        return userManagementConnector
                .removeVehicle(vin)
                .onErrorResumeNext(new RetryRemoveVehicleIfTokenExpired(userManagementConnector, vin))
                .onErrorResumeNext(new IgnoreVehicleNotFoundException())
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .flatMap(new UnregisterCsidFunc(csid));
    }

    /**
     * Unlike registration, connect-info errors never end this chain: after the token retry, any
     * remaining error is replaced by an ERROR info object, so the status is still set and metadata
     * is still fetched. The vehicle is persisted inside getVehicleData and again when this chain
     * completes.
     */
    public Observable<Vehicle> getAudiConnectInfoAndVehicleData(final Vehicle vehicle) {
        String vin = vehicle.getVehicleIdentificationNumber().getIdentifier();
        return getService2()
                .getVehicleInformation(vin)
                .map(new AudiConnectInfoMapper())
                .onErrorResumeNext(new RetryGetVehicleInformationIfTokenExpired(vin))
                .onErrorResumeNext(Observable.just(new AudiConnectInfo(AudiConnectInfo.Info.ERROR)))
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .map(new AppendAudiConnectStatus(vehicle))
                .flatMap(new FetchMetaDataFunc())
                .doOnCompleted(new PersistVehicle(vehicle));
    }

    @BackendManager.Service
    @Override
    protected String getServiceId() {
        return "carService";
    }

    @BackendManager.Service
    @Override
    public String getService2Id() {
        return "vehicleManagementService";
    }

    /**
     * Turns one VehiclesResponse into a stream of injected Vehicle objects. An entry is skipped
     * only when both vin and csid are empty. For example, an empty vin with a csid present still
     * yields a Vehicle built with an empty VIN.
     */
    private class VehicleMapper implements Func1<VehiclesResponse, Observable<Vehicle>> {
        @Override
        public Observable<Vehicle> call(VehiclesResponse pVehiclesResponse) {
            List<Vehicle> vehicles = new ArrayList<>();
            Vehicle vehicle;
            for (VehiclesResponse.Vehicle responseVehicle : pVehiclesResponse.response.vehicles) {
                String vin = responseVehicle.vin;
                String identifier = responseVehicle.csid;

                if (TextUtils.isEmpty(vin) && TextUtils.isEmpty(identifier)) {
                    L.e("Ignoring vehicle because vin or identifier == null… corrupt vehicle detected");
                } else {
                    vehicle = new Vehicle(new VehicleIdentificationNumber(vin), identifier);
                    DaggerHelper.inject(vehicle);
                    vehicles.add(vehicle);
                }
            }

            return Observable.from(vehicles);
        }
    }

    /**
     * Builds the Vehicle for a registration from the VIN given up front and the csid the backend
     * returned. When the csid is empty it logs and returns null instead of a Vehicle, and that
     * null is what the map step emits.
     */
    private class VehicleCsidMapper implements Func1<VehicleCarIdResponse, Vehicle> {

        private final VehicleIdentificationNumber mVehicleIdentificationNumber;

        VehicleCsidMapper(VehicleIdentificationNumber pVehicleIdentificationNumber) {
            mVehicleIdentificationNumber = pVehicleIdentificationNumber;
        }

        @Override
        public Vehicle call(VehicleCarIdResponse pVehicleCarIdResponse) {
            Vehicle vehicle = null;
            String csid = pVehicleCarIdResponse.registerVINResponse.csid;
            if (!TextUtils.isEmpty(csid)) {
                vehicle = new Vehicle(mVehicleIdentificationNumber, csid);
                DaggerHelper.inject(vehicle);
            } else {
                L.e("csid == null, ignoring vehicle…");
            }
            return vehicle;
        }
    }

    /**
     * Reduces a vehicle data response to a description, an image URL and a model coding, and
     * tolerates a missing link at any level of the nested response.
     */
    private class VehicleMetadataMapper implements Func1<VehicleDataResponse, VehicleMetadata> {

        private static final String PRIMARY_IMAGE_TYPE = "MS_MY5";
        private static final String SECONDARY_IMAGE_TYPE = "MS_MY5_LEGACY";

        @Override
        public VehicleMetadata call(VehicleDataResponse pVehicleDataResponse) {
            return new VehicleMetadata(
                    grabDescription(pVehicleDataResponse.response),
                    grabImageUrl(pVehicleDataResponse.response),
                    grabModelCoding(pVehicleDataResponse.response));
        }

        /**
         * Returns an empty string rather than null when response, vehicleSpecification,
         * modelCoding or name is missing.
         */
        private String grabDescription(VehicleDataResponse.Response pResponse) {
            if (pResponse != null && pResponse.vehicleSpecification != null
                    && pResponse.vehicleSpecification.modelCoding != null
                    && pResponse.vehicleSpecification.modelCoding.name != null) {
                return pResponse.vehicleSpecification.modelCoding.name;
            }
            return "";
        }

        /**
         * Uses the same null-safe walk as grabDescription but reads value; a missing value also
         * gives an empty string.
         */
        private String grabModelCoding(VehicleDataResponse.Response pResponse) {
            if (pResponse != null && pResponse.vehicleSpecification != null
                    && pResponse.vehicleSpecification.modelCoding != null
                    && pResponse.vehicleSpecification.modelCoding.value != null) {
                return pResponse.vehicleSpecification.modelCoding.value;
            }
            return "";
        }

        // Prefers the primary image type; falls back to the last secondary one found.
        private String grabImageUrl(VehicleDataResponse.Response pResponse) {
            // Unlike the other two grab methods, this one returns null, not an empty string, when
            // nothing matches. Example: the media types MS_MY5_LEGACY a, MS_MY5 b, MS_MY5_LEGACY c
            // give b, because the loop breaks on the primary type; MS_MY5_LEGACY a, MS_MY5_LEGACY
            // c give c.
            String foundImageUrl = null;
            if (pResponse != null && pResponse.vehicle != null && pResponse.vehicle.lifeData != null && pResponse.vehicle.lifeData.mediaData != null) {
                String url = null;
                for (VehicleDataResponse.MediaData mediaData : pResponse.vehicle.lifeData.mediaData) {
                    if (PRIMARY_IMAGE_TYPE.equals(mediaData.mediaType)) {
                        url = mediaData.url;
                        break;
                    } else if (SECONDARY_IMAGE_TYPE.equals(mediaData.mediaType)) {
                        url = mediaData.url;
                    }
                }
                foundImageUrl = url;
            }
            return foundImageUrl;
        }
    }

    /**
     * Maps the vehicle information response to audi connect info.
     */
    private class AudiConnectInfoMapper implements Func1<VehicleInformationResponse, AudiConnectInfo> {
        /**
         * Starts from NO_INFO and copies the connect flag and the country from the response's
         * vehicle data.
         */
        @Override
        public AudiConnectInfo call(VehicleInformationResponse pVehicleInformationResponse) {
            AudiConnectInfo audiConnectInfo = new AudiConnectInfo(AudiConnectInfo.Info.NO_INFO);

            audiConnectInfo.setAudiConnect(pVehicleInformationResponse.getVehicleData().isConnect());
            String country = pVehicleInformationResponse.getVehicleData().getCountry();
            audiConnectInfo.setCountry(country);
            return audiConnectInfo;
        }
    }

    /**
     * Like the other BaseVehicleFunc1 subclasses, subCall only records its input on the vehicle;
     * the map stage built on it emits Vehicle, so the chain carries that vehicle forward.
     */
    private class AppendAudiConnectStatus extends BaseVehicleFunc1<AudiConnectInfo> {

        public AppendAudiConnectStatus(Vehicle vehicle) {
            super(vehicle);
        }

        @Override
        protected void subCall(AudiConnectInfo audiConnectInfo) {
            mVehicle.setAudiConnect(audiConnectInfo);
        }
    }


    /**
     * Used in the register flow after the vehicle has been added to the user. The Void input is
     * ignored, and the VIN captured at construction is paired.
     */
    private class AddPairingStatusFunc implements Func1<Void, Observable<PairingStatus>> {

        private final VehicleIdentificationNumber vehicleIdentificationNumber;

        public AddPairingStatusFunc(VehicleIdentificationNumber vehicleIdentificationNumber) {
            this.vehicleIdentificationNumber = vehicleIdentificationNumber;
        }

        @Override
        public Observable<PairingStatus> call(Void aVoid) {
            return userManagementConnector.addPairing(vehicleIdentificationNumber);
        }
    }

    private class SetPairingStatus extends BaseVehicleFunc1<PairingStatus> {

        private SetPairingStatus(Vehicle pVehicle) {
            super(pVehicle);
        }

        @Override
        protected void subCall(PairingStatus pPairingStatus) {
            mVehicle.setPairingStatus(pPairingStatus);
        }
    }

    /**
     * Stores metadata on the vehicle given at construction, which is the one getVehicleData was
     * called with.
     */
    private class AppendMetadata extends BaseVehicleFunc1<VehicleMetadata> {
        public AppendMetadata(Vehicle vehicle) {
            super(vehicle);
        }

        @Override
        protected void subCall(VehicleMetadata vehicleMetadata) {
            mVehicle.setMetadata(vehicleMetadata);
        }
    }

    /**
     * retry() repeats the registration call including the csid mapping, so a retried registration
     * can also yield null for an empty csid.
     */
    private class RetryRegisterVehicleIfTokenExpired extends AbstractRetryIfTokenExpired<Vehicle> {
        private final CarService mCarService;
        private final VehicleIdentificationNumber mVehicleIdentificationNumber;

        RetryRegisterVehicleIfTokenExpired(CarService pCarService, VehicleIdentificationNumber pVehicleIdentificationNumber) {
            this.mCarService = pCarService;
            mVehicleIdentificationNumber = pVehicleIdentificationNumber;
        }

        @Override
        public Observable<Vehicle> retry() {
            return mCarService.registerVIN(new Object(), mVehicleIdentificationNumber.getIdentifier())
                    .map(new VehicleCsidMapper(mVehicleIdentificationNumber));
        }
    }

    private class RetryRemoveVehicleIfTokenExpired extends AbstractRetryIfTokenExpired<Void> {
        private final UserManagementConnector mUserManagementConnector;
        private final VehicleIdentificationNumber mVehicleIdentificationNumber;

        RetryRemoveVehicleIfTokenExpired(UserManagementConnector pUserManagementConnector, VehicleIdentificationNumber pVehicleIdentificationNumber) {
            mUserManagementConnector = pUserManagementConnector;
            mVehicleIdentificationNumber = pVehicleIdentificationNumber;
        }

        @Override
        public Observable<Void> retry() {
            return mUserManagementConnector.removeVehicle(mVehicleIdentificationNumber);
        }
    }

    /**
     * Uses the enclosing connector's getService2() when retry() runs instead of a captured
     * service. Its retry carries its own ERROR fallback, so a failing retry emits ERROR info
     * instead of an error.
     */
    private class RetryGetVehicleInformationIfTokenExpired extends AbstractRetryIfTokenExpired<AudiConnectInfo> {

        private String mVin;

        RetryGetVehicleInformationIfTokenExpired(String pVin) {
            mVin = pVin;
        }

        @Override
        public Observable<AudiConnectInfo> retry() {
            return getService2()
                    .getVehicleInformation(mVin)
                    .map(new AudiConnectInfoMapper())
                    .onErrorResumeNext(Observable.just(new AudiConnectInfo(AudiConnectInfo.Info.ERROR)));
        }
    }

    /**
     * Retries only the csid unregister; it is attached inside UnregisterCsidFunc, not to the
     * user-side removal.
     */
    private class RetryUnregisterCsidIfTokenExpired extends AbstractRetryIfTokenExpired<Void> {
        private final CarService mCarService;
        private final String mCsid;

        RetryUnregisterCsidIfTokenExpired(CarService pCarService, String pCsid) {
            this.mCarService = pCarService;
            mCsid = pCsid;
        }

        @Override
        public Observable<Void> retry() {
            return mCarService.unregisterCSID(mCsid);
        }
    }

    /**
     * Repeats the data request and its mapping. AppendMetadata and persisting stay in the outer
     * chain after this fallback, so they apply to retried results too.
     */
    public class RetryVehicleDataIfTokenExpired extends AbstractRetryIfTokenExpired<VehicleMetadata> {

        private final CarService mCarService;
        private final String mCsid;

        RetryVehicleDataIfTokenExpired(CarService pCarService, String pCsid) {
            mCarService = pCarService;
            mCsid = pCsid;
        }

        @Override
        public Observable<VehicleMetadata> retry() {
            return mCarService.getVehicleData(mCsid).map(new VehicleMetadataMapper());
        }
    }

    /**
     * Persists synchronously inside flatMap, on the thread that delivers the item (after
     * observeOn, an io thread), then re-emits the same vehicle.
     */
    private class PersistVehicleFunc implements Func1<Vehicle, Observable<Vehicle>> {

        @Override
        public Observable<Vehicle> call(Vehicle vehicle) {
            vehicle.persist();
            return Observable.just(vehicle);
        }
    }

    /**
     * Reuses getVehicleData, so each vehicle passing through also gets its metadata set and is
     * persisted when that inner stream completes.
     */
    private class FetchMetaDataFunc implements Func1<Vehicle, Observable<Vehicle>> {
        @Override
        public Observable<Vehicle> call(Vehicle vehicle) {
            return getVehicleData(vehicle);
        }
    }

    /**
     * Adds the VIN to the user, then adds pairing for each item that call emits, and maps each
     * pairing status onto the vehicle. The result emits the vehicle once per pairing status.
     */
    private class AddVehicleToUserAndAddPairingCodeFunc implements
            Func1<Vehicle, Observable<Vehicle>> {

        @Override
        public Observable<Vehicle> call(Vehicle vehicle) {
            Observable<Vehicle> vehicleObservable =
                    userManagementConnector.addVehicle(vehicle.getVehicleIdentificationNumber())
                            .flatMap(new AddPairingStatusFunc(vehicle.getVehicleIdentificationNumber()))
                            .map(new SetPairingStatus(vehicle));
            return vehicleObservable;
        }
    }

    /**
     * Runs the car service unregister for the csid captured before the chain started; a
     * token-expiry failure goes to RetryUnregisterCsidIfTokenExpired.
     */
    private class UnregisterCsidFunc implements Func1<Void, Observable<Void>> {
        private String csid;

        public UnregisterCsidFunc(String csid) {
            this.csid = csid;
        }

        @Override
        public Observable<Void> call(Void aVoid) {
            return getService().unregisterCSID(csid).onErrorResumeNext(new RetryUnregisterCsidIfTokenExpired(getService(),
                    csid));
        }
    }

    /**
     * Uses the same connect-info lookup and fallbacks as getAudiConnectInfoAndVehicleData, but
     * without metadata or persisting, since the register flow does those in later steps.
     */
    private class LoadAudiConnectInfoDataFunc implements Func1<Vehicle, Observable<Vehicle>> {
        @Override
        public Observable<Vehicle> call(Vehicle vehicle) {
            Observable<Vehicle> vehicleObservable = getService2()
                    .getVehicleInformation(vehicle.getVehicleIdentificationNumber().getIdentifier())
                    .map(new AudiConnectInfoMapper())
                    .onErrorResumeNext(new RetryGetVehicleInformationIfTokenExpired(vehicle.getVehicleIdentificationNumber().getIdentifier()))
                    .onErrorResumeNext(Observable.just(new AudiConnectInfo(AudiConnectInfo.Info.ERROR)))
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .map(new AppendAudiConnectStatus(vehicle));
            return vehicleObservable;
        }
    }

}
