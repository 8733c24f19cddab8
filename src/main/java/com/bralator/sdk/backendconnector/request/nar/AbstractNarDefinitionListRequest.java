package com.bralator.sdk.backendconnector.request.nar;

import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.annotations.SerializedName;
import com.bralator.sdk.backendconnector.request.ISerializedBackendRequest;
import com.bralator.sdk.backendconnector.vehicle.nar.AbstractNarDefinition;
import com.bralator.sdk.utility.util.DateUtils;
import com.bralator.sdk.utility.util.StringUtil;
import com.bralator.sdk.utility.util.Timestamp;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The abstract class for request list of notification and actions definitions
 */
public abstract class AbstractNarDefinitionListRequest
{

	/* ******************************************************************
	 * Methods
	 **************************************************************** */


	/**
	 * Set the definition attributes for the <i>pAbstractNarDefinitionRequest</i>
	 * from the given <i>pAbstractNarDefinition</i> instance
	 *
	 * @param pAbstractNarDefinitionRequest the target request object to set the source <i>pAbstractNarDefinition</i> attributes
	 * @param pAbstractNarDefinition        the source of the definition
	 */
	protected final void setNarDefinitionAttributes(AbstractNarDefinitionRequest pAbstractNarDefinitionRequest, AbstractNarDefinition pAbstractNarDefinition)
	{
		// The id is copied only when it is not blank, so a definition without an id reaches
		// serialize with a null id and the "id" key is omitted. Name and active flag are always
		// copied.
		if (!StringUtil.isBlank(pAbstractNarDefinition.getId()))
		{
			pAbstractNarDefinitionRequest.mId = pAbstractNarDefinition.getId();
		}
		pAbstractNarDefinitionRequest.mDefinitionName = pAbstractNarDefinition.getDefinitionName();
		pAbstractNarDefinitionRequest.mActive = pAbstractNarDefinition.isActive();
		// Both schedules can end up set on the request. Serialize then sends only one of them, and
		// the periodic schedule wins.
		AbstractNarDefinition.SimpleSchedule simpleSchedule = pAbstractNarDefinition.getSimpleSchedule();
		if (simpleSchedule != null)
		{
			pAbstractNarDefinitionRequest.mSimpleSchedule = createRequestSimpleSchedule(simpleSchedule);
		}
		AbstractNarDefinition.PeriodicSchedule periodicSchedule = pAbstractNarDefinition.getPeriodicSchedule();
		if (periodicSchedule != null)
		{
			pAbstractNarDefinitionRequest.mPeriodicSchedule = createRequestPeriodicSchedule(periodicSchedule);
		}
	}

	/**
	 * Creates an instance of {@link AbstractNarDefinitionRequest.SimpleSchedule}
	 * from the given <i>pSimpleSchedule</i>
	 * @param pSimpleSchedule the source <i>simple schedule</i>
	 * @return the new instance of the request type for the given <i>pSimpleSchedule</i>
	 */
	protected final AbstractNarDefinitionRequest.SimpleSchedule createRequestSimpleSchedule(AbstractNarDefinition.SimpleSchedule pSimpleSchedule)
	{
		AbstractNarDefinitionRequest.SimpleSchedule requestSimpleSchedule = new AbstractNarDefinitionRequest.SimpleSchedule();
		// Start and end time are dereferenced without a null check, so a simple schedule must
		// carry both.
		requestSimpleSchedule.mStartTimeTimestampUtc = pSimpleSchedule.getStartTime().getZuluFormattedTimestamp();
		requestSimpleSchedule.mEndTimeTimestampUtc = pSimpleSchedule.getEndTime().getZuluFormattedTimestamp();
		return requestSimpleSchedule;
	}

