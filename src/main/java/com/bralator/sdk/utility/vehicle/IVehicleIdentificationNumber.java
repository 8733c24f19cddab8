package com.bralator.sdk.utility.vehicle;

/**
 * Interface for wrapper class of vehicles of different providers.
 */
public interface IVehicleIdentificationNumber {

    /**
     * Returns provider dependent identification of vehicle (most likely VIN).
     * @return identifier
     */
    String getIdentifier();
}
