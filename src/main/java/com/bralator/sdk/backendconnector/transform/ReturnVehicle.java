/*
 * Mapper that ignores each incoming item and emits the Vehicle given at construction, turning any
 * stream into that one vehicle.
 */
package com.bralator.sdk.backendconnector.transform;

import com.bralator.sdk.backendconnector.vehicle.Vehicle;

import rx.functions.Func1;

public class ReturnVehicle<T> implements Func1<T, Vehicle> {

	private final Vehicle mVehicle;

	public ReturnVehicle(Vehicle pVehicle) {
		mVehicle = pVehicle;
	}

	@Override
	public Vehicle call(T pT) {
		return mVehicle;
	}
}
