/*
 * Action0 that calls persist on the Vehicle held since construction, once per invocation.
 */
package com.bralator.sdk.backendconnector.transform;

import com.bralator.sdk.backendconnector.vehicle.Vehicle;

import rx.functions.Action0;

public class PersistVehicle implements Action0 {

	private final Vehicle mVehicle;

	public PersistVehicle(Vehicle pVehicle) {
		mVehicle = pVehicle;
	}

	@Override
	public void call() {
		mVehicle.persist();
	}

}
