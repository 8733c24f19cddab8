/*
 * Maps backend climatisation strings to constants. Here the auxiliary heating constant matches
 * "auxiliary", unlike RemotePreTripClimatizationState, which uses "heatingAuxiliary".
 */
package com.bralator.sdk.backendconnector.vehicle.climate;

import com.bralator.sdk.utility.logger.L;

public enum ClimatisationState {
    UNKNOWN(""), INVALID("invalid"), COMPLETED("completed"), COOLING("cooling"), ERROR("error"), HEATING("heating"), HEATING_AUXILIARY("auxiliary"), OFF("off"), UNSUPPORTED("unsupported"), VENTILATION("ventilation");

    private String value;

    private ClimatisationState(final String pValue) {
        this.value = pValue;
    }

    /**
     * Exact, case-sensitive match. Null or unmatched text logs a warning and returns UNKNOWN,
     * while "" returns UNKNOWN silently.
     */
    public static ClimatisationState fromValue(final String pValue) {
        for (final ClimatisationState state : values()) {
            if (state.value.equals(pValue)) {
                return state;
            }
        }
        L.w("Unknown climatisation state: %s", pValue);
        return UNKNOWN;
    }
}
