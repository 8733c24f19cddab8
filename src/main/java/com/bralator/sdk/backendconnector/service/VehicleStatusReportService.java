package com.bralator.sdk.backendconnector.service;

import com.bralator.sdk.backendconnector.response.CurrentVehicleDataResponse;
import com.bralator.sdk.backendconnector.response.RequestStatusResponse;
import com.bralator.sdk.backendconnector.response.VehicleStatusResponse;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;

import rx.Observable;

/**
 * Defines API methods for latest or on demand reports.
 *
 */
public interface VehicleStatusReportService {

    /**
     * Gets the current state of the job status request in order to retrieve the status of the
     * requested current data.
     * - The job request will expire automatically after the complete update of the data.
     * - A request status with value NOTQUEUED is only possible in seldom exceptions when VINapi lost
     * donation and hit a request status in this moment.
     *
     * @param vin       the complete 17 digits VIN of the vehicle, e.g. 1HMCP23Ad7359274A
     * @param requestId the vehicle data request Id returned by VINapi
     * @return an Observable which emits the request status response or error if request failed.
     */
    @GET("/vehicles/{vin}/requests/{requestId}/jobstatus")
    Observable<RequestStatusResponse> getRequestStatus(@Path("vin") String vin, @Path("requestId") String requestId);

    /**
     * Return the last known data from the vehicle.
     *
     * @param vin the complete 17 digits VIN of the vehicle, e.g. 1HMCP23Ad7359274A
     * @return an Observable which emits the vehicle status report or error if request failed.
     */
    @GET("/vehicles/{vin}/status")
    Observable<VehicleStatusResponse> getStoredVehicleData(@Path("vin") String vin);

    /**
     * When the VINapi receives a request for the current vehicle data, the HTTP POST
     * to the /vehicles/{vin}/requests resource, it returns an id which is needed to query the
     * VINapi for the current status of the request. The id will be valid for a short time
     * once the update is complete in order for the mobile app to send a request to get the job
     * status. After the expiration of the request id, VINapi won't be able to provide the status
     * of the request.
     *
     * @param vin the complete 17 digits VIN of the vehicle, e.g. 1HMCP23Ad7359274A
     * @param requestBody empty request body
     * @return an Observable which emits the current vehicle data response or error if request failed.
     */
    @Headers({
        "Content-Length: 0",
        "Content-Type: application/json; charset=UTF-8"
    })
    @POST("/vehicles/{vin}/requests")
    Observable<CurrentVehicleDataResponse> requestCurrentVehicleData(@Body Object requestBody, @Path("vin") String vin);

    /**
     * Once the status is “OVERALL_STATUS_FINAL” or “OVERALL_STATUS_VALID” you can get the requested
     * vehicle data. The request id expires shortly after the vehicle updated the data in VINapi.
     *
     * @param vin       the complete 17 digits VIN of the vehicle, e.g. 1HMCP23Ad7359274A
     * @param requestId the vehicle data request Id returned by VINapi
     * @return an Observable which emits the vehicle status report or error if request failed.
     */
    @GET("/vehicles/{vin}/requests/{requestId}/status")
    Observable<VehicleStatusResponse> getRequestedCurrentVehicleData(@Path("vin") String vin, @Path("requestId") String requestId);
}
