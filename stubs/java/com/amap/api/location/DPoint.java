// Stand-in for the AMap location SDK (com.amap.api.location), which can't be had here: a position
// in degrees, as CoordinateConverter takes and returns it.
package com.amap.api.location;

/**
 * Immutable here; the AMap SDK's DPoint also offers setters.
 */
public class DPoint {
    private final double mLatitude;
    private final double mLongitude;

    public DPoint(double pLatitude, double pLongitude) {
        mLatitude = pLatitude;
        mLongitude = pLongitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }
}
