package de.evrirel.mmiapp.settings.activity;

import de.evrirel.mmiapp.channel.PreferenceInfo;

import java.util.List;

/**
 * This class could contains market specific screens and should only modify the additional settings
 */
public class SettingsActivity extends AbstractSettingsActivity {

    @Override
    protected void addAdditionalPreferenceScreens(List<PreferenceInfo> pPreferenceScreens) {

    }
}
