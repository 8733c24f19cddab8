/*
 * Serializable record with final fields for one push alert. It holds an alert reason string,
 * acknowledgement and history flags, mileage in km, and backend and vehicle timestamps parsed from
 * UTC strings. The short constructor leaves the id null and both flags false, while the full one
 * takes every value. equals and hashCode cover all seven fields, and toString lists them.
 */
package com.bralator.sdk.backendconnector.vehicle.dwa;

import com.bralator.sdk.utility.util.Timestamp;

import java.io.Serializable;

/**
 * One push entry of the 'Diebstahlwarnanlage' push notification history.
 *
 * 
 */
public class DiebstahlWarnAnlagePushHistoryEntry implements Serializable {

    /**
     * Fixed so that serialized entries stay readable after compatible class changes.
     */
    private static final long serialVersionUID = -369025211726967601L;

    public static final String ALERT_REASON_EXTERIOR = "EXTERIOR";
    public static final String ALERT_REASON_INTERIOR = "INTERIOR";
    public static final String ALERT_REASON_MOVEMENT = "MOVEMENT";
    public static final String ALERT_REASON_TRAILER = "TRAILER";
    public static final String ALERT_REASON_UNKNOWN = "UNKNOWN";

    /**
     * Marker annotation with no members and no declared target or retention, so it defaults to
     * class-file retention and is not visible through reflection at run time. Nothing in this
     * class checks that a marked string is one of the ALERT_REASON constants.
     */
    public @interface AlertReason {
    }

    private final String mId;
    @AlertReason
    private final String mAlertReason;
    private final boolean mFnsAcknowledged;
    private final int mMileAgeInKm;
    private final Timestamp mBackendTimestamp;
    private final Timestamp mVehicleTimestamp;
    private final boolean mHistoryActivated;


    /**
     * Used when no id is known: mId stays null, which equals and hashCode handle, and both flags
     * start false.
     */
    public DiebstahlWarnAnlagePushHistoryEntry(@AlertReason String pAlertReason, int pMileAge, String pBackendUtcTimestamp, String pVehicleUtcTimestamp) {
        mId = null;
        mFnsAcknowledged = false;
        mAlertReason = pAlertReason;
        mMileAgeInKm = pMileAge;
        mBackendTimestamp = new Timestamp(pBackendUtcTimestamp, true);
        mVehicleTimestamp = new Timestamp(pVehicleUtcTimestamp, true);
        mHistoryActivated = false;
    }


    public DiebstahlWarnAnlagePushHistoryEntry(String pId, @AlertReason String pAlertReason, boolean pFnsAcknowledged, int pMileAge, String pBackendUtcTimestamp, String pVehicleUtcTimestamp,
            boolean pHistoryActivated) {
        mId = pId;
        mAlertReason = pAlertReason;
        mFnsAcknowledged = pFnsAcknowledged;
        mMileAgeInKm = pMileAge;
        mBackendTimestamp = new Timestamp(pBackendUtcTimestamp, true);
        mVehicleTimestamp = new Timestamp(pVehicleUtcTimestamp, true);
        mHistoryActivated = pHistoryActivated;
    }

    public String getId() {
        return mId;
    }

    @AlertReason
    public String getAlertReason() {
        return mAlertReason;
    }

    public boolean isFnsAcknowledged() {
        return mFnsAcknowledged;
    }

    public int getMileAgeInKm() {
        return mMileAgeInKm;
    }

    public Timestamp getBackendTimestamp() {
        return mBackendTimestamp;
    }

    public Timestamp getVehicleTimestamp() {
        return mVehicleTimestamp;
    }

    public boolean isHistoryActivated() {
        return mHistoryActivated;
    }

    @Override
    public String toString() {
        return "DiebstahlWarnAnlagePushHistoryEntry{" +
                "mId='" + mId + '\'' +
                ", mAlertReason='" + mAlertReason + '\'' +
                ", mFnsAcknowledged=" + mFnsAcknowledged +
                ", mMileAgeInKm=" + mMileAgeInKm +
                ", mBackendTimestamp=" + mBackendTimestamp +
                ", mVehicleTimestamp=" + mVehicleTimestamp +
                ", mHistoryActivated=" + mHistoryActivated +
                '}';
    }

    @Override
    public boolean equals(Object pOther) {
        if (this == pOther) return true;
        // Using instanceof rather than a class check lets instances of subclasses compare equal to
        // this class.
        if (!(pOther instanceof DiebstahlWarnAnlagePushHistoryEntry)) return false;

        DiebstahlWarnAnlagePushHistoryEntry that = (DiebstahlWarnAnlagePushHistoryEntry) pOther;

        if (mFnsAcknowledged != that.mFnsAcknowledged) return false;
        if (mMileAgeInKm != that.mMileAgeInKm) return false;
        if (mHistoryActivated != that.mHistoryActivated) return false;
        // Only mId is null-checked; the alert reason and both timestamps are dereferenced
        // directly, so equals and hashCode expect them to be non-null.
        if (mId != null ? !mId.equals(that.mId) : that.mId != null) return false;
        if (!mAlertReason.equals(that.mAlertReason)) return false;
        if (!mBackendTimestamp.equals(that.mBackendTimestamp)) return false;
        return mVehicleTimestamp.equals(that.mVehicleTimestamp);
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, with 31 as the multiplier, so equal
        // entries hash equally provided Timestamp does the same.
        int result = mId != null ? mId.hashCode() : 0;
        result = 31 * result + mAlertReason.hashCode();
        result = 31 * result + (mFnsAcknowledged ? 1 : 0);
        result = 31 * result + mMileAgeInKm;
        result = 31 * result + mBackendTimestamp.hashCode();
        result = 31 * result + mVehicleTimestamp.hashCode();
        result = 31 * result + (mHistoryActivated ? 1 : 0);
        return result;
    }
}
