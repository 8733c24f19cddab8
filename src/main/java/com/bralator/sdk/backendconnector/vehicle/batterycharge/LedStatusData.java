/*
 * Holds an LED's color and state, each converted from a backend string by its enum's fromValue,
 * which scans the constants for an exact, case-sensitive match and falls back to UNKNOWN with a
 * warning. The getters also map an unset (null) field to UNKNOWN, so callers never receive null.
 */
package com.bralator.sdk.backendconnector.vehicle.batterycharge;

import com.bralator.sdk.utility.logger.L;

public class LedStatusData {

    private LedColor mLedColor;

    private LedState mLedState;


    public LedColor getLedColor() {
        return (mLedColor != null) ? mLedColor : LedColor.UNKNOWN;
    }

    public void setLedColor(LedColor pLedColor) {
        this.mLedColor = pLedColor;
    }

    public LedState getLedState() {
        return (mLedState != null) ? mLedState : LedState.UNKNOWN;
    }

    public void setLedState(LedState pLedState) {
        this.mLedState = pLedState;
    }

    public enum LedState {
        INVALID("invalid"), UNSUPPORTED("unsupported"), OFF("off"), PERMANENT_ON("permanentOn"), BLINK("blink"), PULSE("pulse"), FLASH("flash"), UNKNOWN("");

        private String mValue;

        private LedState(String pValue) {
            this.mValue = pValue;
        }

        /**
         * A null argument also yields UNKNOWN, because equals on each stored string returns false
         * for null; "Blink" yields UNKNOWN because the case differs.
         */
        public static LedState fromValue(String pValue) {
            for (LedState state : values()) {
                if (state.mValue.equals(pValue)) {
                    return state;
                }
            }
            L.w("Unknown value: %s", pValue);
            return UNKNOWN;
        }
    }

    public enum LedColor {
        INVALID("invalid"), UNSUPPORTED("unsupported"), NONE("none"), GREEN("green"), YELLOW("yellow"), RED("red"), UNKNOWN("");

        private String mValue;

        private LedColor(String pValue) {
            this.mValue = pValue;
        }

        /**
         * Same lookup as LedState.fromValue: "red" gives RED, anything unlisted gives UNKNOWN.
         */
        public static LedColor fromValue(String pValue) {
            for (LedColor state : values()) {
                if (state.mValue.equals(pValue)) {
                    return state;
                }
            }
            L.w("Unknown value: %s", pValue);
            return UNKNOWN;
        }
    }
}
