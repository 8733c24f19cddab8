package com.bralator.sdk.backendconnector.request;

import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import java.lang.reflect.Type;

/**
 * Backend request that serializes itself to JSON.
 */
public interface ISerializedBackendRequest {

    /**
     * Mirrors Gson's JsonSerializer.serialize, so implementations build their JSON object
     * themselves.
     */
    JsonObject serialize(Type type, JsonSerializationContext context);
}
