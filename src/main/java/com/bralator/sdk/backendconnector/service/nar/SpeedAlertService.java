package com.bralator.sdk.backendconnector.service.nar;

import com.bralator.sdk.backendconnector.request.nar.SpeedAlertDefinitionListRequest;
import com.bralator.sdk.backendconnector.response.nar.RequestStatusResponse;
import com.bralator.sdk.backendconnector.response.nar.speedalert.SpeedAlertAlertResponse;
import com.bralator.sdk.backendconnector.response.nar.speedalert.SpeedAlertDefinitionListResponse;
import com.bralator.sdk.backendconnector.vehicle.nar.AbstractNarDefinitionList;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

/**
 * Defines API methods for Speed Alert services.
 *
 */
public interface SpeedAlertService {

    /**
     * Deletes the speed alert identified by its ID for the user from VINapi.
     *
     * @param vin      the complete 17 digits VIN of the vehicle, e.g. 1HMCP23Ad7359274A
     * @param alertId the speed alert id returned by VINapi
     * @return an Observable which emits the raw response or error if request failed.
     */
    @DELETE("/vehicles/{vin}/speedAlerts/{id}")
    Observable<Response> deleteAlert(@Path("vin") String vin, @Path("id") String alertId);

    /**
     * Retrieves the speed alarms for the user from VINapi.
     *
     * @param vin      the complete 17 digits VIN of the vehicle, e.g. 1HMCP23Ad7359274A
     * @param limit the max. number of alarms
     * @return an Observable which emits the speed alert response or error if request failed.
     */
    @GET("/vehicles/{vin}/speedAlerts")
    Observable<SpeedAlertAlertResponse> getAlerts(@Path("vin") String vin, @Query("limit") Integer limit);

    /**
     * Sets the definition list of maximum speeds.
     *
     * @param vin         the vehicle identification number for which to set the speed alert definition
     * @param definitions the definition list object with alert entries
     * @return the definition list response
     */
    @POST("/vehicles/{vin}/speedAlertDefinitionList")
    Observable<SpeedAlertDefinitionListResponse> setDefinitionList(@Path("vin") String vin,
                                                                   @Body SpeedAlertDefinitionListRequest definitions);

    /**
     * Retrieves the speed alert definitions for the vehicle from VINapi
     *
     * @param vin    the vehicle identification number for which to retrieve the speed alert
     *               definition list
     * @param status either active or pending definition list
     * @return an Observable which emits the speed alert definition list response or error if request failed.
     */
    @GET("/vehicles/{vin}/speedAlertDefinitionList")
    Observable<SpeedAlertDefinitionListResponse> getDefinitionList(@Path("vin") String vin,
                                                                   @Query("status") @AbstractNarDefinitionList.DefinitionListStatus String status);

    /**
     * Gets the status of a request that has been created previously.
     * As these requests are not handled synchronously, status will be PENDING unless VINapi got
     * a response from the car. Once it got a response from the car,
     * status will be FINISHED.
     *
     * @param vin       the complete 17 digits VIN of the vehicle, e.g. 1HMCP23Ad7359274A
     * @param requestId request id as delivered in location header in response from "definition list set" request
     * @return an Observable which emits the speed alert request status response or error if request failed.
     */
    @GET("/vehicles/{vin}/speedAlertDefinitionList/{id}/status")
    Observable<RequestStatusResponse> getRequestStatus(@Path("vin") String vin,
                                                       @Path("id") String requestId);
}
