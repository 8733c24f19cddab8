/*
 * Supplies the imprint download settings to the dynamic-help library: the server host and path,
 * the zip file name and a raw resource id.
 */
package de.evrirel.mmiapp.config;

import com.bralator.sdk.dynamichelp.config.IDynamicHelpConfig;

import de.evrirel.mmiapp.AbstractApplicationController;
import de.evrirel.mmiapp.R;

public class MmiDynamicHelpConfiguration implements IDynamicHelpConfig
{
    private static final String IMPRINT_ZIP_FILENAME = "imprint.zip";
    @SuppressWarnings("SpellCheckingInspection")
    private static final String IMPRINT_FILENAME = "impressum.html";
    private static final String IMPRINT_ZIP_HOST = "https://imprint.example";
    private static final String IMPRINT_ZIP_PATH = "audi/android/";
    private static final int IMPRINT_ZIP_RESOURCEFILE = R.raw.imprint;

    @Override
    public String getImprintZipDownloadServerHost()
    {
        // A host set in the web-services system property overrides the built-in one. A slash is
        // always appended, so a property value that already ends in a slash produces a double
        // slash before the path.
        return System.getProperty(AbstractApplicationController.SETTING_WEB_SERVICES_HOST, IMPRINT_ZIP_HOST) + "/";
    }

    @Override
    public String getImprintZipDownloadServerPath()
    {
        return IMPRINT_ZIP_PATH;
    }

    @Override
    public int getImprintZipDownloadResourceFile()
    {
        // Resource id of the imprint zip bundled with the app.
        return IMPRINT_ZIP_RESOURCEFILE;
    }

    @Override
    public String getImprintZipDownloadFileName()
    {
        return IMPRINT_ZIP_FILENAME;
    }
}
