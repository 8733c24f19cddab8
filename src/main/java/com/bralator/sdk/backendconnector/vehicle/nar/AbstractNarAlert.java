/*
 * Models an alert with an id, a definition name, an occurrence time and a location, plus an unread
 * flag. Alerts sort newest first through compareTo, with the alert id breaking ties, and they hash
 * by their id. The nested LocationOfAlert holds the alert's position, altitude, precision,
 * trueness and heading. Its factory builds one from the matching response type.
 */
package com.bralator.sdk.backendconnector.vehicle.nar;

import com.bralator.sdk.backendconnector.response.nar.AbstractNarAlertResponse;
import com.bralator.sdk.geoutility.AALLocation;
import com.bralator.sdk.utility.util.Timestamp;

import java.io.Serializable;

public class AbstractNarAlert implements Serializable, Comparable<AbstractNarAlert>
{
    private static final long serialVersionUID = -5540115910881137074L;

    /**
     * Alert type strings for entering and leaving a zone, with an empty string for an unknown
     * type.
     */
    public static final String ALERT_TYPE_ENTER_GREENZONE = "ENTER_GREENZONE";
    public static final String ALERT_TYPE_EXIT_GREENZONE = "EXIT_GREENZONE";
    public static final String ALERT_TYPE_UNKNOWN = "";

    private String mAlertId;
    private String mDefinitionName;
    private Timestamp mOccurrenceTimestamp;
    private LocationOfAlert mLocationOfAlert;

    /**
     * New alerts start unread until setUnread(false) is called.
     */
    protected boolean mUnread = true;

    public AbstractNarAlert(String pAlertId, String pDefinitionName, Timestamp pOccurrenceTimestamp,
        LocationOfAlert pLocationOfAlert)
    {
        mAlertId = pAlertId;
        mDefinitionName = pDefinitionName;
        mOccurrenceTimestamp = pOccurrenceTimestamp;
        mLocationOfAlert = pLocationOfAlert;
    }

    public String getAlertId()
    {
        return mAlertId;
    }

    public void setAlertId(String pAlertId)
    {
        mAlertId = pAlertId;
    }

    public String getDefinitionName()
    {
        return mDefinitionName;
    }

    public void setDefinitionName(String pDefinitionName)
    {
        mDefinitionName = pDefinitionName;
    }

    public Timestamp getOccurrenceTimestamp()
    {
        return mOccurrenceTimestamp;
    }

    public void setOccurrenceTimestamp(Timestamp pOccurrenceTimestamp)
    {
        mOccurrenceTimestamp = pOccurrenceTimestamp;
    }

    public LocationOfAlert getLocationOfAlert()
    {
        return mLocationOfAlert;
    }

    public void setLocationOfAlert(LocationOfAlert pLocationOfAlert)
    {
        mLocationOfAlert = pLocationOfAlert;
    }

    public void setUnread(boolean pUnread)
    {
        mUnread = pUnread;
    }

    public boolean isUnread()
    {
        return mUnread;
    }

    @Override public int hashCode()
    {
        // It is safe to use hashCode method of String object, because we have String alert ID
        return getAlertId() != null ? getAlertId().hashCode() : super.hashCode();
    }

    /**
     * Negating the Timestamp comparison reverses its order: when this alert's timestamp compares
     * greater, the raw result is positive and becomes negative, so this alert sorts first. This
     * alert's own occurrence timestamp must be non-null. If either id is null, equal times give 0.
     */
    @Override public int compareTo(AbstractNarAlert pOther)
    {
        // Later alerts come first
        int timeCmp = -mOccurrenceTimestamp.compareTo(pOther.getOccurrenceTimestamp());

        // Alerts that occurred at the same time are ordered by their alert id
        if (timeCmp == 0 && mAlertId != null && pOther.getAlertId() != null)
        {
            // Ids are compared in ascending String order, e.g. "a1" before "b2". This step is
            // skipped when either id is null, which leaves the result at 0.
            timeCmp = mAlertId.compareTo(pOther.getAlertId());
        }

        return timeCmp;
    }

    /**
     * Holds where and how an alert's position was measured. Every field can be changed through its
     * setter.
     */
    public static class LocationOfAlert implements Serializable
    {
        private static final long serialVersionUID = -2058164403014764416L;

        /**
         * The allowed trueness values, with an empty string for an unknown one.
         */
        public static final String TRUENESS_GOOD = "GOOD";
        public static final String TRUENESS_FAIR = "FAIR";
        public static final String TRUENESS_WEAK = "WEAK";
        public static final String TRUENESS_NONE = "NONE";
        public static final String TRUENESS_UNKNOWN = "";

        /**
         * A member-less annotation used here to mark String fields, parameters and return values
         * that hold one of the trueness constants.
         */
        public @interface Trueness
        {
        }

        private AALLocation mLocation;
        private int mAltitude;
        private int mPrecision;
        @Trueness private String mTrueness;
        private int mDirectionInDegrees;

        public LocationOfAlert(AALLocation pLocation, int pAltitude, int pPrecision, @Trueness String pTrueness,
            int pDirectionInDegrees)
        {
            mLocation = pLocation;
            mAltitude = pAltitude;
            mPrecision = pPrecision;
            mTrueness = pTrueness;
            mDirectionInDegrees = pDirectionInDegrees;
        }

        /**
         * Returns null for a null response entry. Otherwise it copies the E6 latitude and
         * longitude into a new AALLocation and takes over the altitude, precision, trueness and
         * direction.
         */
        public static LocationOfAlert createFromLocationOfArtResponse(
            AbstractNarAlertResponse.AbstractNarAlert.LocationOfAlert pLocationOfAlert)
        {
            return (pLocationOfAlert != null) ? new LocationOfAlert(
                new AALLocation(pLocationOfAlert.getLatitudeE6(), pLocationOfAlert.getLongitudeE6()),
                pLocationOfAlert.getAltitude(), pLocationOfAlert.getPrecision(), pLocationOfAlert.getTrueness(),
                pLocationOfAlert.getDirectionInDegrees()) : null;
        }

        public AALLocation getLocation()
        {
            return mLocation;
        }

        public void setLocation(AALLocation pLocation)
        {
            mLocation = pLocation;
        }

        public int getAltitude()
        {
            return mAltitude;
        }

        public void setAltitude(int pAltitude)
        {
            mAltitude = pAltitude;
        }

        public int getPrecision()
        {
            return mPrecision;
        }

        public void setPrecision(int pPrecision)
        {
            mPrecision = pPrecision;
        }

        public int getDirectionInDegrees()
        {
            return mDirectionInDegrees;
        }

        public void setDirectionInDegrees(int pDirectionInDegrees)
        {
            mDirectionInDegrees = pDirectionInDegrees;
        }

        @Trueness public String getTrueness()
        {
            return mTrueness;
        }

        public void setTrueness(@Trueness String pTrueness)
        {
            mTrueness = pTrueness;
        }

    }

}
