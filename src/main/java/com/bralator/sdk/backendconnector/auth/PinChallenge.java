/*
 * Carries the three values the backend sends for a PIN-protected request and turns the user's PIN
 * into the hash that is sent back. setPin must be called before getPinHash is used, since the hash
 * stays null until then.
 */
package com.bralator.sdk.backendconnector.auth;

import de.ixmevex.utility.hash.Hash;

/**
 * The S-PIN challenge the backend hands out for an operation that needs the PIN: the challenge,
 * the user challenge and the security token of the request. Once the user's PIN is set, the
 * challenge answers with the PIN hash, which {@code CompleteAuthenticationRequest} sends back
 * together with the challenge and the token; the PIN itself never leaves the device.
 */
public class PinChallenge {

    private final String mChallenge;
    private final String mUserChallenge;
    private final String mSecurityToken;
    private String mPinHash;

    public PinChallenge(final String pChallenge, final String pUserChallenge, final String pSecurityToken) {
        mChallenge = pChallenge;
        mUserChallenge = pUserChallenge;
        mSecurityToken = pSecurityToken;
    }

    /**
     * Answers the challenge with the PIN the user entered.
     */
    public void setPin(final String pPin) {
        // Each call recomputes the hash, so the last PIN set wins.
        mPinHash = hashPin(pPin, mChallenge, mUserChallenge);
    }

    /**
     * The PIN hash: the lowercase hex SHA-256 of the PIN, the challenge and the user challenge,
     * joined by ':'. The backend checks the hash the same way against the PIN it knows.
     */
    public static String hashPin(final String pPin, final String pChallenge, final String pUserChallenge) {
        // For PIN 1234, challenge c and user challenge u the hashed text is "1234:c:u"; the char
        // ':' joins as text because the left operand is already a String.
        return Hash.sha256(pPin + ':' + pChallenge + ':' + pUserChallenge);
    }

    public String getChallenge() {
        return mChallenge;
    }

    /**
     * @return the PIN hash, or null while no PIN has been set.
     */
    public String getPinHash() {
        return mPinHash;
    }

    public String getSecurityToken() {
        return mSecurityToken;
    }
}
