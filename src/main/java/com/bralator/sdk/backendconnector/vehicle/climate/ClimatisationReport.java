/*
 * Carries the latest climatisation state with its duration, remaining time, error code and status
 * code. It also derives a time-corrected remaining time from the moment the report was updated.
 * Duration and remaining time start at -1 and the error code at 0 until they are set.
 */
package com.bralator.sdk.backendconnector.vehicle.climate;

import com.bralator.sdk.utility.util.DateUtils;

public class ClimatisationReport {

    private ClimatisationState mState = ClimatisationState.UNKNOWN;

    private int mDuration = -1;
    private long mTimeOfUpdate;
    private int mRemainingTime = -1;

    private int mErrorCode = 0;
    private int mClimateStatusCode;

    public void setState(final ClimatisationState state) {
        mState = state;
    }

    public ClimatisationState getState() {
        return mState;
    }

    /**
     * Only HEATING and VENTILATION count as active; COOLING, HEATING_AUXILIARY and every other
     * state return false.
     */
    public boolean isActive() {
        return mState == ClimatisationState.HEATING || mState == ClimatisationState.VENTILATION;
    }

    public void setDuration(final int duration) {
        mDuration = duration;
    }

    public int getDuration() {
        return mDuration;
    }


    public long getTimeOfUpdate() {
        return mTimeOfUpdate;
    }

    public void setTimeOfUpdate(final long pTimeOfUpdate) {
        this.mTimeOfUpdate = pTimeOfUpdate;
    }

    /**
     * @return The remaining time in minutes (not corrected by timeOfUpdate)
     */
    @Deprecated
    public int getRemainingTime() {
        return mRemainingTime;
    }

    /**
     * @return Calculates and returns the remaining time in minutes based on the remaining time and timeOfUpdate
     */
    public int calculateAndGetRemaingTime() {
        // Minutes passed since mTimeOfUpdate. If the update time was never set it stays 0, so the
        // elapsed span covers the whole epoch and the result below clamps to 0.
        final double elapsedTime = DateUtils.convertMillisToMinutes((System.currentTimeMillis() - mTimeOfUpdate));

        // The cast truncates toward zero: remaining 30 with 12.5 minutes elapsed gives 17. The -1
        // default, or any elapsed time past the remaining time, drops below zero and is clamped to
        // 0.
        int correctedRemainingTime = (int) (mRemainingTime - elapsedTime);
        if (correctedRemainingTime < 0) {
            correctedRemainingTime = 0;
        }

        return correctedRemainingTime;
    }

    public void setRemainingTime(final int remainingTime) {
        mRemainingTime = remainingTime;
    }

    public void setErrorCode(final int pErrorCode) {
        this.mErrorCode = pErrorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public void setClimateStatusCode(final int pClimateStatusCode) {
        mClimateStatusCode = pClimateStatusCode;
    }

    public int getClimateStatusCode() {
        return mClimateStatusCode;
    }

}
