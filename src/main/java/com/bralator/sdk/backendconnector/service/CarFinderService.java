/*
 * Retrofit interface with one GET that fetches a vehicle's position by VIN as an RxJava Observable
 * of FindCarResponse.
 */
package com.bralator.sdk.backendconnector.service;

import com.bralator.sdk.backendconnector.response.FindCarResponse;

import retrofit.http.GET;
import retrofit.http.Path;

import rx.Observable;

public interface CarFinderService {
    
    @GET("/vehicles/{vin}/position")
    Observable<FindCarResponse> findCar(@Path("vin") String vin);

}
