/*
 * Mutable value holding a map camera's location, tilt, zoom and bearing, with equality and hashing
 * over all four fields.
 */
package com.bralator.sdk.geoutility.maps;

import com.bralator.sdk.geoutility.AALLocation;

public class AALCameraPosition {

    private static final int hashPrime = 31;

    private float mTilt;

    private float mZoom;

    private float mBearing;

    private AALLocation mLocation;

    /**
     * Argument order is location, tilt, zoom, bearing; the values are stored as given with no
     * range checks.
     */
    public AALCameraPosition(final AALLocation pLocation, final float pTilt, final float pZoom,
            final float pBearing) {
        mTilt = pTilt;
        mZoom = pZoom;
        mBearing = pBearing;
        mLocation = pLocation;
    }

    public float getTilt() {
        return mTilt;
    }

    public void setTilt(final float pTilt) {
        mTilt = pTilt;
    }

    public float getZoom() {
        return mZoom;
    }

    public void setZoom(final float pZoom) {
        mZoom = pZoom;
    }

    public float getBearing() {
        return mBearing;
    }

    public void setBearing(final float pBearing) {
        mBearing = pBearing;
    }

    public AALLocation getLocation() {
        return mLocation;
    }

    public void setLocation(final AALLocation pLocation) {
        mLocation = pLocation;
    }

    @Override
    public boolean equals(final Object pOther) {
        if (this == pOther) {
            return true;
        }
        if (pOther == null || getClass() != pOther.getClass()) {
            return false;
        }

        AALCameraPosition that = (AALCameraPosition) pOther;

        // Float.compare treats NaN as equal to NaN and tells 0.0f apart from -0.0f, unlike ==.
        if (Float.compare(that.mTilt, mTilt) != 0) {
            return false;
        }
        if (Float.compare(that.mZoom, mZoom) != 0) {
            return false;
        }
        if (Float.compare(that.mBearing, mBearing) != 0) {
            return false;
        }

        // A null location is equal only to another null location; otherwise AALLocation.equals
        // decides.
        return mLocation != null ? mLocation.equals(that.mLocation) : that.mLocation == null;

    }

    @Override
    public int hashCode() {
        // -0.0f == +0.0f holds, so both zero signs hash to 0; other values use their bits, e.g.
        // tilt 1.0f starts the result at 1065353216, which is multiplied by 31 before zoom is
        // added.
        int result = mTilt != +0.0f ? Float.floatToIntBits(mTilt) : 0;
        result = hashPrime * result + (mZoom != +0.0f ? Float.floatToIntBits(mZoom) : 0);
        result = hashPrime * result + (mBearing != +0.0f ? Float.floatToIntBits(mBearing) : 0);
        result = hashPrime * result + (mLocation != null ? mLocation.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints tilt, zoom, bearing and location in that order; a null location prints as "null".
        return mTilt + ", " + mZoom + ", " + mBearing + "," + String.valueOf(mLocation);
    }

}
