/*
 * Retrofit interface for a mobile key permission system: granting, accepting, confirming, listing
 * and revoking permissions per vehicle. It also looks up a portal user id by email, reads a
 * vehicle's service status and fetches a user view of the key system. Each call returns an RxJava
 * Observable, and the revoke calls return Void, so only completion or error reaches subscribers.
 */
package com.bralator.sdk.backendconnector.service;

import com.bralator.sdk.backendconnector.request.mobilekey.MobileKeyConfirmPermissionByVtanRequest;
import com.bralator.sdk.backendconnector.request.mobilekey.MobileKeyGrantPermissionRequest;
import com.bralator.sdk.backendconnector.response.mobilekey.MobileKeyPermissionListResponse;
import com.bralator.sdk.backendconnector.response.mobilekey.MobileKeyPermissionResponse;
import com.bralator.sdk.backendconnector.response.mobilekey.MobileKeyPortalUserIdResponse;
import com.bralator.sdk.backendconnector.response.mobilekey.MobileKeyServiceStatusResponse;
import com.bralator.sdk.backendconnector.response.mobilekey.MobileKeyUserViewKeySystemResponse;

import java.util.HashMap;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;

import rx.Observable;

public interface MobileKeyService {

    /**
     * Interface fields are implicitly public static final; these are query parameter names, and
     * getUserViewKeySystem's query map is the only call here that takes free-form query keys.
     */
    String QUERY_PARAM_SECURE_ELEMENT_ID = "secureElementId";
    String QUERY_PARAM_TIMESTAMP_STATE_CHANGED = "timestampStateChanged";
    String QUERY_PARAM_VIN = "vin";

    @POST("/vehicles/{vin}/keysystem/permissions/{permissionId}/acceptance/{secureElementID}")
    Observable<MobileKeyPermissionResponse> acceptPermission(
            @Path("vin") String vin,
            @Path("permissionId") String permissionId,
            @Path("secureElementID") String secureElementId,
            @Body Object emptyBody);

    /**
     * The vTAN confirmation request is sent as the JSON body of this POST.
     */
    @POST("/vehicles/{vin}/keysystem/permissions/{permissionId}/vtanconfirmation")
    Observable<MobileKeyPermissionResponse> confirmPermissionWithVtan(
            @Path("vin") String vin,
            @Path("permissionId") String permissionId,
            @Body MobileKeyConfirmPermissionByVtanRequest confirmPermissionRequest);

    @GET("/vehicles/{vin}/keysystem/permissions")
    Observable<MobileKeyPermissionListResponse> getPermissions(@Path("vin") String vin);

    /**
     * The email is sent as the email query parameter and URL-encoded by Retrofit.
     */
    @GET("/users")
    Observable<MobileKeyPortalUserIdResponse> getPortalUserId(
            @Query("email") String email);

    @GET("/vehicles/{vin}/view/servicestatus")
    Observable<MobileKeyServiceStatusResponse> getServiceStatus(@Path("vin") String vin);

    /**
     * Each map entry becomes one query parameter, so a map holding vin=X adds ?vin=X to
     * /view/keysystem.
     */
    @GET("/view/keysystem")
    Observable<MobileKeyUserViewKeySystemResponse> getUserViewKeySystem(
            @QueryMap HashMap<String, String> queryParams);

    /**
     * The token goes in X-securityToken, a different header name from the X-MbbSecToken used by
     * the climate and lock services.
     */
    @POST("/vehicles/{vin}/keysystem/permissions")
    Observable<MobileKeyPermissionResponse> grantPermission(
            @Path("vin") String vin,
            @Header("X-securityToken") String securityToken,
            @Body MobileKeyGrantPermissionRequest grantPermissionRequest);

    /**
     * The keepown flag is fixed in the URL, so this differs from revokeAllPermissions only by that
     * query flag.
     */
    @DELETE("/vehicles/{vin}/keysystem/permissions?keepown")
    Observable<Void> revokeAllPermissionsExceptManagerPermission(@Path("vin") String vin);

    @DELETE("/vehicles/{vin}/keysystem/permissions")
    Observable<Void> revokeAllPermissions(@Path("vin") String vin);


    @DELETE("/vehicles/{vin}/keysystem/permissions/{permissionId}")
    Observable<Void> revokeOrReturnPermission(@Path("vin") String vin,
                                              @Path("permissionId") String permissionId);

}
