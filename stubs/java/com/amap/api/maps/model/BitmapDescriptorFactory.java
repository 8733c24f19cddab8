// Stand-in for the AMap 3D map SDK (com.amap.api.maps), a renderer that can't be had here: a plain
// in-memory map with the members the AutoNavi adapter calls.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    /** Null for a null bitmap: the marker then has no icon of its own. */
    public static BitmapDescriptor fromBitmap(Bitmap pBitmap) {
        return pBitmap == null ? null : new BitmapDescriptor(pBitmap);
    }
}
