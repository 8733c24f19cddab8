/*
 * Wraps the data of a PinChallenge into the nested request body that completes an authentication.
 * The challenge and PIN hash go into a SecurityPin, which sits next to the security token in the
 * object stored under smartphoneSecurityPinAuthentication.
 */
package com.bralator.sdk.backendconnector.request;

import com.bralator.sdk.backendconnector.auth.PinChallenge;

public class CompleteAuthenticationRequest {
    // member variables
    private PinAuthentication smartphoneSecurityPinAuthentication;

    // private constructor - use factory method instead
    private CompleteAuthenticationRequest() {
        // nothing to do
    }

    // factory method
    public static CompleteAuthenticationRequest create(final PinChallenge pinChallenge) {

        // The constructor is private, so create is the only way to build the request. A null
        // pinChallenge throws NullPointerException here.
        final SecurityPin securityPin = new SecurityPin();
        securityPin.challenge = pinChallenge.getChallenge();
        securityPin.securityPinHash = pinChallenge.getPinHash();

        final PinAuthentication pinAuthentication = new PinAuthentication();
        pinAuthentication.securityPin = securityPin;
        pinAuthentication.securityToken = pinChallenge.getSecurityToken();

        final CompleteAuthenticationRequest completeAuthenticationRequest = new CompleteAuthenticationRequest();
        completeAuthenticationRequest.smartphoneSecurityPinAuthentication = pinAuthentication;

        return completeAuthenticationRequest;
    }

    // inner classes
    private static class PinAuthentication {
        private SecurityPin securityPin;
        private String securityToken;
    }

    private static class SecurityPin {
        private String challenge;
        private String securityPinHash;
    }
}
