package com.bralator.sdk.backendconnector.request.nar;

import com.google.gson.annotations.SerializedName;
import com.bralator.sdk.backendconnector.vehicle.nar.CircleArea;
import com.bralator.sdk.geoutility.AALLocation;

/**
 * Request class for valet {@link ValetAlertDefinition}
 */
public class ValetAlertDefinitionRequest
{

	/* ******************************************************************
	 * Members
	 **************************************************************** */


	/** Valet alert root POJO */
	@SerializedName("valetAlertDefinition")
	private ValetAlertDefinition mValetAlertDefinition;


	/* ******************************************************************
	 * Sub-Classes
	 **************************************************************** */

	/**
	 * POJO definition of the {@link #mValetAlertDefinition} valet alert for generating the request to the backend
	 */
	private static class ValetAlertDefinition
	{

		/** Speed limit in Kmh */
		@SerializedName("speedLimit")
		private int mSpeedLimitInKmh;

		/**
		 * Nothing here overrides serialize, so the keys come from the annotations:
		 * {"valetAlertDefinition": {"speedLimit": ..., "area": {"circle": {...}}}}.
		 */
		@SerializedName("area")
		private AreaRequest mArea;


		private static class AreaRequest
		{
			@SerializedName("circle")
			private CircleAreaRequest mCircleArea;


			private static class CircleAreaRequest
			{
				/**
				 * The circle area center <i>latitude</i> in E6 format
				 */
				@SerializedName("latitude")
				private int mLatitudeE6;

				/**  The circle area center <i>longitude</i> in E6 format */
				@SerializedName("longitude")
				private int mLongitudeE6;

				/** The circle area radius in meters */
				@SerializedName("radius")
				private int mRadiusInMeters;
			}
		}
	}


	/* ******************************************************************
	 * Constructor
	 **************************************************************** */


	public ValetAlertDefinitionRequest(com.bralator.sdk.backendconnector.vehicle.nar.valetalert.ValetAlertDefinition pValetAlertDefinition)
	{
		mValetAlertDefinition = new ValetAlertDefinition();
		mValetAlertDefinition.mSpeedLimitInKmh = pValetAlertDefinition.getSpeedLimitInKmh();
		mValetAlertDefinition.mArea = new ValetAlertDefinition.AreaRequest();
		mValetAlertDefinition.mArea.mCircleArea = new ValetAlertDefinition.AreaRequest.CircleAreaRequest();
		// The area and its circle area are dereferenced without checks, so a valet alert must
		// always carry a circle.
		CircleArea circleArea = pValetAlertDefinition.getArea().getCircleArea();
		AALLocation centerPointLocation = circleArea.getCenterPointLocation();
		// Coordinates are copied in E6 form; for example, 52.5 degrees is sent as 52500000.
		mValetAlertDefinition.mArea.mCircleArea.mLatitudeE6 = centerPointLocation.getLatitudeE6();
		mValetAlertDefinition.mArea.mCircleArea.mLongitudeE6 = centerPointLocation.getLongitudeE6();
		// Unlike the geofence request, the radius is sent once as "radius" rather than as two
		// ellipse radii.
		mValetAlertDefinition.mArea.mCircleArea.mRadiusInMeters = circleArea.getRadiusInMeters();
	}
}
