/*
 * Adapts a map library Circle to the AALCircle interface, so callers never handle the map
 * library's types. Every call forwards straight to the wrapped circle. Only the centre changes
 * type, and it goes through AALAutoNaviConversion in both directions. Radius, colours and stroke
 * width pass through unchanged.
 */
package com.dalmevia.sdk.autonaviservices.maps.places.model;

import com.amap.api.maps.model.Circle;
import com.dalmevia.sdk.autonaviservices.maps.utils.AALAutoNaviConversion;
import com.bralator.sdk.geoutility.AALLocation;
import com.bralator.sdk.geoutility.maps.AALCircle;

public class AALAutoNaviCircle implements AALCircle {
    /**
     * The live circle on the map. The wrapper keeps no copy of its state, so each getter reads the
     * circle's current values and each setter changes the circle itself.
     */
    private final Circle mCircle;

    public AALAutoNaviCircle(Circle pCircle) {
        mCircle = pCircle;
    }

    @Override
    public AALLocation getCenter() {
        return AALAutoNaviConversion.convertAutoNaviToAAlLatLng(mCircle.getCenter());
    }

    @Override
    public double getRadius() {
        return mCircle.getRadius();
    }

    @Override
    public int getFillColor() {
        return mCircle.getFillColor();
    }

    @Override
    public int getStrokeColor() {
        return mCircle.getStrokeColor();
    }

    @Override
    public float getStrokeWidth() {
        return mCircle.getStrokeWidth();
    }

    @Override
    public void setFillColor(int pFillColor) {
        mCircle.setFillColor(pFillColor);
    }

    @Override
    public void setCenter(AALLocation pCenter) {
        // The AAL location is converted to the map library's coordinate type before it is applied,
        // which mirrors the conversion in getCenter.
        mCircle.setCenter(AALAutoNaviConversion.convertAALtoAutoNaviLatLng(pCenter));
    }

    @Override
    public void setRadius(double pRadius) {
        mCircle.setRadius(pRadius);
    }

    @Override
    public void setStrokeColor(int pStrokeColor) {
        mCircle.setStrokeColor(pStrokeColor);
    }

    @Override
    public void setStrokeWidth(float pStrokeWidth) {
        mCircle.setStrokeWidth(pStrokeWidth);
    }

    @Override
    public void remove() {
        mCircle.remove();
    }
}
