/*
 * Holds a request status reply: the VIN, a status and an error, all as strings.
 */
package com.bralator.sdk.backendconnector.response;

public class RequestStatusResponse {

	public Status requestStatusResponse;

	@SuppressWarnings("UnusedDeclaration") public class Status {
		public String vin;
		public String status;
		public String error;
	}

}
