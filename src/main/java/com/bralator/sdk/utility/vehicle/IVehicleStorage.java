package com.bralator.sdk.utility.vehicle;

/**
 * Class which represents a storage for vehicles.
 */
public abstract class IVehicleStorage {

    /**
     * Loads vehicle from storage.<br/>
     *
     * @param vin   the VIN of the vehicle to load
     * @return vehicle represented by VIN
     * @throws IllegalStateException if the vehicle cannot be loaded from the storage
     */
    public abstract IVehicle loadVehicle(final String vin) throws IllegalStateException;

    /**
     * Stores vehicle in storage.<br/>
     *
     * @param vehicle the vehicle to store
     */
    protected abstract void storeVehicle(final IVehicle vehicle);

    /**
     * Deletes vehicle from storage.<br/>
     *
     * @param vehicle the vehicle to delete
     */
    public abstract void deleteVehicle(final IVehicle vehicle);
}
