package com.bralator.sdk.ui.config;

/**
 * UserInterface configuration interface
 */
public interface IUserInterfaceConfig {

    /**
     * Get the default screen orientation of this application
     * <br>
     * @return integer The screen orientation value from ActivityInfo
     * @see android.content.pm.ActivityInfo#SCREEN_ORIENTATION_PORTRAIT
     * @see android.content.pm.ActivityInfo#SCREEN_ORIENTATION_LANDSCAPE
     */
    int getDefaultScreenOrientation();
}
