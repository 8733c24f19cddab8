/*
 * Reads userViewKeySystem.mobileKeyElement into an array, null when the key is absent. Each
 * element carries all inherited permission keys plus a numeric permissionId and a secureElementId.
 */
package com.bralator.sdk.backendconnector.response.mobilekey;

import com.google.gson.annotations.SerializedName;

public class MobileKeyUserViewKeySystemResponse {

    @SerializedName("userViewKeySystem")
    private UserViewKeySystem mUserViewKeySystem;

    public UserViewKeySystem getUserViewKeySystem() { return mUserViewKeySystem; }

    public static class UserViewKeySystem {

        @SerializedName("mobileKeyElement")
        private MobileKeyElement[] mMobileKeyElements;

        public MobileKeyElement[] getMobileKeyElements() { return mMobileKeyElements; }

        public static class MobileKeyElement extends MobileKeyAbstractPermissionResponse {

            /**
             * An int, unlike the string id of Permission, so a missing key reads as 0.
             */
            @SerializedName("permissionId")
            private int mPermissionId;

            @SerializedName("secureElementId")
            private String mSecureElementId;

            public int getPermissionId() { return mPermissionId; }

            public String getSecureElementId() { return mSecureElementId; }
        }

    }
}
