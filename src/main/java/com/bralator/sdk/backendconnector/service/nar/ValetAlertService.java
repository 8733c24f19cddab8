package com.bralator.sdk.backendconnector.service.nar;

import com.bralator.sdk.backendconnector.request.nar.ValetAlertDefinitionRequest;
import com.bralator.sdk.backendconnector.response.nar.RequestStatusResponse;
import com.bralator.sdk.backendconnector.response.nar.valetalert.ValetAlertAlertResponse;
import com.bralator.sdk.backendconnector.response.nar.valetalert.ValetAlertDefinitionResponse;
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
 * Defines API methods for Valet Alert services.
 *
 */
public interface ValetAlertService {

    /**
     * Deletes the valet alert identified by its ID for the user from VINapi.
     *
     * @param vin      the complete 17 digits VIN of the vehicle, e.g. 1HMCP23Ad7359274A
     * @param alertId the valet alert id returned by VINapi
     * @return an Observable which emits the raw response or error if request failed.
     */
    @DELETE("/vehicles/{vin}/valetAlerts/{id}")
    Observable<Response> deleteAlert(@Path("vin") String vin, @Path("id") String alertId);

    /**
     * Deletes the valet alert definition of the vehicle in VINapi.
     *
     * @param vin    the complete 17 digits VIN of the vehicle, e.g. 1HMCP23Ad7359274A
     * @param status either active or pending definition
     * @return an Observable which emits the valet alert definition response or error if request failed.
     */
    @DELETE("/vehicles/{vin}/valetAlertDefinition")
    Observable<ValetAlertDefinitionResponse> deleteDefinition(@Path("vin") String vin,
                                                              @Query("status") @AbstractNarDefinitionList.DefinitionListStatus String status);

    /**
     * Retrieves the valet alarms for the user from VINapi.
     *
     * @param vin      the complete 17 digits VIN of the vehicle, e.g. 1HMCP23Ad7359274A
     * @param limit the max. number of alarms
     * @return an Observable which emits the valet alert response or error if request failed.
     */
    @GET("/vehicles/{vin}/valetAlerts")
    Observable<ValetAlertAlertResponse> getAlerts(@Path("vin") String vin, @Query("limit") Integer limit);

    /**
     * Sets the definition for the valet alerts.
     *
     * @param vin         the vehicle identification number for which to set the valet alert definition
     * @param definitions the definition list object with alert entries
     * @return the definition list response
     */
    @POST("/vehicles/{vin}/valetAlertDefinition")
    Observable<ValetAlertDefinitionResponse> setDefinition(@Path("vin") String vin,
                                                           @Body ValetAlertDefinitionRequest definitions);

    /**
     * Retrieves the valet alert definition list for the vehicle from VINapi
     *
     * @param vin    the vehicle identification number for which to retrieve the valet alert
     *               definition
     * @param status either active or pending definition
     * @return an Observable which emits the valet alert definition response or error if request failed.
     */
    @GET("/vehicles/{vin}/valetAlertDefinition")
    Observable<ValetAlertDefinitionResponse> getDefinition(@Path("vin") String vin,
                                                           @Query("status") @AbstractNarDefinitionList.DefinitionListStatus String status);

    /**
     * Gets the status of a request that has been created previously.
     * As these requests are not handled synchronously, status will be PENDING unless VINapi got
     * a response from the car. Once it got a response from the car,
     * status will be FINISHED.
     *
     * @param vin       the complete 17 digits VIN of the vehicle, e.g. 1HMCP23Ad7359274A
     * @param requestId request id as delivered in location header in response from "definition set" request
     * @return an Observable which emits the valet alert request status response or error if request failed.
     */
    @GET("/vehicles/{vin}/valetAlertDefinition/{id}/status")
    Observable<RequestStatusResponse> getRequestStatus(@Path("vin") String vin,
                                                       @Path("id") String requestId);

}
