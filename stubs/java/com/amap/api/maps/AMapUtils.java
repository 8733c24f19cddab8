// Stand-in for the AMap 3D map SDK (com.amap.api.maps), a renderer that can't be had here: a plain
// in-memory map with the members the AutoNavi adapter calls.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class AMapUtils {
    private static final double EARTH_RADIUS_METERS = 6371000;

    private AMapUtils() {
    }

    /** Great-circle distance in metres (haversine on a sphere of the mean earth radius). */
    public static float calculateLineDistance(LatLng pFrom, LatLng pTo) {
        double dLat = Math.toRadians(pTo.latitude - pFrom.latitude);
        double dLng = Math.toRadians(pTo.longitude - pFrom.longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(pFrom.latitude))
                * Math.cos(Math.toRadians(pTo.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (float) (2 * EARTH_RADIUS_METERS * Math.asin(Math.min(1, Math.sqrt(a))));
    }
}
