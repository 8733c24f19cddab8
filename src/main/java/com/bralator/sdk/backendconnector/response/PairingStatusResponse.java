/*
 * Holds a pairing status reply: vehicle, user id, pairing code and pairing status, all as strings.
 */
package com.bralator.sdk.backendconnector.response;

public class PairingStatusResponse {

	public PairingInfo pairingInfo;

	@SuppressWarnings("UnusedDeclaration") public class PairingInfo {
		public String vehicle;
		public String userId;
		public String pairingCode;
		public String pairingStatus;
	}
}
