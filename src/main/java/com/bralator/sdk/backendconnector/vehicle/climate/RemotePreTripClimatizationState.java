/*
 * Parses the pre-trip climatisation state reported by the backend and tells whether climatisation
 * is currently running.
 */
package com.bralator.sdk.backendconnector.vehicle.climate;

import com.bralator.sdk.utility.logger.L;

public enum RemotePreTripClimatizationState {

    UNKNOWN(""),INVALID("invalid"), COMPLETED("completed") , COOLING("cooling") , ERROR("error") , HEATING("heating") , HEATING_AUXILIARY("heatingAuxiliary") , OFF("off") , UNSUPPORTED("unsupported") , VENTILATION("ventilation");


    private String value;

    private RemotePreTripClimatizationState(final String pValue) {
        value = pValue;
    }

    /**
     * Case-sensitive lookup in which auxiliary heating matches "heatingAuxiliary", not
     * "auxiliary". Null or unmatched input logs a warning and returns UNKNOWN.
     */
    public static RemotePreTripClimatizationState fromValue(final String pValue) {
        for (final RemotePreTripClimatizationState state : values()) {
            if (state.value.equals(pValue)) {
                return state;
            }
        }

        L.w("Unknown climatisation state: %s", pValue);
        return UNKNOWN;
    }


    /**
     * Four states count as running: cooling, ventilation and both heating variants. COMPLETED,
     * OFF, ERROR and the rest do not.
     */
    public boolean isRunning() {
        return this == COOLING || this == VENTILATION || this == HEATING_AUXILIARY || this == HEATING;
    }
}
