/*
 * Retrofit interface for a vehicle's lock actions, each returned as an RxJava Observable. It lists
 * the actions, reads a request's status by id, and sends lock or unlock commands.
 */
package com.bralator.sdk.backendconnector.service;

import com.bralator.sdk.backendconnector.response.LockUnlockActionListResponse;
import com.bralator.sdk.backendconnector.response.LockUnlockActionResponse;
import com.bralator.sdk.backendconnector.response.RequestStatusResponse;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;

import rx.Observable;

public interface LockUnlockService {

    @GET("/vehicles/{vin}/actions")
    Observable<LockUnlockActionListResponse> getActions(@Path("vin") String vin);

    /**
     * Same path template as ClimateService.getRequestStatus, taking the VIN and request id as path
     * values.
     */
    @GET("/vehicles/{vin}/requests/{requestId}/status")
    Observable<RequestStatusResponse> getRequestStatus(@Path("vin") String vin, @Path("requestId") String requestId);

    /**
     * Both lock and unlock carry these fixed headers and take a security token in X-MbbSecToken;
     * the body object o is serialized by the configured converter.
     */
    @Headers({
            "Content-Length: 0",
            "Content-Type: application/json; charset=UTF-8"
    })
    @POST("/vehicles/{vin}/lock")
    Observable<LockUnlockActionResponse> lock(@Body Object o, @Path("vin") String vin, @Header("X-MbbSecToken") String securityToken);

    @Headers({
            "Content-Length: 0",
            "Content-Type: application/json; charset=UTF-8"
    })
    @POST("/vehicles/{vin}/unlock")
    Observable<LockUnlockActionResponse> unlock(@Body Object o, @Path("vin") String vin, @Header("X-MbbSecToken") String securityToken);

}
