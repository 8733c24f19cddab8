package com.bralator.sdk.backendconnector.request.nar;

import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.annotations.SerializedName;
import com.bralator.sdk.backendconnector.vehicle.nar.CircleAreaWithRotation;
import com.bralator.sdk.backendconnector.vehicle.nar.geofence.GeofenceDefinition;

import java.lang.reflect.Type;
import java.util.List;

/**
 * This class is POJO representation of the list of {@link GeofenceDefinition geofence definitions}
 */
public class GeofenceDefinitionListRequest extends AbstractNarDefinitionListRequest
{

	/* ******************************************************************
	 * Members
	 **************************************************************** */

	@SerializedName("geofencingDefinitionList")
	private GeofenceDefinitionList mGeofenceDefinitionList;


	/* ******************************************************************
	 * Constructor
	 **************************************************************** */

	public GeofenceDefinitionListRequest(com.bralator.sdk.backendconnector.vehicle.nar.geofence.GeofenceDefinitionList pGeofenceDefinitionList)
	{
		// Initialization of the geofence definition root
		mGeofenceDefinitionList = new GeofenceDefinitionList();

		// Create the geofence definition list from the given definition list
		mGeofenceDefinitionList.mGeofenceDefinitionsRequests = new GeofenceDefinitionList.GeofenceDefinitionsRequest();
		// The resulting shape is {"geofencingDefinitionList": {"geofencingDefinitions":
		// {"geofencingDefinition": [...]}}}. The source list is used without a null check; an
		// empty list yields an empty array.
		List<GeofenceDefinition> geoFenceDefinitionsList = pGeofenceDefinitionList.getGeofenceDefinitionList();
		// The array is sized to the list and filled index by index, so the order of definitions is
		// kept.
		mGeofenceDefinitionList.mGeofenceDefinitionsRequests.mGeofenceDefinitionRequests = new GeofenceDefinitionList.GeofenceDefinitionsRequest.GeofenceDefinitionRequest[geoFenceDefinitionsList.size()];

		// Update geofence definition attributes for each definition in the list
		for (int i = 0; i < geoFenceDefinitionsList.size(); i++)
		{
			// Each element is built independently; one definition with a null area or center fails
			// the whole constructor.
			mGeofenceDefinitionList.mGeofenceDefinitionsRequests.mGeofenceDefinitionRequests[i] = createRequestGeofenceDefinition(geoFenceDefinitionsList.get(i));
		}
	}


	/* ******************************************************************
	 * Methods
	 **************************************************************** */

	/**
	 * Creates an instance of {@link GeofenceDefinitionList.GeofenceDefinitionsRequest.GeofenceDefinitionRequest}
	 * type for the given <i>pGeofenceDefinition</i>
	 *
	 * @param pGeofenceDefinition the source <i>geofence definition</i>
	 * @return the new instance of the request type for the given <i>pGeofenceDefinition</i>
	 */
	private GeofenceDefinitionList.GeofenceDefinitionsRequest.GeofenceDefinitionRequest createRequestGeofenceDefinition(GeofenceDefinition pGeofenceDefinition)
	{
		final GeofenceDefinitionList.GeofenceDefinitionsRequest.GeofenceDefinitionRequest requestGeofenceDefinition =
				new GeofenceDefinitionList.GeofenceDefinitionsRequest.GeofenceDefinitionRequest();
		// The shared attributes (id, name, active flag, schedules) are set first, and the
		// geofence-specific area is added afterwards.
		setNarDefinitionAttributes(requestGeofenceDefinition, pGeofenceDefinition);
		// The area is always created, so every geofence element carries an "area" key.
		requestGeofenceDefinition.mArea = createAreaRequest(pGeofenceDefinition.getArea());
		return requestGeofenceDefinition;
	}

	/**
	 * Creates an instance of {@link GeofenceDefinitionList.GeofenceDefinitionsRequest.GeofenceDefinitionRequest.AreaRequest}
	 * type for the given <i>pArea</i>
	 *
	 * @param pArea the source <i>geofence area</i>
	 * @return the new instance of the request type for the given <i>pArea</i>
	 */
	private GeofenceDefinitionList.GeofenceDefinitionsRequest.GeofenceDefinitionRequest.AreaRequest createAreaRequest(GeofenceDefinition.Area pArea)
	{
		GeofenceDefinitionList.GeofenceDefinitionsRequest.GeofenceDefinitionRequest.AreaRequest areaRequest =
				new GeofenceDefinitionList.GeofenceDefinitionsRequest.GeofenceDefinitionRequest.AreaRequest();
		// The zone type is copied as is; no value is checked or mapped here.
		areaRequest.mZoneType = pArea.getZoneType();
		// The backend receives the area only as an ellipse, even though the source is a circle
		// with rotation.
		areaRequest.mEllipse = createEllipseAreaRequest(pArea.getCircleAreaWithRotation());
		return areaRequest;
	}

