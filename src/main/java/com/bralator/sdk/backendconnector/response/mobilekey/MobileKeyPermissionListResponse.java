/*
 * Reads permissionList.permission into an array typed as MobileKeyPermissionResponse.Permission,
 * so list entries and single-permission responses share one shape and a change to Permission
 * alters both.
 */
package com.bralator.sdk.backendconnector.response.mobilekey;

import com.google.gson.annotations.SerializedName;

public class MobileKeyPermissionListResponse {

    @SerializedName("permissionList")
    private PermissionList mPermissionList;

    public PermissionList getPermissionList() { return mPermissionList; }

    public static class PermissionList {

        @SerializedName("permission")
        private MobileKeyPermissionResponse.Permission[] mPermissions;

        public MobileKeyPermissionResponse.Permission[] getPermissions() {
            return mPermissions;
        }
    }
}
