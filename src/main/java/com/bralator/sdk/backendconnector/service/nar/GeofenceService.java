package com.bralator.sdk.backendconnector.service.nar;

import com.bralator.sdk.backendconnector.request.nar.GeofenceDefinitionListRequest;
import com.bralator.sdk.backendconnector.response.nar.RequestStatusResponse;
import com.bralator.sdk.backendconnector.response.nar.geofence.GeofenceAlertResponse;
import com.bralator.sdk.backendconnector.response.nar.geofence.GeofenceDefinitionListResponse;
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
 * Defines API methods for Geofencing.
 *
 */
public interface GeofenceService {

    /**
     * Deletes an alert identified by its ID for the user from VINapi.
     *
     * @param vin     the complete 17 digits VIN of the vehicle, e.g. 1HMCP23Ad7359274A
     * @param alertId the alert id returned by VINapi
     * @return an Observable which emits the raw response or error if request failed.
     */
    @DELETE("/vehicles/{vin}/geofencingAlerts/{id}")
    Observable<Response> deleteAlert(@Path("vin") String vin, @Path("id") String alertId);

    /**
     * Retrieves the list of all tagged alerts for the user from VINapi.
     *
     * @param vin   the complete 17 digits VIN of the vehicle, e.g. 1HMCP23Ad7359274A
     * @param limit the max. number of alarms
     * @return an Observable which emits the geofence alert response or error if request failed.
     */
    @GET("/vehicles/{vin}/geofencingAlerts")
    Observable<GeofenceAlertResponse> getAlerts(@Path("vin") String vin, @Query("limit") Integer limit);

    /**
     * Retrieves the geofencing definition list for the vehicle from VINapi.
     *
     * @param vin    the complete 17 digits VIN of the vehicle, e.g. 1HMCP23Ad7359274A
     * @param status status of the definition list, either active or pending
     * @return an Observable which emits the geofence definition list response or error if request failed.
     */
    @GET("/vehicles/{vin}/geofencingDefinitionList")
    Observable<GeofenceDefinitionListResponse> getDefinitionList(@Path("vin") String vin,
                                                                 @Query("status") @AbstractNarDefinitionList.DefinitionListStatus String status);

    /**
     * Sets the geofencing definition list for tagging alerts.
     *
     * @param vin         the vehicle identification number for which to set the geofencing definition
     *                    list
     * @param definitions the definition list object with alert entries
     * @return the definition list response
     */

    @POST("/vehicles/{vin}/geofencingDefinitionList")
    Observable<GeofenceDefinitionListResponse> setDefinitionList(@Path("vin") String vin,
                                                                 @Body GeofenceDefinitionListRequest definitions);

    /**
     * Gets the status of a request that has been created previously.
     * As these requests are not handled synchronously, status will be PENDING unless VINapi got
     * a response from the car. Once it got a response from the car,
     * status will be FINISHED.
     *
     * @param vin       the complete 17 digits VIN of the vehicle, e.g. 1HMCP23Ad7359274A
     * @param requestId request id as delivered in location header in response from "definition list set" request
     * @return an Observable which emits the geofencing request status response or error if request failed.
     */
    @GET("/vehicles/{vin}/geofencingDefinitionList/{id}/status")
    Observable<RequestStatusResponse> getRequestStatus(@Path("vin") String vin,
                                                       @Path("id") String requestId);

}