	/**
	 * Creates an instance of {@link AbstractNarDefinitionRequest.PeriodicSchedule}
	 * from the given <i>pPeriodicSchedule</i>
	 * @param pPeriodicSchedule the source <i>periodic schedule</i>
	 * @return the new instance of the request type for the given <i>pPeriodicSchedule</i>
	 */
	protected final AbstractNarDefinitionRequest.PeriodicSchedule createRequestPeriodicSchedule(AbstractNarDefinition.PeriodicSchedule pPeriodicSchedule)
	{
		AbstractNarDefinitionRequest.PeriodicSchedule requestPeriodicSchedule = new AbstractNarDefinitionRequest.PeriodicSchedule();
		// This timestamp is built once and used twice: as the fallback start of the date range,
		// and as the source of the start time-of-day string.
		final Timestamp startTimeOfDayTimestamp = new Timestamp(pPeriodicSchedule.getStartTimeOfDay(), false);
		Timestamp startTime = pPeriodicSchedule.getStartTime();
		// Without an explicit start time, the date range starts at the start time of day.
		if (startTime == null)
		{
			startTime = startTimeOfDayTimestamp;
		}
		requestPeriodicSchedule.mStartTimeTimestampUtc = startTime.getZuluFormattedTimestamp();
		Timestamp endTime = pPeriodicSchedule.getEndTime();
		if (endTime == null)
		{
			// Without an end time, the range is left open by sending the maximum date from
			// DateUtils as its end.
			endTime = new Timestamp(DateUtils.createMaxDate().getTime());
		}
		requestPeriodicSchedule.mEndTimeTimestampUtc = endTime.getZuluFormattedTimestamp();
		requestPeriodicSchedule.mStartTimeOfDayUtc = startTimeOfDayTimestamp.getShortTimeWithSecondsUtc();
		requestPeriodicSchedule.mEndTimeOfDayUtc = new Timestamp(pPeriodicSchedule.getEndTimeOfDay(), false).getShortTimeWithSecondsUtc();
		// Both intervals are copied unchanged; PeriodicSchedule.serialize decides which one is
		// sent.
		requestPeriodicSchedule.mDayInterval = pPeriodicSchedule.getDayInterval();

		requestPeriodicSchedule.mWeekInterval = pPeriodicSchedule.getWeekInterval();
		List<String> days = pPeriodicSchedule.getActiveDays();
		// A Days object is only created for a non-empty list, so with no active days mDays stays
		// null.
		if (days != null && !days.isEmpty())
		{
			AbstractNarDefinitionRequest.PeriodicSchedule.Days requestDays = new AbstractNarDefinitionRequest.PeriodicSchedule.Days();
			requestDays.mDay = new String[days.size()];
			// The array is pre-sized to the list, so toArray fills it in place; the reassignment
			// also covers the case where a new array is returned.
			requestDays.mDay = days.toArray(requestDays.mDay);

			requestPeriodicSchedule.mDays = requestDays;
		}
		return requestPeriodicSchedule;
	}


	/**
	 * POJO definition of the {@link AbstractNarDefinition notification and action definition}
	 */
	protected static class AbstractNarDefinitionRequest implements ISerializedBackendRequest
	{

		/* ******************************************************************
		 * Constants
		 **************************************************************** */

		private static final String PROPERTY_ID = "id";

		private static final String PROPERTY_DEFINITION_NAME = "definitionName";

		private static final String PROPERTY_IS_ACTIVE = "isActive";

		private static final String PROPERTY_SIMPLE_SCHEDULE = "simpleSchedule";

		private static final String PROPERTY_PERIODIC_SCHEDULE = "periodicSchedule";


		/* ******************************************************************
		 * Members
		 **************************************************************** */

		/** The notification and action definition identifier */
		@SerializedName(PROPERTY_ID)
		private String mId;

		/** The notification and action definition name */
		@SerializedName(PROPERTY_DEFINITION_NAME)
		private String mDefinitionName;

		/** The notification and action definition active flag */
		@SerializedName(PROPERTY_IS_ACTIVE)
		private boolean mActive;

		/** The notification and action definition simple schedule */
		@SerializedName(PROPERTY_SIMPLE_SCHEDULE)
		private SimpleSchedule mSimpleSchedule;

		/** The notification and action definition periodic schedule */
		@SerializedName(PROPERTY_PERIODIC_SCHEDULE)
		private PeriodicSchedule mPeriodicSchedule;


		/* ******************************************************************
		 * Methods
		 **************************************************************** */

		@Override
		public JsonObject serialize(Type pTypeOfSource, JsonSerializationContext pSerializationContext)
		{
			// Id and name are left out when blank. isActive is always written, so an unset flag is
			// sent as false.
			final JsonObject jsonObject = new JsonObject();

			if (!StringUtil.isBlank(mId))
			{
				jsonObject.addProperty(PROPERTY_ID, mId);
			}
			if (!StringUtil.isBlank(mDefinitionName))
			{
				jsonObject.addProperty(PROPERTY_DEFINITION_NAME, mDefinitionName);
			}
			jsonObject.addProperty(PROPERTY_IS_ACTIVE, mActive);
			// At most one schedule is sent: periodic if present, otherwise simple, otherwise no
			// schedule key at all.
			if (mPeriodicSchedule != null)
			{
				jsonObject.add(PROPERTY_PERIODIC_SCHEDULE, pSerializationContext.serialize(mPeriodicSchedule));
			}
			else if (mSimpleSchedule != null)
			{
				// SimpleSchedule has no serialize method of its own, so its output keys come from
				// its @SerializedName annotations.
				jsonObject.add(PROPERTY_SIMPLE_SCHEDULE, pSerializationContext.serialize(mSimpleSchedule));
			}
			return jsonObject;
		}


