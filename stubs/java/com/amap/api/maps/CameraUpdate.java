// Stand-in for the AMap 3D map SDK (com.amap.api.maps), a renderer that can't be had here: a plain
// in-memory map with the members the AutoNavi adapter calls.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

/** A change of the camera, made by {@link CameraUpdateFactory} and applied by the map. */
public abstract class CameraUpdate {
    CameraUpdate() {
    }

    /** The camera after this change, for a map view of the given size in pixels. */
    abstract CameraPosition apply(CameraPosition pCurrent, int pWidth, int pHeight);
}
