/*
 * Gson target for the token answer; expires_in is kept as a String, so the caller must parse it
 * before computing an expiry time.
 */
package com.bralator.sdk.backendconnector.response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the log-on service's password grant: the access token and its lifetime in seconds
 * (OAuth 2 key names).
 */
public class TokenResponse {

    @SerializedName("access_token")
    private String mAccessToken;

    @SerializedName("expires_in")
    private String mExpiresIn;

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getExpiresIn() {
        return mExpiresIn;
    }
}
