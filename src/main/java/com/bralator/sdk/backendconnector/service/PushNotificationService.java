package com.bralator.sdk.backendconnector.service;

import com.bralator.sdk.backendconnector.request.PushRegistrationRequest;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.POST;
import retrofit.http.Path;

import rx.Observable;

/**
 * Defines API methods to control push notifications.
 *
 */
public interface PushNotificationService {

    /**
     * Adds an App Identifier to the Push Notification service for the specified vehicle.
     *
     * @param platform            the platform on which the Identifier will be used
     * @param appId               Application ID of mobile app to send push notifications to
     * @param token               app identifier supplied by the Notification Service of the OS (GCM/APNS registration ID) to bind the vin
     * @param pushRegistrationRequest request containing the device name of the device for displaying purposes
     * @return an Observable which emits nothing or error if request failed.
     */
    @POST("/subscriptions/{platform}/{appID}/{token}")
    Observable<Void> addAppSubscription(@Path("platform") String platform,
                @Path("appID") String appId,
                @Path("token") String token,
                @Body PushRegistrationRequest pushRegistrationRequest);

    /**
     * Unregisters a push notification id for a vehicle from VINapi.
     *
     * @param platform the push notification service provider. Available values are “GCM”, “APNS” and “WNS”
     * @param appId    Application ID of mobile app to send push notifications to
     * @param token    Application identifier supplied by the Notification Service of the OS (GCM/APNS)
     * @return an Observable which emits nothing or error if request failed.
     */
    @DELETE("/subscriptions/{platform}/{appID}/{token}")
    Observable<Void> removeAppSubscription(@Path("platform") String platform,
                   @Path("appID") String appId,
                   @Path("token") String token);

}
