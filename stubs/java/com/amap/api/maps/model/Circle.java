// Stand-in for the AMap 3D map SDK (com.amap.api.maps), a renderer that can't be had here: a plain
// in-memory map with the members the AutoNavi adapter calls.
package com.amap.api.maps.model;

import java.util.Collection;

/** A circle kept in its map's list until removed. */
public final class Circle {
    private final Collection<Circle> mOwner;
    private LatLng mCenter;
    private double mRadius;
    private int mFillColor;
    private int mStrokeColor;
    private float mStrokeWidth;

    public Circle(CircleOptions pOptions, Collection<Circle> pOwner) {
        mOwner = pOwner;
        mCenter = pOptions.mCenter;
        mRadius = pOptions.mRadius;
        mFillColor = pOptions.mFillColor;
        mStrokeColor = pOptions.mStrokeColor;
        mStrokeWidth = pOptions.mStrokeWidth;
    }

    public LatLng getCenter() {
        return mCenter;
    }

    public void setCenter(LatLng pCenter) {
        mCenter = pCenter;
    }

    public double getRadius() {
        return mRadius;
    }

    public void setRadius(double pRadius) {
        mRadius = pRadius;
    }

    public int getFillColor() {
        return mFillColor;
    }

    public void setFillColor(int pColor) {
        mFillColor = pColor;
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    public void setStrokeColor(int pColor) {
        mStrokeColor = pColor;
    }

    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    public void setStrokeWidth(float pWidth) {
        mStrokeWidth = pWidth;
    }

    public void remove() {
        mOwner.remove(this);
    }
}
