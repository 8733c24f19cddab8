/*
 * Retrofit interface that reads the latest entry of a vehicle's alert history and deletes that
 * history, both keyed by VIN.
 */
package com.bralator.sdk.backendconnector.service;

import com.bralator.sdk.backendconnector.response.DiebstahlWarnAnlageLastAlertResponse;

import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Path;

import rx.Observable;

public interface DiebstahlWarnAnlageService {

    @GET("/vehicles/{vin}/history/last")
    Observable<DiebstahlWarnAnlageLastAlertResponse> getLastAlert(@Path("vin") String vin);

    /**
     * Void result: no body is parsed, only completion or error.
     */
    @DELETE("/vehicles/{vin}/history")
    Observable<Void> deleteHistory(@Path("vin") String vin);

}
