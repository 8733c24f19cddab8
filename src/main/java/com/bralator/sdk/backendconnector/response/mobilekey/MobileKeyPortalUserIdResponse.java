/*
 * Holds the values of the portalUserId and email keys, each null when its key is missing from the
 * JSON.
 */
package com.bralator.sdk.backendconnector.response.mobilekey;

import com.google.gson.annotations.SerializedName;

public class MobileKeyPortalUserIdResponse {

    @SerializedName("portalUserId")
    private String mPortalUserId;

    @SerializedName("email")
    private String mUserEmailAddress;

    public String getPortalUserId() {
        return mPortalUserId;
    }

    public String getUserEmailAddress() {
        return mUserEmailAddress;
    }
}
