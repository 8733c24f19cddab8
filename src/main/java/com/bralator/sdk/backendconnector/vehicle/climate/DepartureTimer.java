/*
 * Represents one departure timer: id, departure time, programmed flag, profile id, single or
 * cyclic frequency, time-of-day string, a seven-character weekday mask, a timer profile, and
 * charge and climate schedule statuses. The weekday mask is the stored form of the selected days.
 * getSelectedWeekdays decodes it into a map, and setWeekdayMask encodes a map back, also switching
 * the timer to single when no day is selected. The profile is built lazily on the first
 * getTimerProfile call. Timers sort by id through compareTo, while equals and hashCode cover every
 * field, so two timers with the same id can compare as 0 yet be unequal.
 */
package com.bralator.sdk.backendconnector.vehicle.climate;

import com.bralator.sdk.backendconnector.util.TimerUtils;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.DateUtils;
import com.bralator.sdk.utility.util.Timestamp;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DepartureTimer implements Serializable, Comparable<DepartureTimer> {

    private static final long serialVersionUID = 7821706360172497587L;

    /**
     * Id marking a timer that has none assigned; the default constructor starts with it.
     */
    public static final int INVALID_TIMER_ID = -1;

    /**
     * Mask with no day selected; setWeekdayMask stores null instead of this value.
     */
    private static final String INVALID_WEEKDAY_MASK = "nnnnnnn";

    /**
     * Written for selected days. getSelectedWeekdays treats only this character as selected.
     */
    private static final char Y = 'y';

    /**
     * Written for unselected days; when decoding, any character other than Y also counts as
     * unselected.
     */
    private static final char N = 'n';

    private int mTimerId;

    private Timestamp departureTime;

    private boolean programmedStatus;

    private long mProfileId;

    private TimerFrequency mTimerFrequency;

    private String mDepartureTimeOfDay;

    /**
     * Seven characters with Monday first, as written by setWeekdayMask, or null when no day is
     * selected.
     */
    private String mDepartureWeekdayMask;

    private TimerProfile mTimerProfile;

    private boolean mIsExpired;

    private TimerChargeScheduleStatus mTimerChargeScheduleStatus;
    private TimerClimateScheduleStatus mTimerClimateScheduleStatus;

    /**
     * Starts with the invalid id, a departure time of now, and not programmed. Frequency, time of
     * day, mask, profile and both statuses stay null; the profile stays null until getTimerProfile
     * builds it.
     */
    public DepartureTimer() {
        mTimerId = INVALID_TIMER_ID;
        departureTime = Timestamp.createFromNow();
        programmedStatus = false;
    }

    /**
     * Reads the source's profile through getTimerProfile, which creates and stores a default
     * profile on the source if it had none. The expiry flag and both schedule statuses are not
     * taken over and keep false and null. Frequency passes through getCopy, which yields the same
     * enum constant.
     */
    public DepartureTimer(final DepartureTimer pRemoteClimateTimer) {
        super();
        mTimerId = pRemoteClimateTimer.getTimerId();
        departureTime = new Timestamp(pRemoteClimateTimer.getDepartureTime());
        programmedStatus = pRemoteClimateTimer.isProgrammed();
        mProfileId = pRemoteClimateTimer.getProfileId();
        mTimerFrequency = pRemoteClimateTimer.getTimerFrequency() != null ? pRemoteClimateTimer.getTimerFrequency().getCopy() : null;
        mDepartureTimeOfDay = pRemoteClimateTimer.getDepartureTimeOfDay();
        mDepartureWeekdayMask = pRemoteClimateTimer.getDepartureWeekdayMask();
        mTimerProfile = new TimerProfile(pRemoteClimateTimer.getTimerProfile());

    }

    public int getTimerId() {
        return mTimerId;
    }

    public void setTimerId(final int pTimerId) {
        this.mTimerId = pTimerId;
    }

    public Timestamp getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(final Timestamp pDepartureTime) {
        // Stores a new Timestamp built from the argument's milliseconds rather than the argument
        // itself; a null argument throws NullPointerException.
        this.departureTime = new Timestamp(pDepartureTime.getTimestampInMilliseconds());
    }

    public boolean isProgrammed() {
        return programmedStatus;
    }

    public void setProgrammedStatus(final boolean programmedStatus) {
        this.programmedStatus = programmedStatus;
    }

    public long getProfileId() {
        return mProfileId;
    }

    public void setProfileId(long pProfileId) {
        this.mProfileId = pProfileId;
    }


    public TimerFrequency getTimerFrequency() {
        return mTimerFrequency;
    }

    public void setTimerFrequency(TimerFrequency pTimerFrequency) {
        this.mTimerFrequency = pTimerFrequency;
    }

    public String getDepartureTimeOfDay() {
        return mDepartureTimeOfDay;
    }

    public void setDepartureTimeOfDay(final String pDepartureTimeOfDay) {
        this.mDepartureTimeOfDay = pDepartureTimeOfDay;
    }

    public String getDepartureWeekdayMask() {
        return mDepartureWeekdayMask;
    }

    public void setDepartureWeekdayMask(final String pDepartureWeekdayMask) {
        this.mDepartureWeekdayMask = pDepartureWeekdayMask;
    }

    public TimerChargeScheduleStatus getTimerChargeScheduleStatus() {
        return mTimerChargeScheduleStatus;
    }

    public void setTimerChargeScheduleStatus(final TimerChargeScheduleStatus pTimerChargeScheduleStatus) {
        mTimerChargeScheduleStatus = pTimerChargeScheduleStatus;
    }

    public TimerClimateScheduleStatus getTimerClimateScheduleStatus() {
        return mTimerClimateScheduleStatus;
    }

    public void setTimerClimateScheduleStatus(final TimerClimateScheduleStatus pTimerClimateScheduleStatus) {
        mTimerClimateScheduleStatus = pTimerClimateScheduleStatus;
    }

    public boolean isExpired() {
        return mIsExpired;
    }

    public void setExpired(final boolean pIsExpired) {
        this.mIsExpired = pIsExpired;
    }

    public boolean isCyclicTimer() {
        // True only for cyclic; a null frequency gives false.
        return (mTimerFrequency != null && mTimerFrequency == TimerFrequency.cyclic);
    }

    public void setCyclicTimer() {
        mTimerFrequency = TimerFrequency.cyclic;
    }

    public void setIndividualTimer() {
        mTimerFrequency = TimerFrequency.single;
    }

    /**
     * Returns null unless the mask has exactly seven characters. Character i becomes the value for
     * the i-th Weekdays constant, true only for 'y'; e.g. "ynnnnny" gives true for the first and
     * last constants. Reading back what setWeekdayMask wrote relies on Weekdays listing Monday to
     * Sunday in that order.
     */
    public HashMap<DateUtils.Weekdays, Boolean> getSelectedWeekdays() {
        HashMap<DateUtils.Weekdays, Boolean> daysMap = null;

        if (mDepartureWeekdayMask != null && mDepartureWeekdayMask.length() == 7) {
            final char[] weekdayMask = mDepartureWeekdayMask.toCharArray();
            daysMap = new HashMap<>();
            final DateUtils.Weekdays[] weekdays = DateUtils.Weekdays.values();
            for (int i = 0; i < weekdayMask.length; i++) {
                daysMap.put(weekdays[i], weekdayMask[i] == Y);
            }
        }

        return daysMap;
    }

    /**
     * Encodes a day map with Monday at index 0 through Sunday at index 6; e.g. only MONDAY and
     * FRIDAY true gives "ynnnynn". An empty map clears the mask and leaves the frequency alone. A
     * non-empty map must hold all seven weekdays with non-null values, because each get result is
     * unboxed.
     */
    public void setWeekdayMask(Map<DateUtils.Weekdays, Boolean> pSelectedDays) {
        if (pSelectedDays.isEmpty()) {
            mDepartureWeekdayMask = null;
        } else {
            final char[] data = new char[7];
            data[0] = pSelectedDays.get(DateUtils.Weekdays.MONDAY) ? Y : N;
            data[1] = pSelectedDays.get(DateUtils.Weekdays.TUESDAY) ? Y : N;
            data[2] = pSelectedDays.get(DateUtils.Weekdays.WEDNESDAY) ? Y : N;
            data[3] = pSelectedDays.get(DateUtils.Weekdays.THURSDAY) ? Y : N;
            data[4] = pSelectedDays.get(DateUtils.Weekdays.FRIDAY) ? Y : N;
            data[5] = pSelectedDays.get(DateUtils.Weekdays.SATURDAY) ? Y : N;
            data[6] = pSelectedDays.get(DateUtils.Weekdays.SUNDAY) ? Y : N;
            final String weekdayMaskString = String.valueOf(data);

            // Unlike the empty-map case, having all seven days false also switches the frequency
            // to single.
            if (weekdayMaskString.equals(INVALID_WEEKDAY_MASK)) {
                mDepartureWeekdayMask = null;
                mTimerFrequency = TimerFrequency.single;
            } else {
                mDepartureWeekdayMask = weekdayMaskString;
            }

        }
    }

    @Override
    public String toString() {
        // Emits JSON-like key/value pairs without enclosing braces, using the departure
        // Timestamp's toString as the date.
        return "\"timerID\":" + mTimerId + ",\"departureTime\":{\"date\":\"" + departureTime + "\",\"timerProgrammedStatus\":" + programmedStatus + "}";
    }

    @Override
    public boolean equals(final Object o) {
        boolean ret = true;

        if (this == o) {
            ret = true;
        } else if (o == null || getClass() != o.getClass()) {
            ret = false;
        } else {

            final DepartureTimer that = (DepartureTimer) o;

            if (mTimerId != that.mTimerId) {
                ret = false;
                L.v("mTimerId not the same");
            } else if (programmedStatus != that.programmedStatus) {
                ret = false;
                L.v("programmedStatus not the same");
            } else if (mProfileId != that.mProfileId) {
                ret = false;
                L.v("mProfileId not the same");
            } else if (mIsExpired != that.mIsExpired) {
                ret = false;
                L.v("mIsExpired not the same");
            } else if (!departureTime.equals(that.departureTime)) {
                ret = false;
                L.v("departureTime not the same, departureTime" + departureTime + "(" + departureTime.getTimestampInMilliseconds() + ") / that.departureTime: " + that.departureTime + "(" + that.departureTime.getTimestampInMilliseconds() + ")");
            } else if (mTimerProfile != null ? !mTimerProfile.equals(that.mTimerProfile) : that.mTimerProfile != null) {
                ret = false;
                L.v("mTimerProfile not the same");
            } else if (mTimerFrequency != that.mTimerFrequency) {
                ret = false;
                L.v("mTimerFrequency not the same");
            } else if (mDepartureTimeOfDay != null ? !mDepartureTimeOfDay.equals(that.mDepartureTimeOfDay) : that.mDepartureTimeOfDay != null) {
                ret = false;
                L.v("mDepartureTimeOfDay not the same");
            } else if (mDepartureWeekdayMask != null ? !mDepartureWeekdayMask.equals(that.mDepartureWeekdayMask) : that.mDepartureWeekdayMask != null) {
                ret = false;
                L.v("mDepartureWeekdayMask not the same");
            } else if (mTimerChargeScheduleStatus != that.mTimerChargeScheduleStatus) {
                ret = false;
                L.v("mTimerChargeScheduleStatus not the same");
            } else if (mTimerClimateScheduleStatus != that.mTimerClimateScheduleStatus) {
                ret = false;
                L.v("mTimerClimateScheduleStatus not the same");
            }

        }
        return ret;
    }

    @Override
    public int hashCode() {
        int result = mTimerId;
        result = 31 * result + departureTime.hashCode();
        result = 31 * result + (programmedStatus ? 1 : 0);
        result = 31 * result + (mTimerProfile != null ? mTimerProfile.hashCode() : 0);
        result = 31 * result + (int) (mProfileId ^ (mProfileId >>> 32));
        result = 31 * result + (mTimerFrequency != null ? mTimerFrequency.hashCode() : 0);
        result = 31 * result + (mDepartureTimeOfDay != null ? mDepartureTimeOfDay.hashCode() : 0);
        result = 31 * result + (mDepartureWeekdayMask != null ? mDepartureWeekdayMask.hashCode() : 0);
        result = 31 * result + (mTimerChargeScheduleStatus != null ? mTimerChargeScheduleStatus.hashCode() : 0);
        result = 31 * result + (mTimerClimateScheduleStatus != null ? mTimerClimateScheduleStatus.hashCode() : 0);
        result = 31 * result + (mIsExpired ? 1 : 0);
        return result;
    }

    /**
     * Lazily builds and caches a default profile whose name and number come from the timer id,
     * with its RPC flag from TimerUtils.isRPCTimer. Both time strings are midnight formatted by
     * DateUtils, the numeric arguments are 0, the flag is true, and the source is
     * HeaterSource.INVALID. Later calls return the cached instance.
     */
    public TimerProfile getTimerProfile() {
        if (mTimerProfile == null) {

            mTimerProfile = new TimerProfile(Timestamp.createFromNow(), String.valueOf(mTimerId), mTimerId, TimerUtils.isRPCTimer(this), 0, DateUtils.formatTimerTimeFormat(DateUtils.newMidnight()), DateUtils.formatTimerTimeFormat(DateUtils.newMidnight()),
                    0, true, HeaterSource.INVALID);
        }

        return mTimerProfile;
    }

    public void setTimerProfile(TimerProfile pTimerProfile) {
        mTimerProfile = pTimerProfile;
    }

    /**
     * Orders timers by ascending timer id. It returns 0 for equal ids or the same object.
     */
    @Override
    public int compareTo(final DepartureTimer pClimateTimer) {
        return Integer.compare(this.getTimerId(), pClimateTimer.getTimerId());
    }

    public enum TimerFrequency {
        single, cyclic;


        /**
         * values()[ordinal()] is this same constant, so no new value is produced.
         */
        public TimerFrequency getCopy() {
            return TimerFrequency.values()[this.ordinal()];
        }
    }

    public enum TimerChargeScheduleStatus {
        idle, calculate, chargeScheduleOK, chargingNotReachable, timerInvalid, reserved
    }

    public enum TimerClimateScheduleStatus {
        idle, calculate, climateScheduleOK, climatingNotReachable, timerInvalid, reserved
    }

}
