/*
 * Holds a current-vehicle-data reply, mapping the capitalized CurrentVehicleDataResponse key to
 * the VIN and request id.
 */
package com.bralator.sdk.backendconnector.response;

import com.google.gson.annotations.SerializedName;

public class CurrentVehicleDataResponse {

    @SerializedName("CurrentVehicleDataResponse")
    public Response currentVehicleDataResponse;

    public static class Response {
        public String vin;
        public String requestId;
    }
}
