/*
 * Wraps a vehicle identification string as a value object whose equality, hash and ordering all
 * derive from that one string. Two instances with the same text are therefore interchangeable as
 * map keys and sort in plain String order.
 */
package com.bralator.sdk.backendconnector.vehicle;

import com.bralator.sdk.utility.vehicle.IVehicleIdentificationNumber;

public class VehicleIdentificationNumber implements IVehicleIdentificationNumber, Comparable<VehicleIdentificationNumber> {

    private String mIdentifier;

    public VehicleIdentificationNumber(String pIdentifier) {
        mIdentifier = pIdentifier;
    }

    @Override
    public String getIdentifier() {
        return mIdentifier;
    }

    @Override
    public String toString() {
        return mIdentifier;
    }

    @Override
    public int hashCode() {
        return mIdentifier.hashCode();
    }

    @Override
    public boolean equals(Object pObject) {
        boolean equal;
        // instanceof also rejects null, so this returns false rather than throwing.
        if (!(pObject instanceof VehicleIdentificationNumber)) {
            equal = false;
        } else {
            VehicleIdentificationNumber otherVin = (VehicleIdentificationNumber) pObject;
            equal = otherVin.mIdentifier.equals(this.mIdentifier);
        }

        return equal;
    }

    @Override
    public int compareTo(VehicleIdentificationNumber pAnother) {
        // This is lexicographic String order, so "A10" sorts before "A9".
        return mIdentifier.compareTo(pAnother.getIdentifier());
    }
}
