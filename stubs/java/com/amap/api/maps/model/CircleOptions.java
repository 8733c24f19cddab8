// Stand-in for the AMap 3D map SDK (com.amap.api.maps), a renderer that can't be had here: a plain
// in-memory map with the members the AutoNavi adapter calls.
package com.amap.api.maps.model;

/** What a new circle starts with; the radius is in metres. */
public final class CircleOptions {
    LatLng mCenter;
    double mRadius;
    int mFillColor;
    int mStrokeColor;
    float mStrokeWidth;

    public CircleOptions center(LatLng pCenter) {
        mCenter = pCenter;
        return this;
    }

    public CircleOptions radius(double pRadius) {
        mRadius = pRadius;
        return this;
    }

    public CircleOptions fillColor(int pColor) {
        mFillColor = pColor;
        return this;
    }

    public CircleOptions strokeColor(int pColor) {
        mStrokeColor = pColor;
        return this;
    }

    public CircleOptions strokeWidth(float pWidth) {
        mStrokeWidth = pWidth;
        return this;
    }
}
