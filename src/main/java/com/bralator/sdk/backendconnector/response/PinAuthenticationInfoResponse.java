/*
 * Holds a PIN authentication info reply: a security token plus the PIN transmission data, which is
 * a challenge, a user challenge and a hash procedure version.
 */
package com.bralator.sdk.backendconnector.response;

public class PinAuthenticationInfoResponse {

	public AuthenticationInfo smartphoneSecurityPinAuthenticationInfo;

	@SuppressWarnings("UnusedDeclaration") public class AuthenticationInfo {
		public String securityToken;
		public SecurityPinTransmission securityPinTransmission;
	}

	@SuppressWarnings("UnusedDeclaration") public class SecurityPinTransmission {
		public String challenge;
		public String userChallenge;
		/**
		 * An int, so an absent version reads as 0.
		 */
		public int hashProcedureVersion;
	}


}
