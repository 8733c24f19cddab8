/*
 * Handle to a circle returned by AALMap.addCircle, with getters and setters for center, radius,
 * stroke and fill, plus remove.
 */
package com.bralator.sdk.geoutility.maps;

import com.bralator.sdk.geoutility.AALLocation;

public interface AALCircle {

    AALLocation getCenter();

    void setCenter(AALLocation center);

    double getRadius();

    void setRadius(double radius);

    int getStrokeColor();

    void setStrokeColor(int strokeColor);

    float getStrokeWidth();

    void setStrokeWidth(float width);

    int getFillColor();

    void setFillColor(int fillColor);

    void remove();

}
