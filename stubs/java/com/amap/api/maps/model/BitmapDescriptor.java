// Stand-in for the AMap 3D map SDK (com.amap.api.maps), a renderer that can't be had here: a plain
// in-memory map with the members the AutoNavi adapter calls.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

/** A marker image. */
public final class BitmapDescriptor {
    final Bitmap mBitmap;

    BitmapDescriptor(Bitmap pBitmap) {
        mBitmap = pBitmap;
    }
}
