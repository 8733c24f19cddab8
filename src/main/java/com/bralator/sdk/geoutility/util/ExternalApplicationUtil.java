package com.bralator.sdk.geoutility.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bralator.sdk.utility.logger.L;

/**
 * This class gives information about the availability of ExternalApplications. <br/>
 */
@Deprecated
public class ExternalApplicationUtil {

    /**
     * Intent action to be send when a AMS connection is estabished
     */
    public static final String AMS_INTENT_ACTION = "de.evrirel.module.musicstream.OPEN";

    /**
     * Package name of the AMS
     */
    public static final String AMS_PACKAGE_NAME = "de.evrirel.module.musicstream";

    /**
     * Highest AMS version code that is still below version 1.2.
     */
    public static final int AMS_1_1_VERSION_CODE = 117;

    /**
     * States of the AMS installation
     */
    @Deprecated
    public enum AmsInstallationState {
        /**
         * AMS is not installed
         */
        AMS_NOT_INSTALLED,
        /**
         * AMS installed, version is lower 1.2
         */
        AMS_VERSION_LESS_THAN_1_2_INSTALLED,
        /**
         * AMS installed, version is higher or equals version 1.2
         */
        AMS_VERSION_GREATER_OR_EQUALS_1_2_INSTALLED,
    }

    /**
     * Checks the installation state of the AMS app.
     *
     * @param pPackageManager
     *            package manager needed to determine the installation state.
     * @return Installation state of AMS
     */
    public static AmsInstallationState getAmsInstallationState(PackageManager pPackageManager) {

        // getPackageInfo throws NameNotFoundException when the package is absent, and that
        // exception is the only path to AMS_NOT_INSTALLED.
        try {
            PackageInfo lAMSPackageInfo = pPackageManager.getPackageInfo(AMS_PACKAGE_NAME, 0);
            // The comparison is strictly greater than 117. Code 117 itself counts as below 1.2,
            // and codes from 118 up count as 1.2 or newer.
            if (lAMSPackageInfo.versionCode > AMS_1_1_VERSION_CODE) {
                L.i("Min AMS 1.2 is installed. Installed Version: %s (%d)", lAMSPackageInfo.versionName, lAMSPackageInfo.versionCode);
                return AmsInstallationState.AMS_VERSION_GREATER_OR_EQUALS_1_2_INSTALLED;
            } else {
                L.i("AMS Version is lower than 1.2. Installed Version: %s (%d)", lAMSPackageInfo.versionName, lAMSPackageInfo.versionCode);
                return AmsInstallationState.AMS_VERSION_LESS_THAN_1_2_INSTALLED;
            }
        } catch (PackageManager.NameNotFoundException e) {
            L.i("AMS not installed");
            return AmsInstallationState.AMS_NOT_INSTALLED;
        }

    }

    /**
     * Checks if the MinimumAms 1.2 is installed.
     *
     * @param pPackageManager
     *            the package manager
     * @return true, if min ams 1.2 is installed, otherwise false
     */
    public static boolean isMinAms1Dot2Installed(PackageManager pPackageManager) {
        // Each call queries the package manager again and caches nothing, so an install or update
        // between two calls is seen.
        return getAmsInstallationState(pPackageManager) == AmsInstallationState.AMS_VERSION_GREATER_OR_EQUALS_1_2_INSTALLED;
    }
}
