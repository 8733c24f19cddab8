/*
 * Singleton-scoped holder that shares one list of PreferenceInfo; the list is null until
 * setPreferenceScreens runs, and the same reference is stored and returned.
 */
package de.evrirel.mmiapp.channel;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PreferenceScreenHolder {

    private List<PreferenceInfo> mPreferenceScreens;

    @Inject
    public PreferenceScreenHolder() {
    }

    public void setPreferenceScreens(List<PreferenceInfo> pPreferenceScreens) {
        mPreferenceScreens = pPreferenceScreens;
    }

    public List<PreferenceInfo> getPreferenceScreens() {
        return mPreferenceScreens;
    }
}
