package com.bralator.sdk.backendconnector.vehicle.batterycharge;

import com.bralator.sdk.utility.logger.L;

/**
 * The ranges are plain ints that default to 0, so an unset range reads as 0, unlike the -1 marker
 * in BatteryStatusData.
 */
public class CruisingRangeStatusData {

    private int mPrimaryEngineRange;

    private int mSecondaryEngineRange;

    private int mHybridRange;

    private EngineTypeFirstEngine mEngineTypeFirstEngine;

    private EngineTypeSecondEngine mEngineTypeSecondEngine;


    public int getPrimaryEngineRange() {
        return mPrimaryEngineRange;
    }

    public void setPrimaryEngineRange(int pPrimaryEngineRange) {
        this.mPrimaryEngineRange = pPrimaryEngineRange;
    }

    public int getSecondaryEngineRange() {
        return mSecondaryEngineRange;
    }

    public void setSecondaryEngineRange(int pSecondaryEngineRange) {
        this.mSecondaryEngineRange = pSecondaryEngineRange;
    }

    public int getHybridRange() {
        return mHybridRange;
    }

    public void setHybridRange(int pHybridRange) {
        this.mHybridRange = pHybridRange;
    }

    public EngineTypeFirstEngine getEngineTypeFirstEngine() {
        return mEngineTypeFirstEngine;
    }

    public void setEngineTypeFirstEngine(EngineTypeFirstEngine pEngineTypeFirstEngine) {
        this.mEngineTypeFirstEngine = pEngineTypeFirstEngine;
    }

    public EngineTypeSecondEngine getEngineTypeSecondEngine() {
        return mEngineTypeSecondEngine;
    }

    public void setEngineTypeSecondEngine(EngineTypeSecondEngine pEngineTypeSecondEngine) {
        this.mEngineTypeSecondEngine = pEngineTypeSecondEngine;
    }

    /**
     * The value strings match EngineTypeSecondEngine one for one, yet the two enums are separate
     * types and cannot be assigned to each other.
     */
    public enum EngineTypeFirstEngine {

        /**
         * Engine type value set is out of bounds
         */
        INVALID("invalid"),

        /**
         * Feature is not supported
         */
        UNSUPPORTED("unsupported"),

        /**
         * First engine type is Petrol
         */
        TYPE_IS_PETROL("typeIsPetrol"),

        /**
         * First engine type is Gas
         */
        TYPE_IS_GAS("typeIsGas"),

        /**
         * First engine type is Electric
         */
        TYPE_IS_ELECTRIC("typeIsElectric"),

        /**
         * FirstEngine Fuel Type is Diesel
         */
        PETROL_DIESEL("petrolDiesel"),

        /**
         * FirstEngine Fuel Type is Gasoline
         */
        PETROL_GASOLINE("petrolGasoline"),

        /**
         * FirstEngine Fuel Type is CNG
         */
        GAS_CNG("gasCNG"),

        /**
         * FirstEngine Fuel Type is LPG
         */
        GAS_LPG("gasLPG"),

        UNKNOWN("");

        private String mValue;

        private EngineTypeFirstEngine(String pValue) {
            mValue = pValue;
        }

        /**
         * Lookup is exact and case sensitive. An unmatched or null string logs a warning and
         * returns UNKNOWN.
         */
        public static EngineTypeFirstEngine fromValue(String pValue) {
            for (EngineTypeFirstEngine state : values()) {
                if (state.mValue.equals(pValue)) {
                    return state;
                }
            }
            L.w("Unknown value: %s", pValue);
            return UNKNOWN;
        }
    }

    /**
     * The same value set as EngineTypeFirstEngine, so a wire string added to one will not be
     * recognised by the other unless both change.
     */
    public enum EngineTypeSecondEngine {

        /**
         * Engine type value set is out of bounds
         */
        INVALID("invalid"),

        /**
         * Feature is not supported
         */
        UNSUPPORTED("unsupported"),

        /**
         * Second engine type is Petrol
         */

        TYPE_IS_PETROL("typeIsPetrol"),

        /**
         * Second engine type is Gas
         */
        TYPE_IS_GAS("typeIsGas"),

        /**
         * Second engine type is Electric
         */
        TYPE_IS_ELECTRIC("typeIsElectric"),

        /**
         * SecondEngine Fuel Type is Diesel
         */
        PETROL_DIESEL("petrolDiesel"),

        /**
         * SecondEngine Fuel Type is Gasoline
         */
        PETROL_GASOLINE("petrolGasoline"),

        /**
         * SecondEngine Fuel Type is CNG
         */
        GAS_CNG("gasCNG"),

        /**
         * SecondEngine Fuel Type is LPG
         */
        GAS_LPG("gasLPG"),

        UNKNOWN("");

        private String mValue;

        private EngineTypeSecondEngine(String pValue) {
            mValue = pValue;
        }

        /**
         * Same lookup rule as the first engine's fromValue: an exact, case-sensitive match,
         * otherwise UNKNOWN with a warning.
         */
        public static EngineTypeSecondEngine fromValue(String value) {
            for (EngineTypeSecondEngine state : values()) {
                if (state.mValue.equals(value)) {
                    return state;
                }
            }
            L.w("Unknown value: %s", value);
            return UNKNOWN;
        }
    }
}
