/*
 * Builds the JSON bodies for timer actions. The four public factories all start from
 * createBasicRequest, which sets the action type, and then fill a tree of private nested holders
 * directly. The tree is Action, then TimersAndProfiles, then a profile list, a timer list and a
 * basic setting. The factories can set the holders' private fields because nested classes share
 * access with the outer class. Each holder writes its own JsonObject and passes its children to
 * the serialization context, giving
 * {"action":{"type":..,"timersAndProfiles":{"timerProfileList":{"timerProfile":[..]},"timerList":{"timer":[..]},"timerBasicSetting":{"chargeMinLimit":n}}}}.
 */
package com.bralator.sdk.backendconnector.request;

import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.annotations.SerializedName;
import com.bralator.sdk.backendconnector.vehicle.climate.DepartureTimer;
import com.bralator.sdk.backendconnector.vehicle.climate.TimerProfile;
import com.bralator.sdk.backendconnector.vehicle.climate.TimersAndProfilesStatus;
import com.bralator.sdk.utility.util.DateUtils;
import com.bralator.sdk.utility.util.EnumUtil;
import com.bralator.sdk.utility.util.StringUtil;
import com.bralator.sdk.utility.util.Timestamp;

import java.util.Calendar;
import java.util.List;

/**
 * The factories are the way to get a populated instance, since each sets mAction before returning
 * it; serialize reads mAction without a null check.
 */
public class TimerActionRequest implements ISerializedBackendRequest {

    /**
     * Written as timerProgrammedStatus for timers whose isProgrammed() is false; PROGRAMMED below
     * is written when it is true.
     */
    private static final String NOT_PROGRAMMED = "notProgrammed";

    private static final String PROGRAMMED = "programmed";

    private static final String PROPERTY_ACTION = "action";

    /**
     * The four action type strings below are passed to createBasicRequest and end up as "type"
     * inside the action object.
     */
    private static final String REQUEST_CURRENT = "requestCurrent";

    private static final String RESET_SETTINGS = "resetSettings";

    private static final String SET_CHARGE_MIN_LIMIT = "setChargeMinLimit";

    private static final String SET_TIMERS_AND_PROFILES = "setTimersAndProfiles";

    /**
     * Wrapper needed as Json itself needs to be wrapped in an "action" property
     */
    @SerializedName(PROPERTY_ACTION)
    private Action mAction;

