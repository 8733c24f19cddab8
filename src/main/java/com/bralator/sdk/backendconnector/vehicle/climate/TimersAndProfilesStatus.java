package com.bralator.sdk.backendconnector.vehicle.climate;

import java.util.Collections;
import java.util.List;

/**
 * Value object that contains the information about Timer and Profiles {@link TimerProfile}
 * 
 */
public class TimersAndProfilesStatus {

    /**
     * Both lists start as the shared immutable empty list, so the getters return non-null until a
     * setter passes null.
     */
    private List<TimerProfile> mTimerProfiles = Collections.emptyList();
    private List<DepartureTimer> mTimers = Collections.emptyList();
    /**
     * Stays null until setTimerBasicSetting is called.
     */
    private TimerBasicSetting mTimerBasicSetting;

    /**
     * @return the list of available profiles that can be selected in the app
     */
    public List<TimerProfile> getTimerProfiles() {
        return mTimerProfiles;
    }

    /**
     * @return the currently selected active timers in the vehicle
     */
    public List<DepartureTimer> getTimers() {
        return mTimers;
    }

    /**
     * @return the basic settings for timers and profiles function
     */
    public TimerBasicSetting getTimerBasicSetting() {
        return mTimerBasicSetting;
    }


    /**
     * The list is stored as passed and is not copied. Changes the caller makes afterwards are
     * visible here.
     */
    public void setTimerProfiles(List<TimerProfile> pTimerProfiles) {
        mTimerProfiles = pTimerProfiles;
    }

    public void setTimers(List<DepartureTimer> pTimers) {
        mTimers = pTimers;
    }

    public void setTimerBasicSetting(TimerBasicSetting pTimerBasicSetting) {
        mTimerBasicSetting = pTimerBasicSetting;
    }
}
