/*
 * Looks up a vehicle's parked position by its VIN and writes it into the given Vehicle. findCar
 * passes the service response through VehicleLocationMapper to get a VehicleLocation. A retry
 * handler repeats the same lookup. AppendLocation stores the location on the vehicle,
 * SaveTimeStamp stamps the sync time, and PersistVehicle runs once the stream completes. The inner
 * classes share only the Vehicle handed to each and the service from getService().
 */
package com.bralator.sdk.backendconnector.connector;

import com.bralator.sdk.backendconnector.config.BackendManager;
import com.bralator.sdk.backendconnector.response.FindCarResponse;
import com.bralator.sdk.backendconnector.service.CarFinderService;
import com.bralator.sdk.backendconnector.transform.BaseVehicleFunc1;
import com.bralator.sdk.backendconnector.transform.PersistVehicle;
import com.bralator.sdk.backendconnector.transform.retry.AbstractRetryIfTokenExpired;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.location.VehicleLocation;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.Timestamp;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CarFinderConnector extends AbstractSingleServiceConnector<CarFinderService> {

    @Inject
    public CarFinderConnector(BackendManager pBackendManager) {
        super(pBackendManager);
    }


    /**
     * Returns a cold Observable: no request goes out until it is subscribed. The request and the
     * later maps then run on the io scheduler. The emitted Vehicle is the instance passed in,
     * changed in place.
     */
    public Observable<Vehicle> findCar(Vehicle pVehicle) {
        Observable<Vehicle> vehicleObservable;

        // A null vehicle gives an empty stream that completes at once, so no request is sent and
        // nothing is persisted.
        if (pVehicle != null) {
            final String vin = pVehicle.getVehicleIdentificationNumber().getIdentifier();
            CarFinderService carFinderService = getService();
            // Order matters here. SaveTimeStamp reads the location that AppendLocation has just
            // set, and PersistVehicle runs on completion, after both have updated the vehicle.
            vehicleObservable = carFinderService.findCar(vin)
                    .map(new VehicleLocationMapper())
                    .onErrorResumeNext(new RetryLocationIfTokenExpired(getService(), vin))

                    .observeOn(Schedulers.io())
					.subscribeOn(Schedulers.io())

                    .map(new AppendLocation(pVehicle))
                    .map(new SaveTimeStamp(pVehicle))

                    .doOnCompleted(new PersistVehicle(pVehicle));

        } else {
            vehicleObservable = Observable.empty();
        }

        return vehicleObservable;
    }


    @Override
    @BackendManager.Service
    protected String getServiceId() {
        return "carFinderService";
    }


    private class RetryLocationIfTokenExpired extends AbstractRetryIfTokenExpired<VehicleLocation> {

        private final CarFinderService mCarFinderService;
        private final String mVin;

        public RetryLocationIfTokenExpired(CarFinderService pCarFinderService, String pVin) {
            mCarFinderService = pCarFinderService;
            mVin = pVin;
        }


        @Override
        public Observable<VehicleLocation> retry() {
            // Repeats the same lookup for the captured VIN and maps it the same way, so the
            // recovered stream looks like the first attempt.
            return mCarFinderService.findCar(mVin).map(new VehicleLocationMapper());
        }
    }


    private class VehicleLocationMapper implements Func1<FindCarResponse, VehicleLocation> {
        @Override
        public VehicleLocation call(FindCarResponse pFindCarResponse) {
            int latitude;
            int longitude;
            Timestamp parkingTimeUtc;

            // If any level of the response is missing, the result is a location with the
            // no-location marker in both coordinates and a no-argument Timestamp, not an error.
            if (pFindCarResponse == null || pFindCarResponse.findCarResponse == null || pFindCarResponse.findCarResponse.position == null) { // No location available
                latitude = VehicleLocation.NO_LOCATION_AVAILABLE_VALUE;
                longitude = VehicleLocation.NO_LOCATION_AVAILABLE_VALUE;
                parkingTimeUtc = new Timestamp();
            } else {
                // Coordinates arrive as strings and must be plain integers. "48123456" parses to
                // 48123456, but "48.1" makes parseInt throw NumberFormatException, which goes down
                // the stream as an error.
                latitude = Integer.parseInt(pFindCarResponse.findCarResponse.position.carCoordinate.latitude);
                longitude = Integer.parseInt(pFindCarResponse.findCarResponse.position.carCoordinate.longitude);
                parkingTimeUtc = new Timestamp(pFindCarResponse.findCarResponse.parkingTimeUtc);
            }

            return new VehicleLocation(latitude, longitude, parkingTimeUtc);
        }
    }

    private class AppendLocation extends BaseVehicleFunc1<VehicleLocation> {

        public AppendLocation(Vehicle pVehicle) {
            super(pVehicle);
        }

        @Override
        protected void subCall(VehicleLocation pVehicleLocation) {
            if (mVehicle != null) {
                mVehicle.setLocation(pVehicleLocation);
            } else {
                L.w("Location for vehicle was not set because vehicle is null");
            }
        }
    }

    private class SaveTimeStamp extends BaseVehicleFunc1<Vehicle> {

        public SaveTimeStamp(Vehicle pVehicle) {
            super(pVehicle);
        }

        @Override
        protected void subCall(Vehicle pVehicle) {
            if (mVehicle != null && mVehicle.getLocation() != null) {
                // The sync time is the local clock in milliseconds when the item passes, not the
                // parking time from the response.
                mVehicle.getLocation().setSyncTimeStamp(new Timestamp(System.currentTimeMillis()));
            } else {
                L.w("Vehicle or Vehicle Location is null");
            }
        }
    }

}