    /**
     * Copies every profile and every timer from the status, in list order, into arrays so index i
     * of the array matches list index i. It calls getValue on each profile's heater source and a
     * formatter on each timer's departure time, so these must be non-null, as must the status and
     * both of its lists.
     */
    public static TimerActionRequest createSetTimersAndProfilesRequest(
            final TimersAndProfilesStatus pTimersAndProfilesStatus) {

        TimerActionRequest request = createBasicRequest(SET_TIMERS_AND_PROFILES);

        // Both list wrappers are always created, so "timerProfileList" and "timerList" are always
        // written; an empty status list gives a zero-length array.
        request.mAction.mTimersAndProfiles = new TimersAndProfiles();
        request.mAction.mTimersAndProfiles.mTimerProfileList = new TimerProfileList();
        request.mAction.mTimersAndProfiles.mTimerList = new TimerList();

        // When the status has no basic setting, the field stays null and
        // TimersAndProfiles.serialize() leaves "timerBasicSetting" out. Otherwise a new
        // TimerBasicSetting is sent with the status's chargeMinLimit.
        if (pTimersAndProfilesStatus.getTimerBasicSetting() == null) {
            request.mAction.mTimersAndProfiles.mTimerBasicSetting = null;
        } else {
            request.mAction.mTimersAndProfiles.mTimerBasicSetting = new TimerBasicSetting();
            request.mAction.mTimersAndProfiles.mTimerBasicSetting.mChargeMinLimit =
                    pTimersAndProfilesStatus.getTimerBasicSetting().getChargeMinLimit();
        }

        List<TimerProfile> profileList = pTimersAndProfilesStatus.getTimerProfiles();

        TimerProfileRequest[] timerProfileRequests = new TimerProfileRequest[profileList.size()];

        for (int i = 0; i < profileList.size(); i++) {

            TimerProfileRequest timerProfileRequest = new TimerProfileRequest();
            timerProfileRequest.mProfileName = profileList.get(i).getProfileName();
            timerProfileRequest.mProfileID = profileList.get(i).getProfileId();
            timerProfileRequest.mOperationCharging = profileList.get(i).isOperationCharging();
            timerProfileRequest.mOperationClimatisation = profileList.get(i).isOperationClimatisation();
            timerProfileRequest.mTargetChargeLevel = profileList.get(i).getTargetChargeLevel();
            // Set to true for every profile, whatever the status holds; it is only written out for
            // profiles that are not climatisation-only.
            timerProfileRequest.mNightRateActive = true;
            // Night rate start and end go through the local-to-UTC conversion; a blank value
            // becomes an empty string rather than null.
            timerProfileRequest.mNightRateTimeStart = convertNightRateTimeLocalToUtc(profileList
                    .get(i).getNightRateTimerStart());
            timerProfileRequest.mNightRateTimeEnd = convertNightRateTimeLocalToUtc(profileList
                    .get(i).getNightRateTimerEnd());
            timerProfileRequest.mChargeMaxCurrent = profileList.get(i).getChargeMaxCurrent();
            // The heater source is sent as its getValue() string, not as the enum itself.
            timerProfileRequest.mHeaterSource = profileList.get(i).getHeaterSource()
                .getValue();

            timerProfileRequests[i] = timerProfileRequest;

        }

        request.mAction.mTimersAndProfiles.mTimerProfileList.mTimerProfile = timerProfileRequests;

        List<DepartureTimer> timerList = pTimersAndProfilesStatus.getTimers();
        Timer[] timers = new Timer[timerList.size()];

        for (int i = 0; i < timerList.size(); i++) {
            Timer timer = new Timer();
            timer.mTimerID = timerList.get(i).getTimerId();
            timer.mProfileID = timerList.get(i).getProfileId();
            // The boolean becomes one of the two status strings.
            timer.mTimerProgrammedStatus = timerList.get(i).isProgrammed() ? PROGRAMMED : NOT_PROGRAMMED;
            // The frequency is sent by its enum name via EnumUtil.getName, and that result passes
            // through StringUtil.defaultString.
            timer.mTimerFrequency = StringUtil.defaultString(EnumUtil.getName(timerList.get(i).getTimerFrequency()));
            // Time of day and weekday mask are copied as given; Timer.serialize drops either one
            // from the JSON when it is blank.
            timer.mDepartureTimeOfDay = timerList.get(i).getDepartureTimeOfDay();
            timer.mDepartureWeekdayMask = timerList.get(i).getDepartureWeekdayMask();
            // The departure time is formatted as a UTC timestamp without seconds.
            timer.mDepartureDateTime = timerList.get(i).getDepartureTime().getFormattedTimestampWithOutSecondsUTC();
            timers[i] = timer;
        }

        request.mAction.mTimersAndProfiles.mTimerList.mTimer = timers;

        return request;

    }

    /**
     * Only the basic setting carries data here: the profile and timer list wrappers are created
     * but their arrays stay null, and the limit is taken as given with no range check.
     */
    public static TimerActionRequest createSetChargeMinLimitRequest(final int pChargeMinLimit) {

        TimerActionRequest request = createBasicRequest(SET_CHARGE_MIN_LIMIT);

        request.mAction.mTimersAndProfiles = new TimersAndProfiles();
        request.mAction.mTimersAndProfiles.mTimerProfileList = new TimerProfileList();
        request.mAction.mTimersAndProfiles.mTimerList = new TimerList();
        TimerBasicSetting timerBasicSetting = new TimerBasicSetting();
        timerBasicSetting.mChargeMinLimit = pChargeMinLimit;
        request.mAction.mTimersAndProfiles.mTimerBasicSetting = timerBasicSetting;

        return request;

    }

    /**
     * No timersAndProfiles is set, so Action.serialize passes a null field to the context.
     */
    public static TimerActionRequest createResetSettingsRequest() {
        return createBasicRequest(RESET_SETTINGS);
    }

    /**
     * Like the reset request, this carries only the action type.
     */
    public static TimerActionRequest createRequestCurrentRequest() {
        return createBasicRequest(REQUEST_CURRENT);
    }

    @Override
    public JsonObject serialize(final java.lang.reflect.Type pTypeOfSource,
            final JsonSerializationContext pSerializationContext) {

        JsonObject jsonObject = new JsonObject();
        // Delegates to the context rather than building the action here, so the nested objects are
        // serialized by whatever the context applies to their types.
        jsonObject.add(PROPERTY_ACTION, pSerializationContext.serialize(mAction));
        return jsonObject;
    }

