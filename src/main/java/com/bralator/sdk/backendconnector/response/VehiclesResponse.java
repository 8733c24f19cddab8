/*
 * Reads the user's vehicle list from getUserVINsResponse.CSIDVins into an array of CSID/VIN pairs;
 * registered stays a string, so callers compare its text rather than a boolean.
 */
package com.bralator.sdk.backendconnector.response;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class VehiclesResponse {
    @SerializedName("getUserVINsResponse")
    public Response response;

    public class Response {
        @SerializedName("CSIDVins")
        public Vehicle[] vehicles;
    }

    public class Vehicle {
        @SerializedName("CSID")
        public String csid;
        @SerializedName("VIN")
        public String vin;
        @SerializedName("registered")
        public String registered;
    }
}
