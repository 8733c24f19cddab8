/*
 * Retrofit interface for a vehicle's picture navigation data, each call returned as an RxJava
 * Observable. It reads the overview, uploads, fetches and deletes pictures.
 */
package com.bralator.sdk.backendconnector.service;

import com.bralator.sdk.backendconnector.response.AudiPictureNavInfoResponse;
import com.bralator.sdk.backendconnector.response.PictureIdResponse;

import retrofit.client.Response;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.mime.TypedFile;

import rx.Observable;

public interface PictureNavigationService {

    @GET("/vehicles/{vin}/all")
    Observable<AudiPictureNavInfoResponse> getPictureNavigationInfo(@Path("vin") String vin);

    /**
     * Multipart upload into folder 0, which is fixed in the path; the file is sent as part
     * image_data with the TypedFile's own MIME type, and identity encoding is requested for the
     * reply.
     */
    @Headers("Accept-Encoding: identity")
    @POST("/vehicles/{vin}/folders/0/pictures")
    @Multipart
    Observable<PictureIdResponse> addPicture(@Path("vin") String vin, @Part("image_data")TypedFile picture);

    /**
     * Returns the raw Retrofit Response, so no converter runs and the caller reads the image bytes
     * from its body.
     */
    @GET("/vehicles/{vin}/pictures/{pictureId}")
    Observable<Response> getPicture(@Path("vin") String vin, @Path("pictureId") String pictureId);

    @DELETE("/vehicles/{vin}/pictures/{pictureId}")
    Observable<Void> deletePicture(@Path("vin") String vin, @Path("pictureId") String pictureId);

}
