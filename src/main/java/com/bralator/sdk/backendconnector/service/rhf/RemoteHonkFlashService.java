/*
 * Retrofit interface for a vehicle's honk-and-flash action: activateHonkFlash posts the request
 * body for the given VIN, and getHonkFlashActionStatus fetches the status of one action by its id.
 * Each call returns an Observable, and the HTTP request runs when that Observable is subscribed.
 */
package com.bralator.sdk.backendconnector.service.rhf;

import com.bralator.sdk.backendconnector.request.rhf.RemoteHonkFlashActivateRequest;
import com.bralator.sdk.backendconnector.response.rhf.RemoteHonkFlashActionStatusResponse;
import com.bralator.sdk.backendconnector.response.rhf.RemoteHonkFlashActivateRequestResponse;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

import rx.Observable;

public interface RemoteHonkFlashService {

	@POST("/vehicles/{vin}/honkAndFlash")
	Observable<RemoteHonkFlashActivateRequestResponse> activateHonkFlash(@Path("vin") String pVin, @Body RemoteHonkFlashActivateRequest pRequest);

	@GET("/vehicles/{vin}/honkAndFlash/{actionId}/status")
	Observable<RemoteHonkFlashActionStatusResponse> getHonkFlashActionStatus(@Path("vin") String pVin, @Path("actionId") String pActionId);

}
