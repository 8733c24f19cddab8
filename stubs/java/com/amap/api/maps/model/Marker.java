// Stand-in for the AMap 3D map SDK (com.amap.api.maps), a renderer that can't be had here: a plain
// in-memory map with the members the AutoNavi adapter calls.
package com.amap.api.maps.model;

import java.util.Collection;

/** A marker kept in its map's list until removed. */
public final class Marker {
    private final String mId;
    private final Collection<Marker> mOwner;
    private LatLng mPosition;
    private String mTitle;
    private String mSnippet;
    private boolean mDraggable;
    private boolean mVisible;
    private boolean mFlat;
    private boolean mInfoWindowShown;
    private float mRotateAngle;
    private float mAnchorU;
    private float mAnchorV;
    private BitmapDescriptor mIcon;

    public Marker(String pId, MarkerOptions pOptions, Collection<Marker> pOwner) {
        mId = pId;
        mOwner = pOwner;
        mPosition = pOptions.mPosition;
        mTitle = pOptions.mTitle;
        mDraggable = pOptions.mDraggable;
        mVisible = pOptions.mVisible;
        mIcon = pOptions.mIcon;
        mAnchorU = pOptions.mAnchorU;
        mAnchorV = pOptions.mAnchorV;
    }

    public String getId() {
        return mId;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng pPosition) {
        mPosition = pPosition;
    }

    /**
     * The icon, the anchor, the rotation and the flat setting are stored but never drawn here,
     * unlike the SDK.
     */
    public void setIcon(BitmapDescriptor pIcon) {
        mIcon = pIcon;
    }

    public void setAnchor(float pU, float pV) {
        mAnchorU = pU;
        mAnchorV = pV;
    }

    public float getRotateAngle() {
        return mRotateAngle;
    }

    public void setRotateAngle(float pAngle) {
        mRotateAngle = pAngle;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String pTitle) {
        mTitle = pTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public void setSnippet(String pSnippet) {
        mSnippet = pSnippet;
    }

    public boolean isDraggable() {
        return mDraggable;
    }

    public void setDraggable(boolean pDraggable) {
        mDraggable = pDraggable;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean pVisible) {
        mVisible = pVisible;
    }

    public boolean isFlat() {
        return mFlat;
    }

    public void setFlat(boolean pFlat) {
        mFlat = pFlat;
    }

    /** Only a visible marker on the map opens its info window. */
    public void showInfoWindow() {
        mInfoWindowShown = mVisible && mOwner.contains(this);
    }

    public void hideInfoWindow() {
        mInfoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return mInfoWindowShown;
    }

    public void remove() {
        mInfoWindowShown = false;
        mOwner.remove(this);
    }
}
