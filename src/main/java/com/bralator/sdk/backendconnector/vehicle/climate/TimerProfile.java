/*
 * Holds one profile's charging, climatisation, night-rate and heater settings as a serializable
 * value. Its operation flags, night-rate times and heater source can be changed after
 * construction. The constructor and setters store null night-rate times as empty strings and a
 * null heater source as ELECTRIC, so isNightRateActive, equals and hashCode can call methods on
 * those fields without null checks. The copy constructor builds a new Timestamp and a HeaterSource
 * copy and takes the other fields as they are. equals logs the first differing field at verbose
 * level before returning false.
 */
package com.bralator.sdk.backendconnector.vehicle.climate;

import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.StringUtil;
import com.bralator.sdk.utility.util.Timestamp;

import java.io.Serializable;

/**
 * Value object that contains all information about profiles. The functionality of this class is similar as for DepartureTimer class.
 */
public class TimerProfile implements Serializable {

    /**
     * Fixed so that serialized instances still deserialize after compatible changes to the class.
     */
    private static final long serialVersionUID = 2158213359978136079L;

    private Timestamp mTimestamp;
    private String mProfileName;
    private long mProfileId;
    private boolean mOperationCharging;
    private boolean mOperationClimatisation;
    private int mTargetChargeLevel;
    private String mNightRateTimerStart;
    private String mNightRateTimerEnd;
    private int mChargeMaxCurrent;
    private HeaterSource mHeaterSource;

    public TimerProfile(Timestamp pTimestamp, String pProfileName, long pProfileId, boolean pOperationClimatisation, int pTargetChargeLevel, String pNightRateTimerStart, String pNightRateTimeEnd,
            int pChargeMaxCurrent, boolean pOperationCharging, HeaterSource pHeaterSource) {
        mTimestamp = pTimestamp;
        mProfileName = pProfileName;
        mProfileId = pProfileId;
        mOperationClimatisation = pOperationClimatisation;
        mOperationCharging = pOperationCharging;
        mTargetChargeLevel = pTargetChargeLevel;
        // An empty string rather than null marks an unset night-rate time. isNightRateActive
        // treats it as blank, and equals and hashCode rely on the value being non-null.
        mNightRateTimerStart = pNightRateTimerStart == null ? "" : pNightRateTimerStart;
        mNightRateTimerEnd = pNightRateTimeEnd == null ? "" : pNightRateTimeEnd;
        mChargeMaxCurrent = pChargeMaxCurrent;
        // A missing heater source falls back to ELECTRIC, and setHeaterSource applies the same
        // default, so a profile built or set this way never holds a null heater source.
        mHeaterSource = pHeaterSource == null ? HeaterSource.ELECTRIC : pHeaterSource;
    }

    /**
     * @param pTimerProfile
     *            to be cloned
     */
    public TimerProfile(TimerProfile pTimerProfile) {

        // The timestamp gets its own Timestamp object and the heater source a copy, while the name
        // and night-rate strings are shared, which is harmless because Java strings cannot change.
        mTimestamp = new Timestamp(pTimerProfile.getTimestamp());
        mProfileName = pTimerProfile.getProfileName();
        mProfileId = pTimerProfile.getProfileId();
        mOperationCharging = pTimerProfile.isOperationCharging();
        mOperationClimatisation = pTimerProfile.isOperationClimatisation();
        mTargetChargeLevel = pTimerProfile.getTargetChargeLevel();
        mNightRateTimerStart = pTimerProfile.getNightRateTimerStart();
        mNightRateTimerEnd = pTimerProfile.getNightRateTimerEnd();
        mChargeMaxCurrent = pTimerProfile.getChargeMaxCurrent();
        mHeaterSource = pTimerProfile.getHeaterSource().copy();
    }

    public Timestamp getTimestamp() {
        return mTimestamp;
    }

    public void setHeaterSource(HeaterSource pHeaterSource) {
        this.mHeaterSource = pHeaterSource == null ? HeaterSource.ELECTRIC : pHeaterSource;
    }

    public String getProfileName() {
        return mProfileName;
    }

    public long getProfileId() {
        return mProfileId;
    }

    public boolean isOperationCharging() {
        return mOperationCharging;
    }

    public boolean isOperationClimatisation() {
        return mOperationClimatisation;
    }

    public int getTargetChargeLevel() {
        return mTargetChargeLevel;
    }

