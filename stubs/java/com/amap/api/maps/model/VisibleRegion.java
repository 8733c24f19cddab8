// Stand-in for the AMap 3D map SDK (com.amap.api.maps), a renderer that can't be had here: a plain
// in-memory map with the members the AutoNavi adapter calls.
package com.amap.api.maps.model;

/** The part of the map the view shows. */
public final class VisibleRegion {
    /**
     * The SDK's region also holds nearLeft, nearRight and farRight.
     */
    public final LatLng farLeft;
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLng pFarLeft, LatLngBounds pLatLngBounds) {
        farLeft = pFarLeft;
        latLngBounds = pLatLngBounds;
    }
}
