/*
 * Builds the JSON body that confirms mobile key permissions with a vTAN fixed at construction;
 * serialize nests that one value so the result is {"vTanConfirmation":{"vTan":value}}.
 */
package com.bralator.sdk.backendconnector.request.mobilekey;

import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.bralator.sdk.backendconnector.request.ISerializedBackendRequest;

import java.lang.reflect.Type;

/**
 *  The request to confirm mobile key permissions by vTAN.
 */
public class MobileKeyConfirmPermissionByVtanRequest implements ISerializedBackendRequest
{
	public static final String PROPERTY_VTAN_CONFIRMATION = "vTanConfirmation";
	public static final String PROPERTY_VTAN = "vTan";

	/* vTAN */
	private final String mVtan;

	public MobileKeyConfirmPermissionByVtanRequest(String pVtan)
	{
		mVtan = pVtan;
	}

	@Override
	public JsonObject serialize(Type pTypeOfSource, JsonSerializationContext pSerializationContext)
	{
		final JsonObject vtanConfirmation = new JsonObject();
		// A null vTAN is neither skipped nor rejected here: Gson's addProperty writes it as a JSON
		// null, giving {"vTan":null}.
		vtanConfirmation.addProperty(PROPERTY_VTAN, mVtan);
		final JsonObject request = new JsonObject();
		request.add(PROPERTY_VTAN_CONFIRMATION, vtanConfirmation);
		return request;
	}
}
