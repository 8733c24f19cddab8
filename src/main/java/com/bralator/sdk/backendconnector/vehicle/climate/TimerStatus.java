package com.bralator.sdk.backendconnector.vehicle.climate;

import java.util.List;

/**
 * Value object for the timer and climatisation status.
 */
public class TimerStatus {

    /**
     * Keeps the caller's list reference, so later changes to that list show through here.
     */
    private final List<DepartureTimer> mTimers;

    public TimerStatus(List<DepartureTimer> pTimers) {
        mTimers = pTimers;
    }

    /**
     * @return the timers
     */
    public List<DepartureTimer> getTimers() {
        return mTimers;
    }
}
