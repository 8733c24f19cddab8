/*
 * Template mapper that runs the subclass's subCall on each item for its side effects, then emits
 * the Vehicle given at construction.
 */
package com.bralator.sdk.backendconnector.transform;

import com.bralator.sdk.backendconnector.vehicle.Vehicle;

import rx.functions.Func1;

public abstract class BaseVehicleFunc1<T1> implements Func1<T1, Vehicle> {

	protected final Vehicle mVehicle;

	public BaseVehicleFunc1(Vehicle pVehicle) {
		mVehicle = pVehicle;
	}

	@Override
	public final Vehicle call(T1 pT1) {
		subCall(pT1);
		return mVehicle;
	}

	protected abstract void subCall(T1 pT1);
}
