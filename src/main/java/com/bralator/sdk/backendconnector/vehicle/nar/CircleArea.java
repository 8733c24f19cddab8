package com.bralator.sdk.backendconnector.vehicle.nar;

import com.bralator.sdk.geoutility.AALLocation;

import java.io.Serializable;

/**
 * Represents a circular area on the map, given by a center point and a radius.
 */
public class CircleArea implements Serializable {
	/**
	 * A circle given by a center location and a radius in whole meters.
	 */
	private static final long serialVersionUID = -8279025162673744130L;

	/**
	 * These fields are protected, so subclasses can set them without going through the setters.
	 */
	protected AALLocation mCenterPointLocation;
	protected int mRadiusInMeters;

	/**
	 * The radius is stored as given, without a range check.
	 */
	public CircleArea(AALLocation pCenterPointLocation, int pRadiusInMeters) {
		mCenterPointLocation = pCenterPointLocation;
		mRadiusInMeters = pRadiusInMeters;
	}

	/**
	 * The center point of the circle area
	 */
	public AALLocation getCenterPointLocation() {
		return mCenterPointLocation;
	}

	/**
	 * The center point of the circle area
	 */
	public void setCenterPointLocation(AALLocation pCenterPointLocation) {
		mCenterPointLocation = pCenterPointLocation;
	}

	/**
	 * The radius (in meters) of the circle area.
	 */
	public int getRadiusInMeters() {
		return mRadiusInMeters;
	}

	/**
	 * The radius (in meters) of the circle area.
	 */
	public void setRadiusInMeters(int pRadiusInMeters) {
		mRadiusInMeters = pRadiusInMeters;
	}
}
