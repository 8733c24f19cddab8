package com.bralator.sdk.backendconnector.service;

import com.bralator.sdk.backendconnector.response.VehicleInformationResponse;

import retrofit.http.GET;
import retrofit.http.Path;

import rx.Observable;

/**
 * Defines API methods to control of the vehicle mapped to the current user account.
 *
 */
public interface VehicleManagementService {

    /**
     * Gets the specific information of the vehicle, i.e. the name, nickname and VIN.
     *
     * @param vin the complete 17 digits VIN of the vehicle, e.g. 1HMCP23Ad7359274A
     * @return an Observable which emits the vehicle information response or error if request failed.
     */
    @GET("/vehicles/{vin}")
    Observable<VehicleInformationResponse> getVehicleInformation(@Path("vin") String vin);
}
