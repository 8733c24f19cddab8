/*
 * Maps backend heater-mode strings to constants and back through getValue.
 */
package com.bralator.sdk.backendconnector.vehicle.climate;

import com.bralator.sdk.utility.logger.L;

public enum HeaterMode {

    UNKNOWN(""), INVALID("invalid"), COMFORT("comfort"), ECONOMY("economy"), NORMAL("normal"), UNSUPPORTED("unsupported");

    private final String mValue;

    private HeaterMode(final String pValue) {
        mValue = pValue;
    }


    public String getValue() {
        return mValue;
    }


    /**
     * Case-sensitive lookup; unmatched or null input logs a warning and returns UNKNOWN.
     */
    public static HeaterMode fromValue(final String pValue) {
        for (final HeaterMode mode : values()) {
            if (mode.mValue.equals(pValue)) {
                return mode;
            }
        }
        L.w("Unknown heater mode: %s", pValue);
        return UNKNOWN;
    }

    /**
     * Every constant's value is distinct, so the round trip through fromValue returns this same
     * constant.
     */
    public HeaterMode copy() {
        return fromValue(this.getValue());
    }
}
