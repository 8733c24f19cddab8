/*
 * Retrofit interface that lists, adds and deletes points of interest stored for a vehicle, each
 * returned as an RxJava Observable.
 */
package com.bralator.sdk.backendconnector.service;

import com.bralator.sdk.backendconnector.request.AddPointOfInterestRequest;
import com.bralator.sdk.backendconnector.response.AudiPointOfInterestsResponse;
import com.bralator.sdk.backendconnector.response.PoiIdResponse;

import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;

import rx.Observable;

public interface OnlineDestinationsService {

    
    /**
     * Accept-Encoding: identity asks the server for an uncompressed response body.
     */
    @GET("/vehicles/{vin}/pois")
    @Headers("Accept-Encoding: identity")
    Observable<AudiPointOfInterestsResponse> getPointOfInterests(@Path("vin") String vin);
    
    /**
     * Form-encoded POST: the request object is sent as a single form field named poi, in its
     * string form rather than as JSON.
     */
    @FormUrlEncoded
    @Headers({
            "Content-Type: application/x-www-form-urlencoded",
            "Accept-Encoding: identity",
            "application: x-www-form-urlencoded"
            
    })
    @POST("/vehicles/{vin}/pois")
    Observable<PoiIdResponse> addPointOfInterest(@Path("vin") String vin, @Field("poi") AddPointOfInterestRequest addPointOfInterestRequest);
    
    /**
     * This call asks for gzip while the other two ask for identity; the Void result means no body
     * is parsed.
     */
    @DELETE("/vehicles/{vin}/pois/{id}")
    @Headers("Accept-Encoding: gzip")
    Observable<Void> deletePointOfInterest(@Path("vin") String vin, @Path("id") String id);
    
}
