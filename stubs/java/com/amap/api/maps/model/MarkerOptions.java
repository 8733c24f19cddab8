// Stand-in for the AMap 3D map SDK (com.amap.api.maps), a renderer that can't be had here: a plain
// in-memory map with the members the AutoNavi adapter calls.
package com.amap.api.maps.model;

/** What a new marker starts with. */
public final class MarkerOptions {
    LatLng mPosition;
    String mTitle;
    boolean mDraggable;
    boolean mVisible = true;
    BitmapDescriptor mIcon;
    float mAnchorU = 0.5f;
    float mAnchorV = 1.0f;

    public MarkerOptions position(LatLng pPosition) {
        mPosition = pPosition;
        return this;
    }

    public MarkerOptions title(String pTitle) {
        mTitle = pTitle;
        return this;
    }

    public MarkerOptions draggable(boolean pDraggable) {
        mDraggable = pDraggable;
        return this;
    }

    public MarkerOptions visible(boolean pVisible) {
        mVisible = pVisible;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor pIcon) {
        mIcon = pIcon;
        return this;
    }

    public MarkerOptions anchor(float pU, float pV) {
        mAnchorU = pU;
        mAnchorV = pV;
        return this;
    }
}
