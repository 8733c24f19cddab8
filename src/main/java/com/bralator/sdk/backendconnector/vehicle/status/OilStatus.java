/*
 * Holds a vehicle's oil capacity, its dipstick level and an optional minimum-oil warning item. The
 * value -1 marks a number that has not been set. The level in liters is derived from the capacity
 * and the level on each call, not stored.
 */
package com.bralator.sdk.backendconnector.vehicle.status;

/**
 * The <class>OilStatus</class> represents the oil status information of a vehicle.
 *
 */
public class OilStatus {
	private int mOilCapacityInMilliliters = -1;
	private float mOilLevelDipsticksPercentage = -1;
	private StatusItem mMinOilWarning = null;
	
	/**
	 * Get's OilCapacityInMilliliters
	 */
	public int getOilCapacityInMilliliters() 
	{
		return mOilCapacityInMilliliters;
	}
	
	/**
	 * Get's CurrentOilLevelInLiters
	 */
	public float getCurrentOilLevelInLiters() 
	{
		// The dipstick value is multiplied in directly, so it acts as a fraction: 4000 ml and 0.75
		// give 3.0 liters. When both values are still unset, it gives -1 × 0.001 × -1 = 0.001.
		return this.mOilCapacityInMilliliters * 0.001F * this.mOilLevelDipsticksPercentage;
	}
	
	/**
	 * Sets OilCapacityInMilliliters
	 */
	public void setOilCapacityInMilliliters(int pOilCapacityInMilliliters) 
	{
		this.mOilCapacityInMilliliters = pOilCapacityInMilliliters;
	}
	
	/**
	 * Get's OilLevelDipsticksPercentage
	 */
	public float getOilLevelDipsticksPercentage() {
		return mOilLevelDipsticksPercentage;
	}
	
	/**
	 * Sets OilLevelDipsticksPercentage
	 */
	public void setOilLevelDipsticksPercentage(float pOilLevelDipsticksPercentage) 
	{
		this.mOilLevelDipsticksPercentage = pOilLevelDipsticksPercentage;
	}

	/**
	 * Get's MinOilWarning
	 */
	public StatusItem getMinOilWarning() 
	{
		return mMinOilWarning;
	}
	
	/**
	 * Sets MinOilWarning
	 */
	public void setMinOilWarning(StatusItem pMinOilWarning) 
	{
		this.mMinOilWarning = pMinOilWarning;
	}
	
}
