package com.bralator.sdk.backendconnector.vehicle.climate;

import com.bralator.sdk.utility.util.Timestamp;

/**
 * Value object that describes the basic settings for the timers and profiles function.
 */
public class TimerBasicSetting {

    private final Timestamp mTimestamp;
    private final HeaterSource mHeaterSource;
    private final int chargeMinLimit;

    /**
     * All fields are final, so a setting never changes after construction. None of the arguments
     * are checked.
     */
    public TimerBasicSetting(Timestamp pTimestamp, HeaterSource pHeaterSource, int pChargeMinLimit) {
        mTimestamp = pTimestamp;
        mHeaterSource = pHeaterSource;
        chargeMinLimit = pChargeMinLimit;
    }

    /**
     * @return the timestamp of the last update
     */
    public Timestamp getTimestamp() {
        return mTimestamp;
    }

    /**
     * @return the heater source independent from profiles and timers
     */
    public HeaterSource getHeaterSource() {
        return mHeaterSource;
    }

    /**
     * Returns the minimum charge limit exactly as passed in, with no range applied.
     */
    public int getChargeMinLimit() {
        return chargeMinLimit;
    }
}
