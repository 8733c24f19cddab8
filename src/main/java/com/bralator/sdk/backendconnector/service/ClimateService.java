/*
 * Retrofit interface for a vehicle's climate status, the status of an earlier request by id, and
 * climate actions, each returned as an RxJava Observable.
 */
package com.bralator.sdk.backendconnector.service;

import com.bralator.sdk.backendconnector.request.ClimateActionRequest;
import com.bralator.sdk.backendconnector.response.ClimateActionResponse;
import com.bralator.sdk.backendconnector.response.ClimateStatusResponse;
import com.bralator.sdk.backendconnector.response.RequestStatusResponse;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;

import rx.Observable;

public interface ClimateService {
    
    @GET("/vehicles/{vin}/status")
    Observable<ClimateStatusResponse> getStatus(@Path("vin") String vin);
    
    @GET("/vehicles/{vin}/requests/{requestId}/status")
    Observable<RequestStatusResponse> getRequestStatus(@Path("vin") String vin, @Path("requestId") String requestId);
     
    /**
     * The ClimateActionRequest is serialized as the request body by the RestAdapter's converter.
     */
    @POST("/vehicles/{vin}/action")
    Observable<ClimateActionResponse> performAction(@Path("vin") String vin, @Body ClimateActionRequest action);

    /**
     * Same URL and body as performAction; the only difference is that the caller's security token
     * is sent in the X-MbbSecToken header.
     */
    @POST("/vehicles/{vin}/action")
    Observable<ClimateActionResponse> performActionWithSecurityToken(
            @Path("vin") String vin, @Body ClimateActionRequest action, @Header("X-MbbSecToken") String securityToken);
}
