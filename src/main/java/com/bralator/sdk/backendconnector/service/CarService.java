/*
 * Retrofit interface that lists the user's VINs, registers a VIN, unregisters by csid and reads
 * vehicle data by csid, each as an RxJava Observable.
 */
package com.bralator.sdk.backendconnector.service;

import com.bralator.sdk.backendconnector.response.VehicleCarIdResponse;
import com.bralator.sdk.backendconnector.response.VehicleDataResponse;
import com.bralator.sdk.backendconnector.response.VehiclesResponse;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.PUT;
import retrofit.http.Path;

import rx.Observable;

public interface CarService {

    @GET("/vehicles")
    Observable<VehiclesResponse> getUserVINs();

    @PUT("/vehicles/{vin}")
    Observable<VehicleCarIdResponse> registerVIN(@Body Object request, @Path("vin") String vin);
    
    /**
     * Void means no response body is parsed; subscribers learn only success or failure.
     */
    @DELETE("/csids/{csid}")
    Observable<Void> unregisterCSID(@Path("csid") String csid);
    
    /**
     * This path uses singular /vehicle, unlike the plural /vehicles of the other calls.
     */
    @GET("/vehicle/{csid}")
    Observable<VehicleDataResponse> getVehicleData(@Path("csid") String csid);

}
