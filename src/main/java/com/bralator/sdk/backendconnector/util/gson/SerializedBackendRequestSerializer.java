/*
 * Gson serializer for backend requests that hands the work to the request's own serialize method
 * and logs the resulting JSON at verbose level.
 */
package com.bralator.sdk.backendconnector.util.gson;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.bralator.sdk.backendconnector.request.ISerializedBackendRequest;
import com.bralator.sdk.utility.logger.L;

import java.lang.reflect.Type;

/**
 * Serializer for objects of type {@link ISerializedBackendRequest}. This class calls the objects serialize method.
 */
public class SerializedBackendRequestSerializer implements JsonSerializer<ISerializedBackendRequest> {

    @Override
    public JsonElement serialize(ISerializedBackendRequest pSerializedBackendRequest, Type pTypeOfSource,
                                 JsonSerializationContext pSerializationContext) {
        // The declared type and the context are passed through, so the request can serialize
        // nested values with the same Gson configuration.
        JsonObject jsonObject = pSerializedBackendRequest.serialize(pTypeOfSource, pSerializationContext);
        L.v("serialize(): Serialized object of class %s to %s", pSerializedBackendRequest.getClass().getSimpleName(), jsonObject.toString());
        return jsonObject;
    }
}
