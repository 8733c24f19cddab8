/*
 * Retrofit interface with one GET that returns a vehicle's operation list, by VIN, as an RxJava
 * Observable.
 */
package com.bralator.sdk.backendconnector.service;

import com.bralator.sdk.backendconnector.response.OperationListResponse;

import retrofit.http.GET;
import retrofit.http.Path;

import rx.Observable;

public interface OperationListService {
    
    @GET("/vehicles/{vin}/operations")
    Observable<OperationListResponse> getOperations(@Path("vin") String vin);

}
