/*
 * Fluent builder of circle settings passed to AALMap.addCircle. Each setter stores one value and
 * returns this, so calls chain, and the getters read the values back.
 */
package com.bralator.sdk.geoutility.maps;

import com.bralator.sdk.geoutility.AALLocation;

public class AALCircleOptions {

    private AALLocation mCenter;

    /**
     * Radius and stroke width are ints here, while AALCircle works with a double radius and a
     * float width.
     */
    private int mRadius;

    private int mFillColor;

    private int mStrokeColor;

    private int mStrokeWidth;

    /**
     * Unset values stay at their defaults: a null center and 0 for radius, colors and stroke
     * width.
     */
    public AALCircleOptions() {

    }

    public AALCircleOptions center(final AALLocation pCenter) {
        mCenter = pCenter;
        return this;
    }

    public AALCircleOptions radius(final int pRadius) {
        mRadius = pRadius;
        return this;
    }

    public AALCircleOptions fillColor(final int pFillColor) {
        mFillColor = pFillColor;
        return this;
    }

    public AALCircleOptions strokeColor(final int pStrokeColor) {
        mStrokeColor = pStrokeColor;
        return this;
    }

    public AALCircleOptions strokeWidth(final int pStrokeWidth) {
        mStrokeWidth = pStrokeWidth;
        return this;
    }

    public AALLocation getCenter() {
        return mCenter;
    }

    public int getRadius() {
        return mRadius;
    }

    public int getFillColor() {
        return mFillColor;
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    public int getStrokeWidth() {
        return mStrokeWidth;
    }

}
