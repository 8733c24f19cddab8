package com.bralator.sdk.backendconnector.vehicle.batterycharge;

import com.bralator.sdk.utility.logger.L;

/**
 * All fields default to null, and unlike LedStatusData the getters do not substitute UNKNOWN, so
 * callers must check for null.
 */
public class ChargingStatusData {

    private ChargingState mChargingState;

    private ExternalPowerSupplyState mExternalPowerSupplyState;

    private ChargingMode mChargingMode;

    private ChargingReason mChargingReason;

    private EnergyFlow mEnergyFlow;

    private ChargingStateErrorCode mChargingStateErrorCode;

    public ChargingState getChargingState() {
        return mChargingState;
    }

    public void setChargingState(ChargingState pChargingState) {
        this.mChargingState = pChargingState;
    }

    public ExternalPowerSupplyState getExternalPowerSupplyState() {
        return mExternalPowerSupplyState;
    }

    public void setExternalPowerSupplyState(ExternalPowerSupplyState pExternalPowerSupplyState) {
        this.mExternalPowerSupplyState = pExternalPowerSupplyState;
    }

    public ChargingMode getChargingMode() {
        return mChargingMode;
    }

    public void setChargingMode(ChargingMode pChargingMode) {
        this.mChargingMode = pChargingMode;
    }

    public ChargingReason getChargingReason() {
        return mChargingReason;
    }

    public void setChargingReason(ChargingReason pChargingReason) {
        this.mChargingReason = pChargingReason;
    }

    public EnergyFlow getEnergyFlow() {
        return mEnergyFlow;
    }

    public void setEnergyFlow(EnergyFlow pEnergyFlow) {
        this.mEnergyFlow = pEnergyFlow;
    }

    public ChargingStateErrorCode getChargingStateErrorCode() {
        return mChargingStateErrorCode;
    }

    public void setChargingStateErrorCode(ChargingStateErrorCode pChargingStateErrorCode) {
        this.mChargingStateErrorCode = pChargingStateErrorCode;
    }

    public enum ChargingState {
        INVALID("invalid"), UNSUPPORTED("unsupported"), OFF("off"), CHARGING("charging"), COMPLETED("completed"), ERROR("error"), CONSERVATION_CHARGING(
                "conservationCharging"), UNKNOWN("");

        private String mValue;

        private ChargingState(String pValue) {
            mValue = pValue;
        }

        /**
         * Lookup compares the wire string exactly and case sensitively. Unmatched or null input
         * logs a warning and falls back to UNKNOWN.
         */
        public static ChargingState fromValue(String pValue) {
            for (ChargingState state : values()) {
                if (state.mValue.equals(pValue)) {
                    return state;
                }
            }
            L.w("Unknown value: %s", pValue);
            return UNKNOWN;
        }
    }

    public enum ExternalPowerSupplyState {

        /**
         * Charge port doesn't detect
         */
        INVALID("invalid"),

        /**
         * Feature is not supported
         */
        UNSUPPORTED("unsupported"),

        /**
         * No Charging Cable is Plugged
         */
        UNAVAILABLE("unavailable"),

        /**
         * Charging Cable is Plugged
         */
        AVAILABLE("available"),

        /**
         * Charging Station is connected
         */
        STATION_CONNECTED("stationConnected"),

        UNKNOWN("");

        private String mValue;

        private ExternalPowerSupplyState(String pValue) {
            mValue = pValue;
        }

        /**
         * Same lookup rule as ChargingState: an exact, case-sensitive match, otherwise UNKNOWN
         * with a warning.
         */
        public static ExternalPowerSupplyState fromValue(String pValue) {
            for (ExternalPowerSupplyState state : values()) {
                if (state.mValue.equals(pValue)) {
                    return state;
                }
            }
            L.w("Unknown value: %s", pValue);
            return UNKNOWN;
        }
    }

    /**
     * The wire values mix case, "AC" and "DC" against "ACandCond" and "DCandCond". Because the
     * lookup is case sensitive, "ac" maps to UNKNOWN.
     */
    public enum ChargingMode {

        /**
         * Charge port doesn't detect
         */
        INVALID("invalid"),

        /**
         * Feature is not supported
         */
        UNSUPPORTED("unsupported"),

        /**
         * The battery is inactive and isn't charging. It is possible that no electrical power cable is attached
         */
        OFF("off"),

        /**
         * The battery is being charged with AC
         */
        AC("AC"),

        /**
         * The battery is being charged with DC
         */
        DC("DC"),

