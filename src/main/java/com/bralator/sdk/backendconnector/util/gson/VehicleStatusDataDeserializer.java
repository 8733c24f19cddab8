/*
 * Builds a vehicle-status Data object from JSON. A plain Gson pass fills it first. Then the
 * "field" member is read again: a JSON list goes into mFields, while a single object goes into
 * mField. Each Field is read through the context, so adapters registered on the outer Gson apply
 * to it.
 */
package com.bralator.sdk.backendconnector.util.gson;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.bralator.sdk.backendconnector.response.VehicleStatusResponse;
import com.bralator.sdk.utility.logger.L;

import java.lang.reflect.Type;

/**
 * Class to help Gson to deserialize the inner data structure of Vehicle Status
 */
public class VehicleStatusDataDeserializer implements JsonDeserializer<VehicleStatusResponse.Data> {

    @Override
    public VehicleStatusResponse.Data deserialize(JsonElement json, Type typeOfT,
                                        JsonDeserializationContext context) throws JsonParseException {

        L.d("Deserialize Data: " + json);

        // A fresh Gson without adapters is used, since context.deserialize for this same type
        // would re-enter this deserializer and recurse without end.
        VehicleStatusResponse.Data data = new Gson().fromJson(json, VehicleStatusResponse.Data.class);

        JsonObject object = json.getAsJsonObject();
        if (object.has("field")) {
            JsonElement fieldElement = object.get("field");
            // Only one of mFields or mField is set here, depending on the JSON shape. The other
            // keeps whatever the plain pass gave it.
            if (fieldElement.isJsonArray()) {
                JsonArray fieldArray = fieldElement.getAsJsonArray();
                // The array length matches the list, so two entries give mFields of length 2.
                data.mFields = new VehicleStatusResponse.Field[fieldArray.size()];
                for (int i = 0; i < fieldArray.size(); i++) {
                    JsonElement jsonElement = fieldArray.get(i);
                    VehicleStatusResponse.Field field = context.deserialize(jsonElement,
                            VehicleStatusResponse.Field.class);
                    data.mFields[i] = field;
                }
            } else {
                data.mField = context.deserialize(fieldElement, VehicleStatusResponse.Field.class);
            }
        }
        return data;
    }
}
