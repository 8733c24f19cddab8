/*
 * Holds the reply to a lock/unlock action: the VIN and request id under rluActionResponse.
 */
package com.bralator.sdk.backendconnector.response;

public class LockUnlockActionResponse {

	public Response rluActionResponse;

	@SuppressWarnings("UnusedDeclaration") public class Response {
		public String vin;
		public String requestId;

	}
}
