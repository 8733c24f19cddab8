/*
 * Abstract VoidMapper that also keeps a Vehicle for subclasses while still emitting null.
 */
package com.bralator.sdk.backendconnector.transform;

import com.bralator.sdk.backendconnector.vehicle.Vehicle;

public abstract class VehicleVoidMapper<T> extends VoidMapper<T> {

	protected final Vehicle mVehicle;

	public VehicleVoidMapper(Vehicle pVehicle) {
		mVehicle = pVehicle;
	}
}
