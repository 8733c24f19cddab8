/*
 * Maps a JSON object that nests a timer list, a timer profile list and one basic-setting object,
 * and flattens the two lists into arrays for callers. The private wrapper classes mirror that
 * nesting, so Gson reads timerList.timer and timerProfileList.timerProfile by field name. The two
 * array getters substitute an empty array when either level is absent, while getTimerBasicSetting
 * passes a missing object through as null.
 */
package com.bralator.sdk.backendconnector.response.timer;

import com.google.gson.annotations.SerializedName;

public class TimersAndProfiles {

    private TimerList timerList;

    private TimerProfileList timerProfileList;

    private TimerBasicSetting timerBasicSetting;

    /**
     * The parsed array is returned only when both the wrapper and its array are non-null;
     * otherwise a new empty array is built on each call, so a loop over the result needs no null
     * check.
     */
    public TimerProfile[] getTimerProfiles() {
        return timerProfileList != null && timerProfileList.timerProfile != null
                ? timerProfileList.timerProfile : new TimerProfile[0];
    }

    public Timer[] getTimers() {
        return timerList != null && timerList.timer != null ? timerList.timer : new Timer[0];
    }

    /**
     * Unlike the array getters, this returns null when the JSON has no timerBasicSetting object.
     */
    public TimerBasicSetting getTimerBasicSetting() {
        return timerBasicSetting;
    }

    /**
     * One shared settings object; chargeMinLimit stays 0 when its key is absent.
     */
    public static class TimerBasicSetting {
        private String timestamp;

        private int chargeMinLimit;

        private String heaterSource;

        public String getTimestamp() {
            return timestamp;
        }

        public String getHeaterSource() {
            return heaterSource;
        }

        public int getChargeMinLimit() {
            return chargeMinLimit;
        }

    }

    private static class TimerList {
        private Timer[] timer;
    }

    private static class TimerProfileList {
        private TimerProfile[] timerProfile;
    }

    public static class TimerProfile {

        @SerializedName("chargeMaxCurrent")
        private int chargeMaxCurrent;

        @SerializedName("targetChargeLevel")
        private int targetChargeLevel;

        @SerializedName("timestamp")
        private String timestamp;

        @SerializedName("nightRateTimeStart")
        private String nightRateTimeStart;

        @SerializedName("nightRateTimeEnd")
        private String nightRateTimeEnd;

        /**
         * Missing boolean keys read as false, so an absent operation flag looks the same as a
         * disabled one.
         */
        @SerializedName("operationCharging")
        private boolean operationCharging;

        @SerializedName("nightRateActive")
        private boolean nightRateActive;

        @SerializedName("profileID")
        private long profileID;

        @SerializedName("heaterSource")
        private String heaterSource;

        @SerializedName("profileName")
        private String profileName;

        @SerializedName("operationClimatisation")
        private boolean operationClimatisation;

        public String getTimestamp() {
            return timestamp;
        }

        public String getProfileName() {
            return profileName;
        }


        public long getProfileID() {
            return profileID;
        }

        public boolean isOperationCharging() {
            return operationCharging;
        }

        public boolean isOperationClimatisation() {
            return operationClimatisation;
        }

        public int getTargetChargeLevel() {
            return targetChargeLevel;
        }

        public boolean isNightRateActive() {
            return nightRateActive;
        }

        public String getNightRateTimeStart() {
            return nightRateTimeStart;
        }

        public String getNightRateTimeEnd() {
            return nightRateTimeEnd;
        }

        public int getChargeMaxCurrent() {
            return chargeMaxCurrent;
        }

        public String getHeaterSource() {
            return heaterSource;
        }

    }
}