    private static TimerActionRequest createBasicRequest(@Type final String pType) {

        TimerActionRequest request = new TimerActionRequest();
        request.mAction = new Action();
        request.mAction.mType = pType;
        return request;

    }

    /**
     * Turns a local night-rate time string into a UTC time string and never returns null.
     */
    private static String convertNightRateTimeLocalToUtc(String pNightRateTimeLocal) {

        final String nightRateTimeUtc;

        // A null or blank input returns "" at once, so DateUtils is only reached with non-blank
        // text.
        if (StringUtil.isBlank(pNightRateTimeLocal)) {
            return "";
        } else {
            // The text is parsed by DateUtils.parseHourMinuteTime with its second argument set to
            // true, and the Calendar's epoch millis are wrapped in a Timestamp whose
            // getShortTimeUtc() gives the result.
            final Calendar nightRateCalTime = DateUtils.parseHourMinuteTime(pNightRateTimeLocal, true);
            nightRateTimeUtc = new Timestamp(nightRateCalTime.getTimeInMillis()).getShortTimeUtc();
        }

        return nightRateTimeUtc;
    }

    @SuppressWarnings("unused")
    private static class Timer implements ISerializedBackendRequest {

        private static final String PROPERTY_DEPARTURE_DATE_TIME = "departureDateTime";

        private static final String PROPERTY_DEPARTURE_TIME_OF_DAY = "departureTimeOfDay";

        private static final String PROPERTY_DEPARTURE_WEEKDAY_MASK = "departureWeekdayMask";

        private static final String PROPERTY_PROFILE_ID = "profileID";

        private static final String PROPERTY_TIMER_FREQUENCY = "timerFrequency";

        private static final String PROPERTY_TIMER_ID = "timerID";

        private static final String PROPERTY_TIMER_PROGRAMMED_STATUS = "timerProgrammedStatus";

        @SerializedName(PROPERTY_PROFILE_ID)
        private long mProfileID;

        @SerializedName(PROPERTY_TIMER_ID)
        private long mTimerID;

        @SerializedName(PROPERTY_TIMER_PROGRAMMED_STATUS)
        @ProgrammedStatus
        private String mTimerProgrammedStatus;

        @SerializedName(PROPERTY_TIMER_FREQUENCY)
        private String mTimerFrequency;

        @SerializedName(PROPERTY_DEPARTURE_WEEKDAY_MASK)
        private String mDepartureWeekdayMask;

        @SerializedName(PROPERTY_DEPARTURE_TIME_OF_DAY)
        private String mDepartureTimeOfDay;

        @SerializedName(PROPERTY_DEPARTURE_DATE_TIME)
        private String mDepartureDateTime;

        @Override
        public JsonObject serialize(final java.lang.reflect.Type pTypeOfSource,
                final JsonSerializationContext pSerializationContext) {

            JsonObject jsonObject = new JsonObject();
            // IDs, programmed status and frequency are always written.
            jsonObject.addProperty(PROPERTY_PROFILE_ID, mProfileID);
            jsonObject.addProperty(PROPERTY_TIMER_ID, mTimerID);
            jsonObject.addProperty(PROPERTY_TIMER_PROGRAMMED_STATUS, mTimerProgrammedStatus);
            jsonObject.addProperty(PROPERTY_TIMER_FREQUENCY, mTimerFrequency);

            // These three are optional: a blank or null mask, time of day or date-time leaves its
            // key out of the object.
            if (!StringUtil.isBlank(mDepartureWeekdayMask)) {
                jsonObject.addProperty(PROPERTY_DEPARTURE_WEEKDAY_MASK, mDepartureWeekdayMask);
            }
            if (!StringUtil.isBlank(mDepartureTimeOfDay)) {
                jsonObject.addProperty(PROPERTY_DEPARTURE_TIME_OF_DAY, mDepartureTimeOfDay);
            }
            if (!StringUtil.isBlank(mDepartureDateTime)) {
                jsonObject.addProperty(PROPERTY_DEPARTURE_DATE_TIME, mDepartureDateTime);
            }

            return jsonObject;
        }
    }

    @SuppressWarnings("unused")
    private static class TimerProfileRequest implements ISerializedBackendRequest {

