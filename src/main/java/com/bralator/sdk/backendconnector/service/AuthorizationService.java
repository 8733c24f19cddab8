/*
 * Retrofit interface for a two-step authorization exchange, each call returned as an RxJava
 * Observable that sends its request when subscribed. A PUT addressed by vehicle, service and
 * operation yields PIN authentication info, and a POST to /complete sends a completion request and
 * yields a security token.
 */
package com.bralator.sdk.backendconnector.service;

import com.bralator.sdk.backendconnector.request.CompleteAuthenticationRequest;
import com.bralator.sdk.backendconnector.response.PinAuthenticationInfoResponse;
import com.bralator.sdk.backendconnector.response.SecurityTokenResponse;

import retrofit.http.Body;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;

import rx.Observable;

public interface AuthorizationService {

    /**
     * These fixed headers are added to every requestAuthentication call; the three path values
     * replace their placeholders by name and are URL-encoded.
     */
    @Headers({
            "Content-Length: 0",
            "Content-Type: application/json; charset=UTF-8"
    })
    @PUT("/vehicles/{vin}/services/{service}/operations/{operation}/request")
    Observable<PinAuthenticationInfoResponse> requestAuthentication(@Body Object body,
                                                                    @Path("vin") String vin,
                                                                    @Path("service") String service,
                                                                    @Path("operation") String operation);

    @POST("/complete")
    Observable<SecurityTokenResponse> completeAuthentication(@Body CompleteAuthenticationRequest completeAuthenticationRequest);
    
}
