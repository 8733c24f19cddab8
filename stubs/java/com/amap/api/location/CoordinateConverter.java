// Stand-in for the AMap location SDK (com.amap.api.location), which can't be had here: a small
// working replacement of its CoordinateConverter that shifts GPS (WGS-84) positions to the GCJ-02
// datum used by Chinese maps, computed from the published GCJ-02 formula (Krasovsky ellipsoid
// plus the datum's sine series offsets).
package com.amap.api.location;

import android.content.Context;

public class CoordinateConverter {
    /** Semi-major axis and first eccentricity squared of the Krasovsky 1940 ellipsoid. */
    private static final double AXIS = 6378245.0;
    private static final double ECCENTRICITY_SQUARED = 0.00669342162296594323;

    /**
     * Only GPS exists here, whereas the AMap SDK's CoordType also lists other sources such as
     * BAIDU. convert() only checks that a type was set, and applies the GPS shift whatever it is.
     */
    public enum CoordType {
        GPS
    }

    private DPoint mPoint;
    private CoordType mFrom;

    public CoordinateConverter(Context pContext) {
    }

    /** GCJ-02 shifts apply only within the box that holds mainland China. */
    public static boolean isAMapDataAvailable(double pLatitude, double pLongitude) {
        return pLongitude >= 72.004 && pLongitude <= 137.8347 && pLatitude >= 0.8293 && pLatitude <= 55.8271;
    }

    public CoordinateConverter coord(DPoint pPoint) {
        mPoint = pPoint;
        return this;
    }

    public CoordinateConverter from(CoordType pType) {
        mFrom = pType;
        return this;
    }

    public DPoint convert() throws Exception {
        if (mPoint == null || mFrom == null) {
            throw new IllegalStateException("coord() and from() must be set before convert()");
        }
        double lat = mPoint.getLatitude();
        double lng = mPoint.getLongitude();
        if (!isAMapDataAvailable(lat, lng)) {
            return new DPoint(lat, lng);
        }
        double x = lng - 105.0;
        double y = lat - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + wave(20.0, 6.0 * x, 20.0, 2.0 * x) + wave(20.0, y, 40.0, y / 3.0) + wave(160.0, y / 12.0, 320.0, y / 30.0);
        double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + wave(20.0, 6.0 * x, 20.0, 2.0 * x) + wave(20.0, x, 40.0, x / 3.0) + wave(150.0, x / 12.0, 300.0, x / 30.0);
        double radLat = Math.toRadians(lat);
        double magic = 1 - ECCENTRICITY_SQUARED * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((AXIS * (1 - ECCENTRICITY_SQUARED)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (AXIS / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new DPoint(lat + dLat, lng + dLng);
    }

    /** (k1 sin(pi a) + k2 sin(pi b)) * 2/3. */
    private static double wave(double pK1, double pA, double pK2, double pB) {
        return (pK1 * Math.sin(pA * Math.PI) + pK2 * Math.sin(pB * Math.PI)) * 2.0 / 3.0;
    }
}
