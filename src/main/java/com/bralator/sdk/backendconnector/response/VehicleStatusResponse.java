/*
 * Holds the vehicle status JSON, with a stored-data and a current-data-by-request response object,
 * each null when its key is absent. Each response nests vehicleData, a data array and fields whose
 * values, including the timestamps, stay raw strings.
 */
package com.bralator.sdk.backendconnector.response;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class VehicleStatusResponse {
    @SerializedName("StoredVehicleDataResponse")
    public Response storedResponse;
    @SerializedName("CurrentVehicleDataByRequestResponse")
    public Response currentResponse;

    public class Response {
        public VehicleData vehicleData;
    }

    public class VehicleData {
        public Data[] data;
    }

    public class Data {
        public String id;
        public Field[] mFields;
        public Field mField;
    }

    public class Field {
        public String id;
        public String value;
        public String milCarCaptured;
        public String textId;
        public String tsCarSent;
        public String tsCarSentUtc;
        public String milCarSent;
        public String picId;
        public String tsTssReceivedUtc;
        public String tsCarCaptured;
    }
}
