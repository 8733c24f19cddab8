/*
 * Sets up the shared zip download logic for imprint files. The constructor reads the server host,
 * path, file name and resource file from the config. It builds a user agent from application
 * attributes and device build data. It then hands the agent and the download settings to
 * ZipDownloadManager, along with a fixed preference key, destination directory and language-code
 * string resource.
 */
package com.bralator.sdk.dynamichelp;

import android.app.Application;
import android.os.Build;

import com.bralator.sdk.dynamichelp.config.IDynamicHelpConfig;
import com.bralator.sdk.utility.config.IApplicationAttributes;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * 
 * Downloads the online imprint zip file from the configured server.<br />
 * 
 */
@Singleton
public class ImprintZipDownloadManager extends ZipDownloadManager {

    private static final String SHARED_PREFS_KEY = "IMPRINT_FILE_SHARED_PREFS";
    private static final String DESTINATION_DIR = "imprint-files";

    private static final String PLATTFORM_STRING = "Android";
    private static final int LANGUAGE_CODE_RESOURCE_ID = R.string.dh_zip_file_imprint_language_code;

    /**
     * 
     * Injectable imprint download manager.<br />
     * Configures the user agent and the download source from the given config and application attributes.
     * 
     */
    @Inject
    public ImprintZipDownloadManager(final Application pContext, final IDynamicHelpConfig pConfig, IApplicationAttributes pApplicationAttributes) {
        // Java requires the superclass call first, so the config values are read only afterwards.
        super(pContext);

        String host = pConfig.getImprintZipDownloadServerHost();
        String path = pConfig.getImprintZipDownloadServerPath();
        String fileName = pConfig.getImprintZipDownloadFileName();
        int resourceFileMap = pConfig.getImprintZipDownloadResourceFile();

        String appName = pApplicationAttributes.getName();
        String appVersionName = pApplicationAttributes.getVersionName();
        String appVersionCode = pApplicationAttributes.getVersionCode();
        String osVersion = Build.VERSION.RELEASE;
        String osBrand = Build.BRAND;
        String osModel = Build.MODEL;
        // For name App, version 1.2, code 12, release 9, brand Acme and model X1, this gives
        // App/1.2 [12] (Android 9 / Acme X1).
        String userAgent = String.format("%s/%s [%s] (%s %s / %s %s)", appName, appVersionName, appVersionCode, PLATTFORM_STRING, osVersion, osBrand, osModel);

        super.setUserAgent(userAgent);
        super.setConfig(SHARED_PREFS_KEY, host, path, fileName, DESTINATION_DIR, resourceFileMap, LANGUAGE_CODE_RESOURCE_ID);
    }
}