        private static final String PROPERTY_CHARGE_MAX_CURRENT = "chargeMaxCurrent";

        private static final String PROPERTY_HEATER_SOURCE = "heaterSource";

        private static final String PROPERTY_NIGHT_RATE_ACTIVE = "nightRateActive";

        private static final String PROPERTY_NIGHT_RATE_TIME_END = "nightRateTimeEnd";

        private static final String PROPERTY_NIGHT_RATE_TIME_START = "nightRateTimeStart";

        private static final String PROPERTY_OPERATION_CHARGING = "operationCharging";

        private static final String PROPERTY_OPERATION_CLIMATISATION = "operationClimatisation";

        private static final String PROPERTY_PROFILE_ID = "profileID";

        private static final String PROPERTY_PROFILE_NAME = "profileName";

        private static final String PROPERTY_TARGET_CHARGE_LEVEL = "targetChargeLevel";

        @SerializedName(PROPERTY_PROFILE_NAME)
        private String mProfileName;

        @SerializedName(PROPERTY_PROFILE_ID)
        private long mProfileID;

        @SerializedName(PROPERTY_OPERATION_CHARGING)
        private boolean mOperationCharging;

        @SerializedName(PROPERTY_OPERATION_CLIMATISATION)
        private boolean mOperationClimatisation;

        @SerializedName(PROPERTY_TARGET_CHARGE_LEVEL)
        private int mTargetChargeLevel;

        @SerializedName(PROPERTY_NIGHT_RATE_ACTIVE)
        private boolean mNightRateActive;

        @SerializedName(PROPERTY_NIGHT_RATE_TIME_START)
        private String mNightRateTimeStart;

        @SerializedName(PROPERTY_NIGHT_RATE_TIME_END)
        private String mNightRateTimeEnd;

        @SerializedName(PROPERTY_CHARGE_MAX_CURRENT)
        private int mChargeMaxCurrent;

        @SerializedName(PROPERTY_HEATER_SOURCE)
        private String mHeaterSource;

        @Override
        public JsonObject serialize(final java.lang.reflect.Type pTypeOfSource,
                final JsonSerializationContext pSerializationContext) {

            JsonObject jsonObject = new JsonObject();
            // Climatisation-only profiles get a reduced object. For example, charging=false and
            // climatisation=true writes five keys: name, ID, both operation flags and heater
            // source. Any other combination, such as both flags true or both false, also writes
            // target charge level, the night rate flag, its start and end, and max current, ten
            // keys in all.
            if (mOperationClimatisation && !mOperationCharging) {
                jsonObject.addProperty(PROPERTY_PROFILE_NAME, mProfileName);
                jsonObject.addProperty(PROPERTY_PROFILE_ID, mProfileID);
                jsonObject.addProperty(PROPERTY_OPERATION_CHARGING, mOperationCharging);
                jsonObject.addProperty(PROPERTY_OPERATION_CLIMATISATION, mOperationClimatisation);
                jsonObject.addProperty(PROPERTY_HEATER_SOURCE, mHeaterSource);
            } else {
                jsonObject.addProperty(PROPERTY_PROFILE_NAME, mProfileName);
                jsonObject.addProperty(PROPERTY_PROFILE_ID, mProfileID);
                jsonObject.addProperty(PROPERTY_OPERATION_CHARGING, mOperationCharging);
                jsonObject.addProperty(PROPERTY_OPERATION_CLIMATISATION, mOperationClimatisation);
                jsonObject.addProperty(PROPERTY_TARGET_CHARGE_LEVEL, mTargetChargeLevel);
                jsonObject.addProperty(PROPERTY_NIGHT_RATE_ACTIVE, mNightRateActive);
                jsonObject.addProperty(PROPERTY_NIGHT_RATE_TIME_START, mNightRateTimeStart);
                jsonObject.addProperty(PROPERTY_NIGHT_RATE_TIME_END, mNightRateTimeEnd);
                jsonObject.addProperty(PROPERTY_CHARGE_MAX_CURRENT, mChargeMaxCurrent);
                jsonObject.addProperty(PROPERTY_HEATER_SOURCE, mHeaterSource);
            }

            return jsonObject;
        }
    }

    @SuppressWarnings("unused")
    private static class TimerBasicSetting implements ISerializedBackendRequest {

