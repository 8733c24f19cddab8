package com.bralator.sdk.backendconnector.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bralator.sdk.backendconnector.vehicle.operation.Service;

/**
 * A class which provides a GSON Builder with a couple of settings, including
 * serialization of null values.
 * 
 */
public class NullableGsonProvider {

	public Gson create() {
		// With serializeNulls, null fields are written as explicit JSON nulls instead of being
		// left out.
		return new GsonBuilder().serializeNulls().create();
	}

	/**
	 * Returns a new builder on each call, so adapters registered on it do not affect other
	 * callers.
	 */
	public GsonBuilder getGsonBuilder() {
		return new GsonBuilder().serializeNulls();
	}
	
	/**
	 * create a gson with zulu date format and the service deserializer
	 * @return the configured gson
	 */
	public Gson createZuluDateFormatGson() {
		GsonBuilder gsonBuilder = getGsonBuilder();
		gsonBuilder.registerTypeAdapter(Service.class, new Service.Deserializer());
		// The quoted 'Z' is matched as a literal character; it is not read as a time zone offset.
		return gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").create();
	}
	
}
