// Stand-in for the AMap 3D map SDK (com.amap.api.maps), a renderer that can't be had here: a plain
// in-memory map with the members the AutoNavi adapter calls.
package com.amap.api.maps;

/** Which controls and gestures the map offers; the map view reads the gesture switches. */
public final class UiSettings {
    /**
     * Only mScrollGestures is read here; the other switches are stored but change nothing, unlike
     * the SDK, which obeys them.
     */
    boolean mZoomControls = true;
    boolean mZoomGestures = true;
    boolean mScrollGestures = true;
    boolean mTiltGestures = true;
    boolean mRotateGestures = true;
    boolean mMyLocationButton;
    boolean mCompass;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean pEnabled) {
        mZoomControls = pEnabled;
    }

    public void setZoomGesturesEnabled(boolean pEnabled) {
        mZoomGestures = pEnabled;
    }

    public void setScrollGesturesEnabled(boolean pEnabled) {
        mScrollGestures = pEnabled;
    }

    public void setTiltGesturesEnabled(boolean pEnabled) {
        mTiltGestures = pEnabled;
    }

    public void setRotateGesturesEnabled(boolean pEnabled) {
        mRotateGestures = pEnabled;
    }

    public void setMyLocationButtonEnabled(boolean pEnabled) {
        mMyLocationButton = pEnabled;
    }

    public void setCompassEnabled(boolean pEnabled) {
        mCompass = pEnabled;
    }
}