	/**
	 * Creates an instance of {@link GeofenceDefinitionList.GeofenceDefinitionsRequest.GeofenceDefinitionRequest.AreaRequest.EllipseAreaRequest}
	 * type for the given <i>pCircleArea</i>; both ellipse radii are set to the circle radius
	 *
	 * @param pCircleArea the source <i>geofence ellipse area information</i>
	 * @return the new instance of the request type for the given <i>pCircleArea</i>
	 */
	private GeofenceDefinitionList.GeofenceDefinitionsRequest.GeofenceDefinitionRequest.AreaRequest.EllipseAreaRequest
			createEllipseAreaRequest(CircleAreaWithRotation pCircleArea)
	{
		GeofenceDefinitionList.GeofenceDefinitionsRequest.GeofenceDefinitionRequest.AreaRequest.EllipseAreaRequest ellipseAreaRequest =
				new GeofenceDefinitionList.GeofenceDefinitionsRequest.GeofenceDefinitionRequest.AreaRequest.EllipseAreaRequest();
		// The coordinates stay in E6 integer form (degrees times one million), so no rounding
		// happens here.
		ellipseAreaRequest.mLatitudeE6 = pCircleArea.getCenterPointLocation().getLatitudeE6();
		ellipseAreaRequest.mLongitudeE6 = pCircleArea.getCenterPointLocation().getLongitudeE6();
		ellipseAreaRequest.mRotationAngleInDegrees = pCircleArea.getRotationAngleInDegrees();
		// A circle has a single radius, so both ellipse radii get the same value; for example, a
		// radius of 500 m sends firstRadius 500 and secondRadius 500.
		ellipseAreaRequest.mFirstRadiusInMeters = pCircleArea.getRadiusInMeters();
		ellipseAreaRequest.mSecondRadiusInMeters = pCircleArea.getRadiusInMeters();
		return ellipseAreaRequest;
	}


	/* ******************************************************************
	 * Sub-classes
	 **************************************************************** */

	/**
	 * POJO definition for the geofence definition list
	 */
	private static class GeofenceDefinitionList
	{

		/**
		 * The list of definitions for all geofences
		 */
		@SerializedName("geofencingDefinitions")
		private GeofenceDefinitionsRequest mGeofenceDefinitionsRequests;


		/* ******************************************************************
		 * Sub-classes
		 **************************************************************** */

		private static class GeofenceDefinitionsRequest
		{

			/**
			 * The list of geofence definitions
			 */
			@SerializedName("geofencingDefinition")
			private GeofenceDefinitionRequest[] mGeofenceDefinitionRequests;


			/* ******************************************************************
			 * Sub-classes
			 **************************************************************** */

			/**
			 * POJO definition for the single geofence definition element
			 */
			private static class GeofenceDefinitionRequest extends AbstractNarDefinitionRequest
			{

				/* ******************************************************************
				 * Constants
				 **************************************************************** */

				private static final String PROPERTY_AREA = "area";


				/* ******************************************************************
				 * Members
				 **************************************************************** */

				/** The geofence area definition */
				@SerializedName(PROPERTY_AREA)
				private AreaRequest mArea;


				/* ******************************************************************
				 * Methods
				 **************************************************************** */

				@Override
				public JsonObject serialize(Type pTypeOfSource, JsonSerializationContext pSerializationContext)
				{
					// The parent writes the common fields and schedule; the area is appended to
					// that same object.
					final JsonObject jsonObject = super.serialize(pTypeOfSource, pSerializationContext);
					jsonObject.add(PROPERTY_AREA, pSerializationContext.serialize(mArea));
					return jsonObject;
				}

				/* ******************************************************************
				 * Sub-classes
				 **************************************************************** */


				/**
				 * POJO definition for the geofence <i>area</i> information
				 */
				private static class AreaRequest
				{

					/** The geofence <i>ellipse</i> area definition */
					@SerializedName("ellipse")
					private EllipseAreaRequest mEllipse;

					@GeofenceDefinition.Area.AreaZoneType
					@SerializedName("zoneType")
					private String mZoneType;


					/* ******************************************************************
					* Sub-classes
					**************************************************************** */

					/**
					 * POJO definition for the geofence <i>ellipse area</i> information
					 */
					private static class EllipseAreaRequest
					{

						/** The <i>ellipse</i> center latitude */
						@SerializedName("latitude")
						private int mLatitudeE6;

						/** The <i>ellipse</i> center longitude */
						@SerializedName("longitude")
						private int mLongitudeE6;

						/** The <i>ellipse</i> rotation angle in degrees */
						@SerializedName("rotationAngle")
						private int mRotationAngleInDegrees;

						/** The first <i>ellipse</i> radius */
						@SerializedName("firstRadius")
						private int mFirstRadiusInMeters;

						/** The second <i>ellipse</i> radius */
						@SerializedName("secondRadius")
						private int mSecondRadiusInMeters;
					}

				}
			}

		}

	}

}
