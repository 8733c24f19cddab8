package com.bralator.sdk.backendconnector.service.phev;

import com.bralator.sdk.backendconnector.request.BatteryChargeActionRequest;
import com.bralator.sdk.backendconnector.response.BatteryChargeActionResponse;
import com.bralator.sdk.backendconnector.response.BatteryChargeResponse;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

import rx.Observable;

/**
 * Defines API methods for controlling the charger.
 *
 */
public interface BatteryChargeService {

    /**
     * Add actions and send the request to the vehicle. After a successful post you will receive
     * a nested hyperlink to the post request. At this point the request has not yet been sent!
     * You should poll getRequestStatus to check if the request has been completed successfully.
     *
     * @param vin the complete 17 digits VIN of the vehicle, e.g. 1HMCP23Ad7359274A
     * @param requestBody request body which describes the action to perform with the battery charger
     * @return an Observable which emits the action response or error if request failed.
     */
    @POST("/vehicles/{vin}/charger/actions")
    Observable<BatteryChargeActionResponse> performAction(@Path("vin") String vin,
                                                          @Body BatteryChargeActionRequest requestBody);

    /**
     * Get the history of charger status messages from the external database.
     *
     * @param vin the complete 17 digits VIN of the vehicle, e.g. 1HMCP23Ad7359274A
     * @return an Observable which emits the battery charge response or error if request failed.
     */
    @GET("/vehicles/{vin}/charger/status")
    Observable<BatteryChargeResponse> getStatus(@Path("vin") String vin);

    /**
     * Use this resource to get the status of action. This resource will return you
     * the status of the request.  The status is FAILED if the request cannot be sent to the vehicle.
     * It is FINISHED if the request could be sent.  Once it is FINISHED you can retrieve
     * the information with a get on the status resource.
     * <p>
     * To be asynchronous the status is in a different orthogonal to the status information.
     * <p>
     * The statuses are:
     * * PENDING,
     * * FINISHED
     *
     * @param vin the complete 17 digits VIN of the vehicle, e.g. 1HMCP23Ad7359274A
     * @param requestId the device request Id returned by VINapi
     * @return an Observable which emits the request status response or error if request failed.
     */
    @GET("/vehicles/{vin}/charger/actions/{actionId}")
    Observable<BatteryChargeActionResponse> getRequestStatus(@Path("vin") String vin,
                                                             @Path("actionId") String requestId);
}
