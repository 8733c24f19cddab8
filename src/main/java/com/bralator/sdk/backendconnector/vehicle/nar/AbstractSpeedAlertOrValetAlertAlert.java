package com.bralator.sdk.backendconnector.vehicle.nar;

import com.bralator.sdk.utility.util.Timestamp;

/**
 * This represents a speed alert or a Valet Alert alert.
 */
public class AbstractSpeedAlertOrValetAlertAlert extends AbstractNarAlert {
    /**
     * Alert data for a speed or Valet Alert event.
     */
    private static final long serialVersionUID = 700915913671124810L;

    /**
     * Alert type values marking when exceeding starts or ends.
     */
    public static final String ALERT_TYPE_START_EXCEEDING = "START_EXCEEDING";
    public static final String ALERT_TYPE_END_EXCEEDING = "END_EXCEEDING";

    private int mSpeedLimitInKmh;
    private int mMaximumSpeedInKmh;
    private int mDurationOfExceedingInSeconds;

    /**
     * Speeds are in km/h and the duration is in seconds. Values are stored as given, and nothing
     * ties the maximum speed to the limit.
     */
    public AbstractSpeedAlertOrValetAlertAlert(String pId, String pDefinitionName, Timestamp pOccurrenceTimestamp, LocationOfAlert pLocationOfAlert, int pSpeedLimitInKmh, int pMaximumSpeedInKmh, int pDurationOfExceedingInSeconds) {
        super(pId, pDefinitionName, pOccurrenceTimestamp, pLocationOfAlert);
        mSpeedLimitInKmh = pSpeedLimitInKmh;
        mMaximumSpeedInKmh = pMaximumSpeedInKmh;
        mDurationOfExceedingInSeconds = pDurationOfExceedingInSeconds;
    }

    /**
     * Gets the speed limit in km/h.
     *
     * @return The speed limit in <strong>km/h</strong>.
     */
    public int getSpeedLimitInKmh() {
        return mSpeedLimitInKmh;
    }

    public void setSpeedLimitInKmh(int pSpeedLimitInKmh) {
        mSpeedLimitInKmh = pSpeedLimitInKmh;
    }

    /**
     * Gets the exceeded speed.
     *
     * @return The maximum registered speed for a given Alert.
     */
    public int getMaximumSpeedInKmh() {
        return mMaximumSpeedInKmh;
    }

    public void setMaximumSpeedInKmh(int pMaximumSpeedInKmh) {
        mMaximumSpeedInKmh = pMaximumSpeedInKmh;
    }

    /**
     * Gets the duration of time for which the speed limit was exceeded.
     *
     * @return The duration in <strong>seconds</strong>.
     */
    public int getDurationOfExceedingInSeconds() {
        return mDurationOfExceedingInSeconds;
    }

    public void setDurationOfExceedingInSeconds(int pDurationOfExceedingInSeconds) {
        mDurationOfExceedingInSeconds = pDurationOfExceedingInSeconds;
    }
}
