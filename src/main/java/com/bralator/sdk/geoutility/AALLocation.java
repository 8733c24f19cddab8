package com.bralator.sdk.geoutility;

import android.location.Location;

import com.bralator.sdk.geoutility.util.LocationUtil;

import java.io.Serializable;

/**
 * The AALLocation is a serializable copy of {@link android.location.Location} <br>
 * which stores latitude and longitude as E6 values.
 */
public class AALLocation implements Serializable, Comparable {

    /**
     * Changing this value makes instances serialized under the old value fail to deserialize.
     */
    private static final long    serialVersionUID      = -9170825266444178884L;

    /**
     * Sentinel for an unknown time, so a real time of exactly -1 also reports hasTime() as false.
     */
    public static final  long    TIME_NOT_AVAILABLE    = -1l;
    /**
     * Zero is the "absent" marker, so a measured accuracy of exactly 0 reports hasAccuracy() as
     * false.
     */
    public static final  float   ACCURACY_NOT_AVAILABLE = 0.0f;
    /**
     * Zero is the "absent" marker, so a real bearing of exactly 0 degrees reports hasBearing() as
     * false.
     */
    public final static  float   BEARING_NOT_AVAILABLE = 0.0f;

    private static final int    HASH_PRIME        = 31;
    /**
     * 360 degrees lies outside both the ±90 latitude and the ±180 longitude range, which is why
     * the invalid location is built from it.
     */
    private static final double EMPTY_LAT_LONG_VALUE = 360d;

    /* Latitude of the AALLocation. */
    private final int mLatitude;

    /* Longitude of the AALLocation. */
    private final int mLongitude;

    /* Time of the Location. */
    private final long mTime;

    /* Accuracy of this AALLocation. */
    private final float mAccuracy;

    /* Name of the provider delivering this AALLocation. */
    private final String mProvider;

    /* Bearing of this AALLocation. */
    private final float mBearing;

    private static AALLocation invalidLocation;

    /**
     * Created on first use. The method is synchronized so that concurrent first calls cannot
     * create two instances. Every later call returns the same object.
     */
    public static synchronized AALLocation getInvalidLocation() {
        if (invalidLocation == null) {
            invalidLocation = new AALLocation(EMPTY_LAT_LONG_VALUE, EMPTY_LAT_LONG_VALUE);
        }
        return invalidLocation;
    }

    /**
     * Constructor for a location with only latitude and longitude known.
     * 
     * @param pLatitudeAsE6
     * @param pLongitudeAsE6
     */
    public AALLocation(final int pLatitudeAsE6, final int pLongitudeAsE6) {
        // Unknown fields take their sentinels: time -1, accuracy 0, provider null and bearing 0.
        this(pLatitudeAsE6, pLongitudeAsE6, TIME_NOT_AVAILABLE, ACCURACY_NOT_AVAILABLE, null, BEARING_NOT_AVAILABLE);
    }

    /**
     * Creates an AALLocation from an android Location.
     * 
     * @param pLocation
     */
    public AALLocation(final Location pLocation) {
        // pLocation must not be null. Android reports a missing accuracy or bearing as 0, which
        // matches the sentinels here.
        this(LocationUtil.convertDegreesToE6Value(pLocation.getLatitude()),
             LocationUtil.convertDegreesToE6Value(pLocation.getLongitude()),
             pLocation.getTime(),
             pLocation.getAccuracy(),
             pLocation.getProvider(),
             pLocation.getBearing());
    }

    /**
     * Constructor for unspecified location, with time = TIME_NOT_AVAILABLE,<br>
     * accuracy = 0.0, provider = null, bearing = 0.0
     * 
     * @param pLatitudeAsDegrees
     * @param pLongitudeAsDegrees
     */
    public AALLocation(final double pLatitudeAsDegrees, final double pLongitudeAsDegrees) {
        this(LocationUtil.convertDegreesToE6Value(pLatitudeAsDegrees),
             LocationUtil.convertDegreesToE6Value(pLongitudeAsDegrees),
             TIME_NOT_AVAILABLE, ACCURACY_NOT_AVAILABLE, null, BEARING_NOT_AVAILABLE);
    }

    /**
     * Constructor for all remaining fields.
     * 
     * @param pLatitudeAsE6 The latitude
     * @param pLongitudeAsE6 The longitude
     * @param pTime Time of the Location
     * @param pAccuracy The accuracy
     * @param pProvider The provider
     * @param pBearing The bearing to save
     */
    public AALLocation(final int pLatitudeAsE6, final int pLongitudeAsE6, final long pTime, final float pAccuracy, String pProvider, final float pBearing) {
        // Values are stored unchecked. Out-of-range coordinates are kept as given and only
        // detected by isValid().
        mLatitude = pLatitudeAsE6;
        mLongitude = pLongitudeAsE6;
        mTime = pTime;
        mAccuracy = pAccuracy;
        // The provider may be null. equals() and hashCode() handle that case.
        mProvider = pProvider;
        mBearing = pBearing;
    }

    public boolean hasTime() {
        return mTime != TIME_NOT_AVAILABLE;
    }

    /**
     * Returns the time the AALLocation was measured.
     * 
     * @return Time
     */
    public long getTime() {
        return mTime;
    }

