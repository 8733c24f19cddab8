/*
 * Holds one timer entry read from backend JSON: an id, the profile id it points to, departure time
 * fields and several status strings, all exposed through read-only getters. No constructor or
 * setter assigns the fields, so each keeps its Java default (0 or null) unless a JSON mapper fills
 * it reflectively. The status getters return raw strings that callers compare against the
 * constants declared here. Marker annotations on those getters document which kind of status each
 * string holds.
 */
package com.bralator.sdk.backendconnector.response.timer;

public class Timer {

    /**
     * Wire values for the status and frequency strings; compare them with equals, because the
     * getters return plain String, not an enum.
     */
    public static final String RESERVED = "reserved";
    public static final String CHARGE_SCHEDULE_OK = "chargeScheduleOK";
    public static final String CLIMATE_SCHEDULE_OK = "climateScheduleOK";
    public static final String PROGRAMMED = "programmed";
    public static final String NOT_PROGRAMMED = "notProgrammed";
    public static final String IDLE = "idle";
    public static final String CALCULATE = "calculate";
    public static final String TIMER_INVALID = "timerInvalid";
    public static final String CHARGING_NOT_REACHABLE = "chargingNotReachable";
    public static final String CLIMATE_NOT_REACHABLE = "climateNotReachable";
    public static final String SINGLE = "single";
    public static final String CYCLIC = "cyclic";
    public static final String EXPIRED = "expired";
    public static final String NOT_EXPIRED = "notExpired";

    /**
     * Marker annotations with no members; they only label the getters below and check no values at
     * runtime.
     */
    public @interface ProgrammedStatus {}

    public @interface ChargeScheduleStatus {}

    public @interface ClimateScheduleStatus {}

    public @interface Frequency {}

    public @interface ExpiredStatus {}
    
    /**
     * Stays 0 when the source key is missing, which looks the same as a real id of 0.
     */
    private int timerID;
    
    /**
     * Same name and long type as the profileID of TimersAndProfiles.TimerProfile, so the two can
     * be matched by equality.
     */
    private long profileID;
    
    private String timerProgrammedStatus;
    
    private String timerFrequency;
    
    private String departureTimeOfDay;
    
    private String departureWeekdayMask;
    
    private String timerChargeScheduleStatus;

    private String timerClimateScheduleStatus;
    
    private String timerExpiredStatus;
    
    private String departureDateTime;
    
    private String timestamp;

    public int getTimerID() { return timerID; }

    public String getTimestamp() { return timestamp; }

    public long getProfileID() {
        return profileID;
    }
    
    public @ProgrammedStatus String getTimerProgrammedStatus() {
        return timerProgrammedStatus;
    }

    public @Frequency String getTimerFrequency() {
        return timerFrequency;
    }

    public String getDepartureTimeOfDay() {
        return departureTimeOfDay;
    }

    public String getDepartureWeekdayMask() {
        return departureWeekdayMask;
    }

    public @ChargeScheduleStatus String getTimerChargeScheduleStatus() {
        return timerChargeScheduleStatus;
    }

    public @ClimateScheduleStatus String getTimerClimateScheduleStatus() {
        return timerClimateScheduleStatus;
    }
    
    public @ExpiredStatus String getTimerExpiredStatus() {
        return timerExpiredStatus;
    }
    
    public String getDepartureDateTime() {
        return departureDateTime;
    }
}
