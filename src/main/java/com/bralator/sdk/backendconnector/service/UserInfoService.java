package com.bralator.sdk.backendconnector.service;

import com.bralator.sdk.backendconnector.response.UserInfoResponse;

import retrofit.http.GET;

import rx.Observable;

/**
 * Defines API methods to retrieve information about a user.
 *
 */
public interface UserInfoService {

    /**
     * Gets information about the current user.
     *
     * @return an Observable which emits the user info response or error if request failed.
     */
    @GET("/userInfo")
    Observable<UserInfoResponse> getUserInfo();
}