    /**
     * Returns true if the AALLocation has a Accuracy value, else false.
     * 
     * @return True if has Accuracy, false otherwise.
     */
    public boolean hasAccuracy() {
        return mAccuracy != ACCURACY_NOT_AVAILABLE;
    }

    /**
     * Returns the Accuracy.
     * 
     * @return Accuracy
     */
    public float getAccuracy() {
        return mAccuracy;
    }

    /**
     * Returns the provider this AALLocation was calculated from.
     * 
     * @return Provider name
     */
    public String getProvider() {
        return mProvider;
    }

    /**
     * Returns true if the AALLocation has a bearing, else false.
     * 
     * @return True if the AALLocation has a bearing, else false.
     */
    public boolean hasBearing() {
        return mBearing != BEARING_NOT_AVAILABLE;
    }

    /**
     * Returns the bearing, or BEARING_NOT_AVAILABLE if it doesn't exist.
     * 
     * @return
     */
    public float getBearing() {
        return mBearing;
    }

    /**
     * Returns the latitude in E6 format.
     * 
     * @return
     */
    public int getLatitudeE6() {
        return mLatitude;
    }

    /**
     * Returns the latitude as degree value.
     * 
     * @return
     */
    public double getLatitudeAsNonE6Value() {
        return LocationUtil.convertE6ValueToDegrees(mLatitude);
    }

    /**
     * Returns the longitude in E6 format.
     * 
     * @return
     */
    public int getLongitudeE6() {
        return mLongitude;
    }

    /**
     * Returns the longitude as degree value.
     * 
     * @return
     */
    public double getLongitudeAsNonE6Value() {
        return LocationUtil.convertE6ValueToDegrees(mLongitude);
    }

    /**
     * Latitude of the AALLocation.
     * 
     * @return Latitude in E6 format
     * @deprecated use <code>getLatitudeE6()</code> or
     * <code>getLatitudeAsNonE6Value()</code> instead.
     */
    @Deprecated
    public int getLatitude() {
        return mLatitude;
    }

    /**
     * Longitude of the AALLocation.
     * 
     * @return Longitude in E6 format
     * @deprecated use <code>getLongitudeE6()</code> or
     * <code>getLongitudeAsNonE6Value()</code> instead.
     */
    @Deprecated
    public int getLongitude() {
        return mLongitude;
    }

    /**
     * Check if this AALLocation contains valid values.<br>
     * 
     * @return True if latitude and longitude values are correct.
     */
    public boolean isValid() {
        return LocationUtil.isValidLocation(getLatitudeE6(), getLongitudeE6());
    }

    @Override
    public boolean equals(Object pOther) {
        // Only the exact class matches, so an instance of a subclass never equals an AALLocation.
        boolean result = false;

        if (this == pOther) {
            result = true;
        } else if (pOther != null && getClass() == pOther.getClass()) {
            AALLocation that = (AALLocation) pOther;

            // Float.compare treats NaN as equal to NaN and distinguishes 0.0 from -0.0, unlike ==.
            result =
                    mLatitude == that.mLatitude
                            && mLongitude == that.mLongitude
                            && mTime == that.mTime
                            && Float.compare(that.mAccuracy, mAccuracy) == 0
                            && Float.compare(that.mBearing, mBearing) == 0;
            // Two null providers are equal. A null provider never equals a non-null one.
            result = result && (mProvider != null ? mProvider.equals(that.mProvider) : that.mProvider == null);
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields equals() compares, using prime 31. The long time is folded by
        // XORing its upper and lower 32 bits.
        int result = mLatitude;
        result = HASH_PRIME * result + mLongitude;
        result = HASH_PRIME * result + (int) (mTime ^ (mTime >>> 32));
        // -0.0f == +0.0f holds in Java, so both zeros hash to 0. equals() still tells them apart,
        // which the hash contract allows.
        result = HASH_PRIME * result + (mAccuracy != +0.0f ? Float.floatToIntBits(mAccuracy) : 0);
        result = HASH_PRIME * result + (mProvider != null ? mProvider.hashCode() : 0);
        result = HASH_PRIME * result + (mBearing != +0.0f ? Float.floatToIntBits(mBearing) : 0);
        return result;
    }

    @Override
    public String toString() {
        return "AALLocation{" +
                "mLatitude=" + mLatitude +
                ", mLongitude=" + mLongitude +
                ", mTime=" + mTime +
                ", mAccuracy=" + mAccuracy +
                ", mProvider='" + mProvider + '\'' +
                ", mBearing=" + mBearing +
                '}';
    }

    @Override
    public int compareTo(Object another) {
        int result = 1;
        if (another != null && another instanceof AALLocation) {
            AALLocation anotherAALLocation = (AALLocation) another;
            if (mLatitude != anotherAALLocation.getLatitudeE6()) {
                result = mLatitude < anotherAALLocation.getLatitudeE6() ? -1 : 1;
            } else if (mLongitude != anotherAALLocation.getLongitudeE6()) {
                result = mLongitude < anotherAALLocation.getLongitudeE6() ? -1 : 1;
            } else {
                result = 0;
            }
        }
        return result;
    }
}
