/*
 * Wraps a single permission object; Permission adds only its id to the keys inherited from
 * MobileKeyAbstractPermissionResponse and also serves as the element type of permission lists.
 */
package com.bralator.sdk.backendconnector.response.mobilekey;

import com.google.gson.annotations.SerializedName;

public class MobileKeyPermissionResponse {

    @SerializedName("permission")
    private Permission mPermission;

    public Permission getPermission() { return mPermission; }

    public static class Permission extends MobileKeyAbstractPermissionResponse {

        @SerializedName("id")
        private String mId;

        public String getId() {
            return mId;
        }
    }
}
