package de.ixmevex.rhmi;

import de.ixmevex.rhmi.client.vehicle.Vehicle;

/**
 * Decides per vehicle whether a seed plants its application; RhmiApplicationSeed.plant returns
 * null without building anything when this answers false.
 */
public interface IRHMIClientConfig
{
    /**
     * This method provides the hint, whether this application is usable in relation to the given vehicle.
     *
     * @param vehicle vehicle
     *
     * @return 'true' if this application should be hosted for the given vehicle. 'false' otherwise.
     */
    boolean isPlantable(Vehicle vehicle);
}
