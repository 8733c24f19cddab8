/*
 * Reports whether timer programming may be used: true only for a non-null vehicle whose operation
 * list allows timerprogramming_v1 with P_SETTINGS_EL or P_SETTINGS_AU.
 */
package de.evrirel.mmiapp.grauedienste.rdt;

import com.bralator.sdk.backendconnector.vehicle.Vehicle;

public class RemoteDepartureTimerHelper {


    private RemoteDepartureTimerHelper() {
    }

    public static boolean isTimerProgrammingAllowed(Vehicle vehicle) {
        return vehicle != null
                && (vehicle.getOperationList().hasOperationAndIsAllowed("timerprogramming_v1", "P_SETTINGS_EL")
                || vehicle.getOperationList().hasOperationAndIsAllowed("timerprogramming_v1", "P_SETTINGS_AU"));
    }
}
