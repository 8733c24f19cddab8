/*
 * Holds a channel's name, theme value, color and the settings activity class for its preference
 * screen; all four are set once in the constructor, and the class offers only getters.
 */
package de.evrirel.mmiapp.channel;

import com.bralator.sdk.ui.evo.activity.BaseAppCompatSettingsActivity;

/**
 * Helper class to identify a Preference Screen based on the ChannelTheme
 */
public class PreferenceInfo {

    private int mChannelTheme;
    private String channelName;
    private int mChannelColor;
    private Class<? extends BaseAppCompatSettingsActivity> preferenceActivity;

    /**
     * No argument is checked, so a null name or activity class is stored and returned as given.
     */
    public PreferenceInfo(String pChannelName, int pChannelTheme, int pChannelColor, Class<? extends BaseAppCompatSettingsActivity> pPreferenceActivity) {
        this.channelName = pChannelName;
        mChannelTheme = pChannelTheme;
        mChannelColor = pChannelColor;
        preferenceActivity = pPreferenceActivity;
    }

    public int getChannelTheme() {
        return mChannelTheme;
    }

    public int getChannelColor() {
        return mChannelColor;
    }

    public String getChannelName() {
        return channelName;
    }

    public Class<? extends BaseAppCompatSettingsActivity> getPreferenceActivity() {
        return preferenceActivity;
    }
}