    /**
     * True only when both times are non-blank and differ: start "22:00" with end "06:00" gives
     * true, an empty end gives false, and "22:00" to "22:00" gives false.
     */
    public boolean isNightRateActive() {
        return !(StringUtil.isBlank(mNightRateTimerStart) || StringUtil.isBlank(mNightRateTimerEnd)) && !mNightRateTimerStart.equals(mNightRateTimerEnd);
    }

    public String getNightRateTimerStart() {
        return mNightRateTimerStart;
    }

    public String getNightRateTimerEnd() {
        return mNightRateTimerEnd;
    }

    public int getChargeMaxCurrent() {
        return mChargeMaxCurrent;
    }

    public HeaterSource getHeaterSource() {
        return mHeaterSource;
    }

    /**
     * Like the constructor, this stores null as an empty string. equals and hashCode call methods on this
     * field.
     */
    public void setNightRateTimerStart(String pNightRateTimerStart) {
        mNightRateTimerStart = pNightRateTimerStart == null ? "" : pNightRateTimerStart;
    }

    public void setNightRateTimerEnd(String pNightRateTimerEnd) {
        mNightRateTimerEnd = pNightRateTimerEnd == null ? "" : pNightRateTimerEnd;
    }

    public void setOperationClimatisation(boolean pOperationClimatization) {
        mOperationClimatisation = pOperationClimatization;
    }

    /**
     * Compares the primitive fields first, then timestamp and name with null-safe checks, then the
     * night-rate strings directly, relying on their non-null default.
     */
    @Override
    public boolean equals(Object pO) {
        boolean result;
        if (this == pO) {
            result = true;
        } else if (pO == null || getClass() != pO.getClass()) {
            result = false;
        } else {

            TimerProfile that = (TimerProfile) pO;

            if (mProfileId != that.mProfileId) {
                L.v("mProfileID not the same…");
                result = false;
            } else if (mOperationCharging != that.mOperationCharging) {
                L.v("mOperationCharging not the same…");
                result = false;
            } else if (mOperationClimatisation != that.mOperationClimatisation) {
                L.v("mOperationClimatisation not the same…");
                result = false;
            } else if (mTargetChargeLevel != that.mTargetChargeLevel) {
                L.v("mTargetChargeLevel not the same…");
                result = false;
            } else if (mChargeMaxCurrent != that.mChargeMaxCurrent) {
                L.v("mChargeMaxCurrent not the same…");
                result = false;
            } else if (!(mTimestamp != null ? mTimestamp.equals(that.mTimestamp) : that.mTimestamp == null)) {
                L.v("mTimestamp not the same… ");
                result = false;
            } else if (!(mProfileName != null ? mProfileName.equals(that.mProfileName) : that.mProfileName == null)) {
                L.v("mProfileName not the same…");
                result = false;
            } else if (!mNightRateTimerStart.equals(that.mNightRateTimerStart)) {
                L.v("mNightRateTimerStart not the same… mNightRateTimerStart: " + mNightRateTimerStart + " / that.mNightRateTimerStart: " + that.mNightRateTimerStart);
                result = false;
            } else if (!mNightRateTimerEnd.equals(that.mNightRateTimerEnd)) {
                L.v("mNightRateTimerEnd not the same… mNightRateTimerEnd: " + mNightRateTimerEnd + " / that.mNightRateTimerEnd: " + that.mNightRateTimerEnd);
                result = false;
            } else if (mHeaterSource != that.mHeaterSource) {
                L.v("mHeaterSource not the same…");
                result = false;
            } else {
                result = true;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {

        // Mixes the same ten fields that equals compares, multiplying the running value by 31
        // before adding each field's hash.
        int result = mTimestamp != null ? mTimestamp.hashCode() : 0;
        result = 31 * result + (mProfileName != null ? mProfileName.hashCode() : 0);
        // Folds the 64-bit id into 32 bits by XOR of its high and low halves: an id of 5 gives 5,
        // and 1L << 32 gives 1.
        result = 31 * result + (int) (mProfileId ^ (mProfileId >>> 32));
        result = 31 * result + (mOperationCharging ? 1 : 0);
        result = 31 * result + (mOperationClimatisation ? 1 : 0);
        result = 31 * result + mTargetChargeLevel;
        // No null check is needed here because the constructor and setter keep both night-rate
        // strings non-null.
        result = 31 * result + mNightRateTimerStart.hashCode();
        result = 31 * result + mNightRateTimerEnd.hashCode();
        result = 31 * result + mChargeMaxCurrent;
        result = 31 * result + mHeaterSource.hashCode();
        return result;
    }

    public void setOperationCharging(boolean pNewValue) {
        mOperationCharging = pNewValue;
    }
}
