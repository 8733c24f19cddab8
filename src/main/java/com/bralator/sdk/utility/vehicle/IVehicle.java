package com.bralator.sdk.utility.vehicle;

/**
 * Interface representing provider dependent vehicle class.
 * Interface used by vehicle storage to be able to identify vehicle.
 */
public interface IVehicle {

    /**
     * Returns VIN of vehicle represented by this class.
     *
     * @return providers identification class
     */
    IVehicleIdentificationNumber getVehicleIdentificationNumber();

    /**
     * Returns general metadata from vehicle provider.
     *
     * @return metadata returned by provider
     */
    IVehicleMetadata getMetadata();

    /**
     * Called to persist any changes to this vehicle instance in vehicle storage.
     */
    void persist();
}
