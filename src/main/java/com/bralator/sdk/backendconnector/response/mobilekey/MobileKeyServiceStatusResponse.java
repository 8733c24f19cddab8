/*
 * Reads the serviceStatusMobileKey object: license counts, mode flags, and the user's role,
 * security level and activation status, the last three as raw strings.
 */
package com.bralator.sdk.backendconnector.response.mobilekey;

import com.google.gson.annotations.SerializedName;

public class MobileKeyServiceStatusResponse {

    @SerializedName("serviceStatusMobileKey")
    private ServiceStatusMobileKey mServiceStatusMobileKey;

    public ServiceStatusMobileKey getServiceStatusMobileKey() {
        return mServiceStatusMobileKey;
    }

    public static class ServiceStatusMobileKey {

        /**
         * Counts are primitive ints, so a missing key reads as 0 and can't be told apart from a
         * real zero; a JSON value with a fraction or outside int range makes Gson fail the whole
         * parse.
         */
        @SerializedName("mkLicensesCount")
        private int mMobileKeyLicensesCount;

        @SerializedName("mkLicensesFreeCount")
        private int MobileKeyFreeLicensesCount;

        @SerializedName("fleetMode")
        private boolean mFleetMode;

        /**
         * Gson builds this static nested class through its no-argument constructor, so this
         * initializer runs first. A response without mobileKeyActivated therefore reads as true,
         * while the other flags read as false when absent.
         */
        @SerializedName("mobileKeyActivated")
        private boolean mMobileKeyActivated = true;

        @SerializedName("smartCardActivated")
        private boolean mSmartCardActivated;

        @SerializedName("userRole")
        private String mUserRole;

        @SerializedName("userRoleSecurityLevel")
        private String mUserRoleSecurityLevel;

        @SerializedName("userActivationStatus")
        private String mUserActivationStatus;

        public int getMobileKeyLicensesCount() {
            return mMobileKeyLicensesCount;
        }

        public int getMobileKeyFreeLicensesCount() {
            return MobileKeyFreeLicensesCount;
        }

        public boolean isFleetMode() {
            return mFleetMode;
        }

        public boolean isMobileKeyActivated() {
            return mMobileKeyActivated;
        }

        public boolean isSmartCardActivated() {
            return mSmartCardActivated;
        }

        public String getUserRole() {
            return mUserRole;
        }

        public String getUserRoleSecurityLevel() {
            return mUserRoleSecurityLevel;
        }

        public String getUserActivationStatus() {
            return mUserActivationStatus;
        }
    }
}