        private static final String PROPERTY_CHARGE_MIN_LIMIT = "chargeMinLimit";

        @SerializedName(PROPERTY_CHARGE_MIN_LIMIT)
        private int mChargeMinLimit;

        @Override
        public JsonObject serialize(final java.lang.reflect.Type pTypeOfSource,
                final JsonSerializationContext pSerializationContext) {

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty(PROPERTY_CHARGE_MIN_LIMIT, mChargeMinLimit);
            return jsonObject;
        }
    }

    @SuppressWarnings("unused")
    private static class TimerList implements ISerializedBackendRequest {

        private static final String PROPERTY_TIMER = "timer";

        @SerializedName(PROPERTY_TIMER)
        private Timer[] mTimer;

        @Override
        public JsonObject serialize(final java.lang.reflect.Type pTypeOfSource,
                final JsonSerializationContext pSerializationContext) {

            JsonObject jsonObject = new JsonObject();
            jsonObject.add(PROPERTY_TIMER, pSerializationContext.serialize(mTimer));
            return jsonObject;
        }
    }

    @SuppressWarnings("unused")
    private static class TimerProfileList implements ISerializedBackendRequest {

        private static final String PROPERTY_TIMER_PROFILE = "timerProfile";

        @SerializedName(PROPERTY_TIMER_PROFILE)
        private TimerProfileRequest[] mTimerProfile;

        @Override
        public JsonObject serialize(final java.lang.reflect.Type pTypeOfSource,
                final JsonSerializationContext pSerializationContext) {

            JsonObject jsonObject = new JsonObject();
            jsonObject.add(PROPERTY_TIMER_PROFILE, pSerializationContext
                    .serialize(mTimerProfile));
            return jsonObject;
        }
    }

    @SuppressWarnings("unused")
    private static class TimersAndProfiles implements ISerializedBackendRequest {

        private static final String PROPERTY_TIMER_BASIC_SETTING = "timerBasicSetting";

        private static final String PROPERTY_TIMER_LIST = "timerList";

        private static final String PROPERTY_TIMER_PROFILE_LIST = "timerProfileList";

        @SerializedName(PROPERTY_TIMER_PROFILE_LIST)
        private TimerProfileList mTimerProfileList;

        @SerializedName(PROPERTY_TIMER_LIST)
        private TimerList mTimerList;

        @SerializedName(PROPERTY_TIMER_BASIC_SETTING)
        private TimerBasicSetting mTimerBasicSetting;

        @Override
        public JsonObject serialize(final java.lang.reflect.Type pTypeOfSource,
                final JsonSerializationContext pSerializationContext) {

            JsonObject jsonObject = new JsonObject();
            if (mTimerProfileList != null) {
                jsonObject.add(PROPERTY_TIMER_PROFILE_LIST, pSerializationContext
                    .serialize(mTimerProfileList));
            }

            if (mTimerList != null) {
                jsonObject.add(PROPERTY_TIMER_LIST, pSerializationContext
                    .serialize(mTimerList));
            }
            if (mTimerBasicSetting != null) {
                jsonObject.add(PROPERTY_TIMER_BASIC_SETTING, pSerializationContext
                    .serialize(mTimerBasicSetting));
            }

            return jsonObject;
        }
    }

    @SuppressWarnings("unused")
    private static class Action implements ISerializedBackendRequest {

        private static final String PROPERTY_TIMERS_AND_PROFILES = "timersAndProfiles";

        private static final String PROPERTY_TYPE = "type";

        @SerializedName(PROPERTY_TYPE)
        @Type
        private String mType;

        @SerializedName(PROPERTY_TIMERS_AND_PROFILES)
        private TimersAndProfiles mTimersAndProfiles;

        @Override
        public JsonObject serialize(final java.lang.reflect.Type pTypeOfSource,
                final JsonSerializationContext pSerializationContext) {

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty(PROPERTY_TYPE, mType);
            // Added without a null check; for the reset and request-current types the field is
            // null and is passed to the context as is.
            jsonObject.add(PROPERTY_TIMERS_AND_PROFILES, pSerializationContext.serialize(mTimersAndProfiles));
            return jsonObject;
        }
    }

    /**
     * Marker annotation with no members, placed on the action type parameter and field.
     */
    public @interface Type {}

    /**
     * Marker annotation with no members, placed on the timer's programmed status field.
     */
    public @interface ProgrammedStatus {}
}
