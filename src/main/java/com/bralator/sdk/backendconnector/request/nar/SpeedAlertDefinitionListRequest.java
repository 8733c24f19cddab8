package com.bralator.sdk.backendconnector.request.nar;

import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.annotations.SerializedName;
import com.bralator.sdk.backendconnector.vehicle.nar.speedalert.SpeedAlertDefinition;

import java.lang.reflect.Type;
import java.util.List;

/**
 * This class is POJO representation of the list of {@link SpeedAlertDefinition speed alert definitions}
 */
public class SpeedAlertDefinitionListRequest extends AbstractNarDefinitionListRequest
{

	/* ******************************************************************
	 * Members
	 **************************************************************** */

	@SerializedName("speedAlertDefinitionList")
	private SpeedAlertDefinitionList mSpeedAlertDefinitionList;


	/* ******************************************************************
	 * Constructor
	 **************************************************************** */

	public SpeedAlertDefinitionListRequest(com.bralator.sdk.backendconnector.vehicle.nar.speedalert.SpeedAlertDefinitionList pSpeedAlertDefinitionList)
	{
		// Initialization of the speed alert definition root
		mSpeedAlertDefinitionList = new SpeedAlertDefinitionList();

		// Create the speed alert definition list from the given definition list
		mSpeedAlertDefinitionList.mSpeedAlertDefinitionsRequest = new SpeedAlertDefinitionList.SpeedAlertDefinitionsRequest();
		// The resulting shape is {"speedAlertDefinitionList": {"speedAlertDefinitions":
		// {"speedAlertDefinition": [...]}}}. The source list must not be null; an empty list
		// yields an empty array.
		List<SpeedAlertDefinition> speedAlertDefinitions = pSpeedAlertDefinitionList.getSpeedAlertDefinitions();
		// The array is sized to the list and filled by index, so the order of definitions is kept.
		mSpeedAlertDefinitionList.mSpeedAlertDefinitionsRequest.mSpeedAlertDefinitionRequests = new SpeedAlertDefinitionList.SpeedAlertDefinitionsRequest.SpeedAlertDefinitionRequest[speedAlertDefinitions.size()];

		// Update speed alert definition attributes for each definition in the list
		for (int i = 0; i < speedAlertDefinitions.size(); i++)
		{
			mSpeedAlertDefinitionList.mSpeedAlertDefinitionsRequest.mSpeedAlertDefinitionRequests[i] = createRequestSpeedAlertDefinition(speedAlertDefinitions.get(i));
		}
	}


	/* ******************************************************************
	 * Methods
	 **************************************************************** */

	/**
	 * Creates an instance of {@link SpeedAlertDefinitionList.SpeedAlertDefinitionsRequest.SpeedAlertDefinitionRequest}
	 * type for the given <i>pSpeedAlertDefinition</i>
	 *
	 * @param pSpeedAlertDefinition the source <i>speed alert definition</i>
	 * @return the new instance of the request type for the given <i>pSpeedAlertDefinition</i>
	 */
	private SpeedAlertDefinitionList.SpeedAlertDefinitionsRequest.SpeedAlertDefinitionRequest createRequestSpeedAlertDefinition(SpeedAlertDefinition pSpeedAlertDefinition)
	{
		final SpeedAlertDefinitionList.SpeedAlertDefinitionsRequest.SpeedAlertDefinitionRequest requestSpeedAlertDefinition =
				new SpeedAlertDefinitionList.SpeedAlertDefinitionsRequest.SpeedAlertDefinitionRequest();
		// The common attributes are copied first, through the same helper the geofence request
		// uses, so both requests share the id, name and schedule rules.
		setNarDefinitionAttributes(requestSpeedAlertDefinition, pSpeedAlertDefinition);

		// The limit is kept in km/h; no unit conversion is done on the way to the backend.
		requestSpeedAlertDefinition.mSpeedLimitInKmh = pSpeedAlertDefinition.getSpeedLimitInKmh();
		return requestSpeedAlertDefinition;
	}


	/* ******************************************************************
	 * Sub-classes
	 **************************************************************** */

	/**
	 * POJO definition for the speed alert definition list
	 */
	private static class SpeedAlertDefinitionList
	{

		/**
		 * The list of definitions for all speed alerts
		 */
		@SerializedName("speedAlertDefinitions")
		private SpeedAlertDefinitionsRequest mSpeedAlertDefinitionsRequest;


		/* ******************************************************************
		 * Sub-classes
		 **************************************************************** */

		private static class SpeedAlertDefinitionsRequest
		{

			/**
			 * The list of speed alert definitions
			 */
			@SerializedName("speedAlertDefinition")
			private SpeedAlertDefinitionRequest[] mSpeedAlertDefinitionRequests;


			/* ******************************************************************
			 * Sub-classes
			 **************************************************************** */

			/**
			 * POJO definition for the single speed alert definition element
			 */
			private static class SpeedAlertDefinitionRequest extends AbstractNarDefinitionRequest
			{

				/* ******************************************************************
				 * Constants
				 **************************************************************** */

				private static final String PROPERTY_SPEED_LIMIT = "speedLimit";


				/* ******************************************************************
				 * Members
				 **************************************************************** */

				/** The speed limit to trigger the notification and action */
				@SerializedName(PROPERTY_SPEED_LIMIT)
				private int mSpeedLimitInKmh;


				/* ******************************************************************
				 * Methods
				 **************************************************************** */

				@Override
				public JsonObject serialize(Type pTypeOfSource, JsonSerializationContext pSerializationContext)
				{
					final JsonObject jsonObject = super.serialize(pTypeOfSource, pSerializationContext);
					// The speed limit is always written, including 0, after the fields the parent
					// writes.
					jsonObject.addProperty(PROPERTY_SPEED_LIMIT, mSpeedLimitInKmh);
					return jsonObject;
				}
			}

		}

	}

}