        /**
         * Cooling or heating the battery
         */
        CONDITIONING("conditioning"),

        /**
         * Battery being charged/cooled at the same time with AC
         */
        AC_AND_COND("ACandCond"),

        /**
         * Battery being charged/cooled at the same time with DC
         */
        DC_AND_COND("DCandCond"),

        /**
         * Battery Unknown status
         */
        UNKNOWN("");

        private String mValue;

        private ChargingMode(String pValue) {
            mValue = pValue;
        }

        /**
         * Same lookup rule as ChargingState: an exact, case-sensitive match, otherwise UNKNOWN
         * with a warning.
         */
        public static ChargingMode fromValue(String pValue) {
            for (ChargingMode state : values()) {
                if (state.mValue.equals(pValue)) {
                    return state;
                }
            }
            L.w("Unknown value: %s", pValue);
            return UNKNOWN;
        }
    }

    /**
     * The four timer reasons name the departure timer that started charging, timer1 to timer4.
     */
    public enum ChargingReason {

        /**
         * Battery Charging detection error or Charge port cannot detect
         */
        INVALID("invalid"),

        /**
         * Feature is not supported
         */
        UNSUPPORTED("unsupported"),

        /**
         * The battery is being charged by the first departure timer
         */
        TIMER_1("timer1"),

        /**
         * The battery is being charged by the second departure timer
         */
        TIMER_2("timer2"),

        /**
         * The battery is being charged by the third departure timer
         */
        TIMER_3("timer3"),

        /**
         * The battery is being charged by the fourth departure timer
         */
        TIMER_4("timer4"),

        /**
         * The battery is being charged immediately due to user interaction
         */
        IMMEDIATE("immediate"),

        /**
         * The battery is being charged by using the push button
         */
        PUSH_BUTTON("pushButton"),

        UNKNOWN("");

        private String mValue;

        private ChargingReason(String pValue) {
            mValue = pValue;
        }

        /**
         * Same lookup rule as ChargingState: an exact, case-sensitive match, otherwise UNKNOWN
         * with a warning.
         */
        public static ChargingReason fromValue(String pValue) {
            for (ChargingReason state : values()) {
                if (state.mValue.equals(pValue)) {
                    return state;
                }
            }
            L.w("Unknown value: %s", pValue);
            return UNKNOWN;
        }
    }

    public enum EnergyFlow {

        /**
         * The value set is out of bounds
         */
        INVALID("invalid"),

        /**
         * Feature is not supported
         */
        UNSUPPORTED("unsupported"),

        /**
         * Energy is flowing
         */
        ON("on"),

        /**
         * Energy is not flowing
         */
        OFF("off"),

        UNKNOWN("");

        private String mValue;

        private EnergyFlow(String pValue) {
            mValue = pValue;
        }

        /**
         * Same lookup rule as ChargingState: an exact, case-sensitive match, otherwise UNKNOWN
         * with a warning.
         */
        public static EnergyFlow fromValue(String pValue) {
            for (EnergyFlow state : values()) {
                if (state.mValue.equals(pValue)) {
                    return state;
                }
            }
            L.w("Unknown value: %s", pValue);
            return UNKNOWN;
        }
    }


    /**
     * Numeric codes run from 0 to 11 with no gaps, and UNKNOWN carries -1. A new code must keep a
     * distinct number, since lookup returns the first match.
     */
    public enum ChargingStateErrorCode {
        NONE(0), GENERIC_1(1), GENERIC_2(2), GENERIC_3(3), GENERIC_4(4), CLAMP_15(5), FAILED_PLUG_AUTO_LOCK(6), FAILED_EXT_POWER(7), FAILED_CONTROL_DEVICE(8), FAILED_NO_PARKING_POS(
                9), FAILED_CONSERVATION_CHARGING(10), FAILED_PLUG_NOT_CONNECTED(11), UNKNOWN(-1);

        private int mErrorCode;

        private ChargingStateErrorCode(int pErrorCode) {
            mErrorCode = pErrorCode;
        }

        public int getErrorCode() {
            return mErrorCode;
        }

        /**
         * An input of -1 returns UNKNOWN as a real match without a warning. Any other unlisted
         * number, such as 12, also returns UNKNOWN but logs a warning.
         */
        public static ChargingStateErrorCode fromValue(int pValue) {
            for (ChargingStateErrorCode state : values()) {
                if (state.mErrorCode == pValue) {
                    return state;
                }
            }
            L.w("Unknown value: %s", pValue);
            return UNKNOWN;
        }
    }
}
