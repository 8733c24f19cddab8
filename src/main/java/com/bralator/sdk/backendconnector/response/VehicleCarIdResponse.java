/*
 * Holds the reply to a VIN registration: registerVINResponse carries one value, mapped from the
 * CSID key into csid.
 */
package com.bralator.sdk.backendconnector.response;

import com.google.gson.annotations.SerializedName;

public class VehicleCarIdResponse {

	public CSID registerVINResponse;

	@SuppressWarnings("UnusedDeclaration") public class CSID {
		@SerializedName("CSID") public String csid;
	}


}
