// Stand-in for the AMap 3D map SDK (com.amap.api.maps), a renderer that can't be had here: a plain
// in-memory map with the members the AutoNavi adapter calls.
package com.amap.api.maps.model;

/** A position in degrees. */
public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double pLatitude, double pLongitude) {
        latitude = pLatitude;
        longitude = pLongitude;
    }

    @Override
    public boolean equals(Object pOther) {
        return pOther instanceof LatLng && ((LatLng) pOther).latitude == latitude && ((LatLng) pOther).longitude == longitude;
    }

    @Override
    public int hashCode() {
        return Double.valueOf(latitude).hashCode() * 31 + Double.valueOf(longitude).hashCode();
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
