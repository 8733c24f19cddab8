/*
 * Retrofit interface with one form-encoded POST to /token that sends grant_type, username and
 * password as form fields and yields a TokenResponse.
 */
package com.bralator.sdk.backendconnector.service;

import com.bralator.sdk.backendconnector.response.TokenResponse;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

import rx.Observable;

public interface LogonService {

    @FormUrlEncoded
    @POST("/token")
    Observable<TokenResponse> login(@Field("grant_type") String grantType, @Field("username") String username, @Field("password") String password);

}
