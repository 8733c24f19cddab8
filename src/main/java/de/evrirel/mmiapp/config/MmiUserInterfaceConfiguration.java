package de.evrirel.mmiapp.config;

import android.app.Application;
import android.content.pm.ActivityInfo;
import android.os.Build;

import com.bralator.sdk.ui.config.IUserInterfaceConfig;

import de.evrirel.mmiapp.R;

import java.util.Arrays;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Provides user interface settings of the app.
 */
@Singleton
public class MmiUserInterfaceConfiguration implements IUserInterfaceConfig {

    /**
     * Only used to read the landscape device list from resources.
     */
    private Application mApplication;

    /**
     * Constructs a MmiUserInterfaceConfiguration instance
     *
     * @param application the android application instance
     */
    @Inject
    public MmiUserInterfaceConfiguration(final Application application) {
        mApplication = application;
    }

    /**
     * Returns the default screen orientation. Devices listed in the supported landscape devices resource default
     * to landscape orientation, all others to portrait orientation.
     */
    @Override
    public int getDefaultScreenOrientation() {
        // The list is read again on every call, not cached.
        final String[] supportedLandscapeDevices = mApplication.getResources().getStringArray(R.array.supported_landscape_devices);
        // The match is exact on the whole lower-cased model name, so resource entries must be
        // lower case and complete model names. Substrings never match.
        final String thisDevice = Build.MODEL.toLowerCase();
        final int defaultScreenOrientation = Arrays.asList(supportedLandscapeDevices).contains(thisDevice)
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        return defaultScreenOrientation;
    }
}
