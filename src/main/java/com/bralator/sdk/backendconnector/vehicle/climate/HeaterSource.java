/*
 * Maps backend heater-source strings to constants. There is no UNKNOWN constant, so parsing falls
 * back to INVALID.
 */
package com.bralator.sdk.backendconnector.vehicle.climate;

import com.bralator.sdk.utility.logger.L;

public enum HeaterSource {
    ELECTRIC("electric"), AUXILIARY("auxiliary"), AUTOMATIC("automatic"), INVALID("invalid"), UNSUPPORTED("unsupported");

    private final String mValue;

    private HeaterSource(final String pValue) {
        mValue = pValue;
    }


    public String getValue() {
        return mValue;
    }


    /**
     * Unmatched or null input logs a warning and returns INVALID, which cannot be told apart from
     * a literal "invalid".
     */
    public static HeaterSource fromValue(final String pValue) {
        for (final HeaterSource source : values()) {
            if (source.mValue.equals(pValue)) {
                return source;
            }
        }
        L.w("Unknown heater source: %s", pValue);
        return INVALID;
    }

    /**
     * Values are distinct, so this yields the same constant it is called on.
     */
    public HeaterSource copy() {
        return fromValue(this.getValue());
    }
}
