package com.bralator.sdk.backendconnector.vehicle.batterycharge;

import com.bralator.sdk.utility.logger.L;

/**
 * Battery values from the backend. Both ints start at -1 to mean "not set", while the target state
 * has no default and may be null.
 */
public class BatteryStatusData {

    /**
     * Because -1 doubles as the unset marker, a reported value of -1 cannot be told apart from a
     * missing one.
     */
    private static final int NOT_INIT = -1;

    private int mStateOfCharge = NOT_INIT;

    private int mRemainingChargingTime = NOT_INIT;

    private RemainingChargingTimeTargetSOC mRemainingChargingTimeTargetSOC;


    /**
     * The current state of charge (fuel indicator) of the vehicle.
     * 
     * @return Integer value describing the current state of charge, or -1 if not set.
     */
    public int getStateOfCharge() {
        return mStateOfCharge;
    }

    public void setStateOfCharge(int pStateOfCharge) {
        this.mStateOfCharge = pStateOfCharge;
    }

    /**
     * The current estimated remaining time until the car is fully charged.
     * 
     * @return The remaining time to full charge, or -1 if not set.
     */
    public int getRemainingChargingTime() {
        return mRemainingChargingTime;
    }

    public void setRemainingChargingTime(int pRemainingChargingTime) {
        this.mRemainingChargingTime = pRemainingChargingTime;
    }

    /**
     * The current target SOC (state of charge) that the car should be charged to.
     * 
     * @return State describing the current state of the target SOCs.
     */
    public RemainingChargingTimeTargetSOC getRemainingChargingTimeTargetSOC() {
        return mRemainingChargingTimeTargetSOC;
    }

    public void setRemainingChargingTimeTargetSOC(RemainingChargingTimeTargetSOC pRemainingChargingTimeTargetSOC) {
        this.mRemainingChargingTimeTargetSOC = pRemainingChargingTimeTargetSOC;
    }

    public enum RemainingChargingTimeTargetSOC {

        /**
         * The value set for target SOC is out of bounds
         */
        INVALID("invalid"),

        /**
         * Feature is not supported
         */
        UNSUPPORTED("unsupported"),

        /**
         * The minimum SOC is set as target for charging
         */
        MIN_SOC("minSOC"),

        /**
         * The maximum SOC is set as target for charging
         */
        MAX_SOC("maxSOC"),

        UNKNOWN("");

        private String mValue;

        private RemainingChargingTimeTargetSOC(String pValue) {
            mValue = pValue;
        }

        /**
         * Matching is exact and case sensitive. Any other string, null included, logs a warning
         * and returns UNKNOWN.
         */
        public static RemainingChargingTimeTargetSOC fromValue(String pValue) {
            for (RemainingChargingTimeTargetSOC state : values()) {
                if (state.mValue.equals(pValue)) {
                    return state;
                }
            }
            L.w("Unknown state: %s", pValue);
            return UNKNOWN;
        }
    }

}