		/* ******************************************************************
		 * Sub-classes
		 **************************************************************** */

		/**
		 * POJO definition for the notification and action <i>simple schedule</i> definition
		 */
		protected static class SimpleSchedule
		{

			/**
			 * Start time for the definition as Zulu formatted timestamp
			 */
			@SerializedName("startTime")
			private String mStartTimeTimestampUtc;

			/**
			 * End time for the definition as Zulu formatted timestamp
			 */
			@SerializedName("endTime")
			private String mEndTimeTimestampUtc;
		}

		/**
		 * POJO definition for the notification and action <i>periodic schedule</i> definition
		 */
		private static class PeriodicSchedule implements ISerializedBackendRequest
		{

			/* ******************************************************************
			 * Constants
			 **************************************************************** */

			private static final String PROPERTY_START_TIME = "startTime";

			private static final String PROPERTY_START_TIME_OF_DAY = "startTimeOfDay";

			private static final String PROPERTY_END_TIME = "endTime";

			private static final String PROPERTY_END_TIME_OF_DAY = "endTimeOfDay";

			private static final String PROPERTY_DAYS = "days";

			private static final String PROPERTY_DAY_INTERVAL = "dayInterval";

			private static final String PROPERTY_WEEK_INTERVAL = "weekInterval";


			/* ******************************************************************
			 * Members
			 **************************************************************** */

			/**
			 * The start time of the periodic schedule date range as Zulu formatted timestamp
			 */
			@SerializedName(PROPERTY_START_TIME)
			private String mStartTimeTimestampUtc;

			/**
			 * The end time of the periodic schedule date range as Zulu formatted timestamp
			 */
			@SerializedName(PROPERTY_END_TIME)
			private String mEndTimeTimestampUtc;

			/**
			 * The start time of the period schedule for the day (short UTC time with seconds)
			 */
			@SerializedName(PROPERTY_START_TIME_OF_DAY)
			private String mStartTimeOfDayUtc;

			/**
			 * The end time of the period schedule for the day (short UTC time with seconds)
			 */
			@SerializedName(PROPERTY_END_TIME_OF_DAY)
			private String mEndTimeOfDayUtc;

			/**
			 * A nested definition for the days of the periodic schedule when required
			 */
			@SerializedName(PROPERTY_DAYS)
			private Days mDays;

			/**
			 * The interval in days between two consequences active schedule days
			 */
			@SerializedName(PROPERTY_DAY_INTERVAL)
			private int mDayInterval;

			/**
			 * The interval in weeks between two consequences active schedule weeks
			 */
			@SerializedName(PROPERTY_WEEK_INTERVAL)
			private int mWeekInterval;


			/* ******************************************************************
			 * Methods
			 **************************************************************** */

			@Override
			public JsonObject serialize(Type pTypeOfSource, JsonSerializationContext pSerializationContext)
			{
				// The date range and the time-of-day bounds are always written, even when one of
				// them is null.
				final JsonObject jsonObject = new JsonObject();
				jsonObject.addProperty(PROPERTY_START_TIME, mStartTimeTimestampUtc);
				jsonObject.addProperty(PROPERTY_START_TIME_OF_DAY, mStartTimeOfDayUtc);
				jsonObject.addProperty(PROPERTY_END_TIME, mEndTimeTimestampUtc);
				jsonObject.addProperty(PROPERTY_END_TIME_OF_DAY, mEndTimeOfDayUtc);
				// The day interval takes precedence. The week interval and the days are only sent
				// when the day interval is 0 or less. Example: dayInterval 2 and weekInterval 1
				// send only "dayInterval": 2 and no days.
				if (mDayInterval > 0)
				{
					jsonObject.addProperty(PROPERTY_DAY_INTERVAL, mDayInterval);
				}
				else if (mWeekInterval > 0)
				{
					jsonObject.addProperty(PROPERTY_WEEK_INTERVAL, mWeekInterval);
					// Days is written whenever the week interval is used. If no active days were
					// given, mDays is null and is passed to the context as null.
					jsonObject.add(PROPERTY_DAYS, pSerializationContext.serialize(mDays));
				}
				return jsonObject;
			}


			/* ******************************************************************
			 * Sub-classes
			 **************************************************************** */

			protected static class Days
			{
				/**
				 * Wrapping the array gives the shape {"days": {"day": [...]}} instead of a bare
				 * array.
				 */
				@SerializedName("day")
				private String[] mDay;
			}

		}

	}


}
